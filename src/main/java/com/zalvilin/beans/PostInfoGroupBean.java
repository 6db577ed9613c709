package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * A named group of participants in the post information response.
 */
public class PostInfoGroupBean {

    private String name;
    /**
     * Null until set, so a group can carry a name with no participant list.
     */
    private ArrayList<PostInfoParticipantBean> participantBeans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PostInfoParticipantBean> getParticipantBeans() {
        return participantBeans;
    }

    public void setParticipantBeans(ArrayList<PostInfoParticipantBean> participantBeans) {
        this.participantBeans = participantBeans;
    }
}
