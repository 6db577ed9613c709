package com.zalvilin.beans;

/**
 * One choice of an app rating question.
 */
public class RatingChoicesBean {

    private int choiceId;
    private String choice;
    private boolean checked;

    public int getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Changes this bean in place, so every holder of the list returned by RatingObjBean.getChoices
     * sees the new state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
