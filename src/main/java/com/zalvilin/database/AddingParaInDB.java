package com.zalvilin.database;

/**
 * Builds the placeholder list of a positional INSERT, so a table with n columns gets
 * "VALUES (?,?,...,?)" with exactly n marks.
 */
public class AddingParaInDB {

    /**
     * Returns count question marks separated by commas, for example "?,?,?" for 3, and an empty
     * string for 0.
     */
    public static String addQuestionMarks(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The comma goes before every mark but the first, so there is never one leading or
            // trailing; a negative count also gives "".
            if (i > 0) {
                marks.append(",");
            }
            marks.append("?");
        }
        return marks.toString();
    }
}
