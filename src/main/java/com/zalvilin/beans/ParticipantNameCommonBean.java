package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the participants of a training.
 */
public class ParticipantNameCommonBean {

    private String status;
    private String message;
    /**
     * Stored on its own and not computed from the list's size, so the two can differ.
     */
    private int totalParticipants;
    /**
     * Null until set, so check it before iterating.
     */
    private ArrayList<ParticipantsInTrainingBean> participantsInTrainingBeen;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalParticipants() {
        return totalParticipants;
    }

    public void setTotalParticipants(int totalParticipants) {
        this.totalParticipants = totalParticipants;
    }

    public ArrayList<ParticipantsInTrainingBean> getParticipantsInTrainingBeen() {
        return participantsInTrainingBeen;
    }

    public void setParticipantsInTrainingBeen(ArrayList<ParticipantsInTrainingBean> participantsInTrainingBeen) {
        this.participantsInTrainingBeen = participantsInTrainingBeen;
    }
}
