/*
 * Shared app state kept in static fields, with no instances. The values last as long as the class
 * stays loaded in the process. Every String setter routes its value through emptyIfNull, and
 * setWelcomeSlides replaces null with a new list. So the getters return "" or an empty list, never
 * null. Other code reads idResort to choose between the resort selector and the resort menu.
 */
package com.syrivan.skitudelibrary;

import com.syrivan.skitudelibrary.WelcomeCoorp.CoorpWelcomeItem;

import java.util.ArrayList;

/**
 * Values shared by the whole app while it runs. Strings are never null ("" by default).
 */
public class Globalvariables {

    /**
     * Starts as an empty list. The getter returns this same list object, so a caller that adds or
     * removes slides changes the shared list.
     */
    private static ArrayList<CoorpWelcomeItem> welcomeSlides = new ArrayList<>();
    /**
     * 0 means no resort is chosen. MainActivity.goToFirstScreen opens the resort selector while it
     * is 0 and the resort menu otherwise.
     */
    private static int idResort = 0;
    /**
     * Final, so no setter can change it, and getIdResortsArray always returns "".
     */
    private static final String idResortsArray = "";
    private static String resortName = "";
    /**
     * Both condition flags start false and change only through their setters.
     */
    private static boolean mustShowAppUsageConditions = false;
    private static boolean mustShowSkitudeUsageConditions = false;
    private static String appUsageConditionsId = "";
    private static String skitudeUsageConditionsId = "";
    private static boolean hasVirtualRaces = false;
    private static String weatherDateUpdated = "";
    private static String mapa3DUrl = "";
    private static String summerConditionsUpdated = "";
    private static String snowConditionsUpdated = "";
    private static boolean considerOpeningState = false;
    private static String spotifyPlaylist = "";
    // The booking link is also the forfaits (ski pass) link
    private static String bookingLink = "";
    private static String bookingLinkSummer = "";
    private static String aramonPromos = "";
    private static String shopUrlSummer = "";

    /**
     * Maps null to "" and returns any other value unchanged: emptyIfNull(null) is "" and
     * emptyIfNull("x") is "x". Every String setter below uses it.
     */
    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static ArrayList<CoorpWelcomeItem> getWelcomeSlides() { return welcomeSlides; }
    /**
     * A null argument becomes a fresh empty list, which keeps getWelcomeSlides non-null. Any other
     * list is stored by reference.
     */
    public static void setWelcomeSlides(ArrayList<CoorpWelcomeItem> slides) { welcomeSlides = slides == null ? new ArrayList<CoorpWelcomeItem>() : slides; }

    public static int getIdResort() { return idResort; }
    /**
     * No range check. Setting it back to 0 makes the next goToFirstScreen show the resort selector
     * again.
     */
    public static void setIdResort(int id) { idResort = id; }

    /** Comma-separated resort ids, e.g. "589,2480"; none in this app, so challenges follow the chosen resort. */
    public static String getIdResortsArray() { return idResortsArray; }

    public static void setResortName(String name) { resortName = emptyIfNull(name); }

    public static boolean isMustShowAppUsageConditions() { return mustShowAppUsageConditions; }
    public static void setMustShowAppUsageConditions(boolean b) { mustShowAppUsageConditions = b; }

    public static boolean isMustShowSkitudeUsageConditions() { return mustShowSkitudeUsageConditions; }
    public static void setMustShowSkitudeUsageConditions(boolean b) { mustShowSkitudeUsageConditions = b; }

    public static String getAppUsageConditionsId() { return appUsageConditionsId; }
    public static void setAppUsageConditionsId(String id) { appUsageConditionsId = emptyIfNull(id); }

    public static String getSkitudeUsageConditionsId() { return skitudeUsageConditionsId; }
    public static void setSkitudeUsageConditionsId(String id) { skitudeUsageConditionsId = emptyIfNull(id); }

    public static void setHasVirtualRaces(boolean b) { hasVirtualRaces = b; }

    public static String getWeatherDateUpdated() { return weatherDateUpdated; }
    public static void setWeatherDateUpdated(String s) { weatherDateUpdated = emptyIfNull(s); }

    public static String getMapa3DUrl() { return mapa3DUrl; }
    public static void setMapa3DUrl(String s) { mapa3DUrl = emptyIfNull(s); }

    public static String getSummerConditionsUpdated() { return summerConditionsUpdated; }
    public static void setSummerConditionsUpdated(String s) { summerConditionsUpdated = emptyIfNull(s); }

    public static String getSnowConditionsUpdated() { return snowConditionsUpdated; }
    public static void setSnowConditionsUpdated(String s) { snowConditionsUpdated = emptyIfNull(s); }

    public static boolean isConsiderOpeningState() { return considerOpeningState; }
    public static void setConsiderOpeningState(boolean b) { considerOpeningState = b; }

    public static void setSpotifyPlaylist(String s) { spotifyPlaylist = emptyIfNull(s); }

    /**
     * Only getForfaitsUrl reads this field, so the booking and ski-pass links always match.
     */
    public static void setBookingLink(String s) { bookingLink = emptyIfNull(s); }

    /** The ski-pass link: the same value as the booking link. */
    public static String getForfaitsUrl() { return bookingLink; }

    public static String getBookingLinkSummer() { return bookingLinkSummer; }
    public static void setBookingLinkSummer(String s) { bookingLinkSummer = emptyIfNull(s); }

    public static void setAramonPromos(String s) { aramonPromos = emptyIfNull(s); }

    public static String getShopUrlSummer() { return shopUrlSummer; }
    public static void setShopUrlSummer(String s) { shopUrlSummer = emptyIfNull(s); }
}
