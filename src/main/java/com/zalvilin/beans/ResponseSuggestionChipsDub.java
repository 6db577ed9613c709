package com.zalvilin.beans;

import java.util.List;

/**
 * Suggestion chips of a chat bot answer. Like the library's ResponseSuggestionChips, but each
 * suggestion also carries an id, a type and a link.
 */
public class ResponseSuggestionChipsDub {

    private List<Suggestion> suggestions;

    /**
     * Returns the stored list itself. It is null if the field was never filled.
     */
    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * One suggestion chip.
     */
    public static class Suggestion {

        /**
         * Suggestion is static, so it can be created without an enclosing instance. With no
         * setters or value constructor, these fields are filled only by reflection, or they stay 0
         * and null.
         */
        private int id;
        private String title;
        private String type;
        private String link;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }
}
