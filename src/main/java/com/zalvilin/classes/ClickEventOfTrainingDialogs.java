package com.zalvilin.classes;

import android.app.Activity;

import com.zalvilin.beans.CommonDialogBean;

/**
 * The "Continue Training" answer of the training state prompts built by TrainingStatus
 * (post-test or feedback pending, and the certificate states, which take it without asking). The
 * prompt's dialog sequence says which prompt it was and its position is the training's place in
 * the ongoing trainings list: continuing brings that training's card into view in the ongoing
 * tab. Sequence 4, the read-only prompt of an expired training, has "Cancel" instead, which does
 * nothing.
 */
public class ClickEventOfTrainingDialogs {

    private static final int SEQUENCE_CLOSED_TRAINING = 4;

    private final Activity activity;
    private final CommonDialogBean dialogBean;

    public ClickEventOfTrainingDialogs(Activity activity, CommonDialogBean dialogBean) {
        this.activity = activity;
        this.dialogBean = dialogBean;
    }

    public void negativeAction() {
        // An expired training's prompt only closes. Every other sequence moves the ongoing tab to
        // the prompt's position.
        if (dialogBean.getDialogSequence() == SEQUENCE_CLOSED_TRAINING) {
            return;
        }
        Singleton singleton = Singleton.getReferenceProvider(activity);
        // The ongoing fragment may not exist yet. In that case answering the prompt does nothing
        // more.
        if (singleton.getOngoingFragment() != null) {
            singleton.getOngoingFragment().setCurrentItem(dialogBean.getPosition());
        }
    }
}
