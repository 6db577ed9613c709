package com.zalvilin.beans;

/**
 * One language, class and subject combination of the resources.
 */
public class ResourceSelectionBean {

    private String language;
    /**
     * Kept apart from language. Nothing here checks that the code and the name belong together, so
     * both are set separately.
     */
    private String languageCode;
    private String classe;
    private String subject;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
