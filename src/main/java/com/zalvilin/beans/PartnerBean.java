package com.zalvilin.beans;

/**
 * One partner shown on the about screen.
 */
public class PartnerBean {

    private String tabname;
    private String logo;
    private String about;
    /**
     * Held as given. This class does not check that url or logo is well formed or non-null.
     */
    private String url;

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
