/*
 * Builds SQL text for the skitude_strings and skitude_challenges tables. String values go through
 * DatabaseUtils.sqlEscapeString, which wraps them in single quotes and doubles any inner quote.
 * The int id is appended as plain digits.
 */
package com.syrivan.skitudelibrary.Helpers;

import android.database.DatabaseUtils;

/** SQL text for queries run with rawQuery(query, null): values are escaped into it. */
public class QueryHelper {

    public static String getSkitudeStringsQuery() {
        return "SELECT * FROM skitude_strings";
    }

    public static String getSkitudeStringsQuery(String key) {
        // Example: key a'b becomes the literal 'a''b'.
        return "SELECT * FROM skitude_strings WHERE string_key = " + DatabaseUtils.sqlEscapeString(key);
    }

    public static String getChallengeDataQuery(String lang, int id) {
        return "SELECT id, id_resort, title, startdate, enddate, type, photo, thumbnail, status, shortdescription,"
                + " sponsor, prize, place, description, participants, language, publish_result"
                + " FROM skitude_challenges WHERE language = " + DatabaseUtils.sqlEscapeString(lang) + " AND id = " + id;
    }
}
