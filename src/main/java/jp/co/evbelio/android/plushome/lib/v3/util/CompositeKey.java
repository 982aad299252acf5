/*
 * Builds and parses composite keys joined by "/", and makes random UUID strings to use as unique
 * keys. join and split round-trip only when no part contains the delimiter.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import java.util.UUID;

public class CompositeKey {

    public static final String DELIMITER = "/";

    public static String generate() {
        return UUID.randomUUID().toString();
    }

    /**
     * Each object goes through String.valueOf, so join("a", 1, null) gives "a/1/null" and no
     * arguments give "".
     */
    public static String join(Object... objects) {
        int length = objects.length;
        if (length == 0) {
            return "";
        }
        if (length == 1) {
            return String.valueOf(objects[0]);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(objects[i]);
            if (i < length - 1) {
                builder.append(DELIMITER);
            }
        }
        return builder.toString();
    }

    /**
     * Pads the result with "" up to length, so split("a/b", 3) gives ["a", "b", ""]. A longer
     * result is returned whole, so callers must not assume exactly length elements. Trailing empty
     * parts are dropped by String.split, so "a/b/" counts as two pieces.
     */
    public static String[] split(String text, int length) {
        if (text == null) {
            return empty(length);
        }
        String[] pieces = text.split(DELIMITER);
        // Text made only of delimiters, such as "//", splits into nothing and becomes all empty
        // strings.
        if (pieces.length <= 0) {
            return empty(length);
        }
        if (pieces.length < length) {
            String[] newPieces = new String[length];
            for (int i = 0; i < length; i++) {
                if (i < pieces.length) {
                    newPieces[i] = pieces[i];
                } else {
                    newPieces[i] = "";
                }
            }
            return newPieces;
        } else {
            return pieces;
        }
    }

    private static String[] empty(int length) {
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = "";
        }
        return strings;
    }
}
