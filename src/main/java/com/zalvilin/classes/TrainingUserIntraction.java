package com.zalvilin.classes;

import android.app.Activity;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.widget.CommonDialog;

/**
 * What happens when a training of the SCERT trainings screen (ChaptersNewScertActivity and its
 * ScertTrainingFragment tabs) is tapped. The training's gates are checked in order and the first
 * one that is due is offered as a prompt, which the screen's CommonDialog handling acts on:
 * <ol>
 * <li>an unpublished (dimmed) training only shows a notice;</li>
 * <li>opened from a notification, the training opens directly;</li>
 * <li>a pending pre-test: "Welcome" prompt, dialog sequence 3 (opens the pre-test);</li>
 * <li>at 100% completion, a pending post-test: sequence 4, then a pending feedback form:
 * sequence 5;</li>
 * <li>otherwise an expired training (localClosed 1) asks whether to open it read-only
 * (sequence 1) and any other opens its modules.</li>
 * </ol>
 * askPreTest, askPostTest and askFeedback switch the corresponding gate on; an empty form URL
 * means the training has no such form. classPosition is the subject's index; position, the row's
 * index in the filtered topic list, is not needed, as the training is opened by its objPosition,
 * its index in the unfiltered list.
 */
public class TrainingUserIntraction {

    private final Activity activity;
    private final ChapterTopicBean bean;
    private final int classPosition;
    private final boolean fromNotification;
    private final boolean askPreTest;
    private final boolean askPostTest;
    private final boolean askFeedback;

    public TrainingUserIntraction(Activity activity, ChapterTopicBean bean, int classPosition, int position,
                                  boolean fromNotification, boolean askPreTest, boolean askPostTest, boolean askFeedback) {
        this.activity = activity;
        this.bean = bean;
        this.classPosition = classPosition;
        this.fromNotification = fromNotification;
        this.askPreTest = askPreTest;
        this.askPostTest = askPostTest;
        this.askFeedback = askFeedback;
    }

    public void funcationality() {
        // A null dimmed flag counts as published.
        if (bean.getDimmed() != null && bean.getDimmed()) {
            ToastLayout.show(activity, "This chapter is not yet published. Will be available soon.", ToastLayout.sDuration);
            return;
        }
        // From a notification every prompt is skipped, including the read-only question for an
        // expired training.
        if (fromNotification) {
            openTraining();
            return;
        }
        // The pre-test is checked before completion, so it is asked even at 100%.
        if (askPreTest && !isEmpty(bean.getTrainingPreUrl()) && !bean.getHasPreUrlFilled()) {
            prompt("Welcome", "Know your skill ladder and begin your training", "Get Started", "", 3);
            return;
        }
        // Anything below 100 never offers the post-test or the feedback form.
        if (bean.getLocalCompletionProgress() >= 100) {
            if (askPostTest && !isEmpty(bean.getTrainingPostUrl()) && !bean.getHasPostUrlFilled()) {
                prompt("Well done!", "You have reached 100% mark on your training. Know your skill lader now.",
                        "Ok", "Later", 4);
                return;
            }
            // The feedback form is reached only when the post-test is filled or not asked for,
            // because that prompt returns first.
            if (askFeedback && !isEmpty(bean.getFeedbackformUrl()) && !bean.getHasFilledFeedbackForm()) {
                prompt("Congratulations!!", "You have finished your training, Please fill the Feedback form",
                        "Ok", "Later", 5);
                return;
            }
        }
        // Also reached at 100% once both forms are done or not asked. Any localClosed other than 1
        // opens the training directly.
        if (bean.getLocalClosed() == 1) {
            prompt("Alert", "Your training is expired. Do you want to open it in read only mode?",
                    "Continue", "Cancel", 1);
        } else {
            openTraining();
        }
    }

    private void openTraining() {
        // From any other activity, a tap that passes every gate does nothing.
        if (activity instanceof ChaptersNewScertActivity) {
            ((ChaptersNewScertActivity) activity).openScertTraining(classPosition, bean.getObjPosition(), null);
        }
    }

    private void prompt(String header, String text, String okText, String cancelText, int sequence) {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setHeaderText(header);
        dialogBean.setMainText(text);
        dialogBean.setOkText(okText);
        dialogBean.setCancelText(cancelText);
        dialogBean.setDialogSequence(sequence);
        dialogBean.setClass_pos(classPosition);
        // The dialog gets objPosition, the index in the unfiltered list, as openTraining does, so
        // its handler opens the same training.
        dialogBean.setPosition(bean.getObjPosition());
        dialogBean.setObject(bean);
        CommonDialog dialog = new CommonDialog(activity, dialogBean);
        // A touch outside the prompt does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static boolean isEmpty(String url) {
        // A whitespace-only URL also counts as empty, meaning there is no such form.
        return url == null || url.trim().equalsIgnoreCase("");
    }
}
