package com.syrivan.skitudelibrary.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

/**
 * URL helpers shared by the data and statistics requests.
 */
public class HTTPFunctions {

    /**
     * The system property "server.url" (e.g. "http://127.0.0.1:8080"), when set, replaces the
     * scheme and host of the url; unset, the url is returned unchanged.
     */
    public static String getServerUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart == -1 ? "" : url.substring(pathStart));
    }

    /**
     * Adds the app language ("lang") and the app id ("app_id", the package name in Base64) as
     * query parameters, then applies the server setting.
     */
    public static String getUrlWithMainSkitudeParams(String url, Context context) {
        String id = Base64.encodeToString(context.getPackageName().getBytes(), Base64.NO_WRAP);
        String params = "lang=" + Uri.encode(Utils.getLang(context)) + "&app_id=" + Uri.encode(id);
        return getServerUrl(url + (url.contains("?") ? "&" : "?") + params);
    }
}
