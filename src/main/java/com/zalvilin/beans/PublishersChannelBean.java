package com.zalvilin.beans;

/**
 * One channel a user can publish to.
 */
public class PublishersChannelBean {

    private int chmrefid;
    private String chmname;
    private String chmlogo;
    private String title;
    /**
     * A primitive, so every channel starts unselected. This class does not ensure that only one
     * channel is selected at a time.
     */
    private boolean selectedChannel;

    public int getChmrefid() {
        return chmrefid;
    }

    public void setChmrefid(int chmrefid) {
        this.chmrefid = chmrefid;
    }

    public String getChmname() {
        return chmname;
    }

    public void setChmname(String chmname) {
        this.chmname = chmname;
    }

    public void setChmlogo(String chmlogo) {
        this.chmlogo = chmlogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(boolean selectedChannel) {
        this.selectedChannel = selectedChannel;
    }
}
