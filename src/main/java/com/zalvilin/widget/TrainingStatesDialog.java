package com.zalvilin.widget;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.fragments.ClosedTraFragment;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.fragments.UpAndOnGoiningTraFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;

/**
 * Step prompt of a training card, built by TrainingStatus with the card's ChapterTopicBean as the
 * bean object and the card's fragment. OK takes the step the sequence names: 1 pre-test,
 * 2 post-test, 3 feedback, 9 certificate (each through the fragment's open method), and 4 or 10
 * opens the expired training's modules read-only. The second button ("Continue Training") goes
 * to ClickEventOfTrainingDialogs.negativeAction. The prompt itself is the older flow's
 * (CommonDialogForTrainingRegistration).
 */
public class TrainingStatesDialog extends CommonDialogForTrainingRegistration {

    public TrainingStatesDialog(Activity activity, CommonDialogBean bean) {
        super(activity, bean);
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first for both buttons; only OK adds a training step
        // here.
        super.onClick(v);
        if (v.getId() == R.id.tv_ok_button) {
            positiveAction();
        }
    }

    private void positiveAction() {
        // The bean object must be a ChapterTopicBean. The cast runs before the switch, so any
        // other object throws ClassCastException on OK for every sequence.
        ChapterTopicBean chapterTopicBean = (ChapterTopicBean) bean.getObject();
        Fragment fragment = bean.getFragment();
        // Sequences other than 1, 2, 3, 4, 9 and 10 add nothing to the parent's handling.
        switch (bean.getDialogSequence()) {
            case 1:
                // Each of the four training screens has its own openPretest. A fragment of any
                // other type, or a null fragment, makes OK do nothing here.
                if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment) fragment).openPretest(chapterTopicBean);
                } else if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment) fragment).openPretest(chapterTopicBean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment) fragment).openPretest(chapterTopicBean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment) fragment).openPretest(chapterTopicBean);
                }
                break;
            case 2:
                // Same dispatch as sequence 1, for the post-test.
                if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment) fragment).openPosttest(chapterTopicBean);
                } else if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment) fragment).openPosttest(chapterTopicBean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment) fragment).openPosttest(chapterTopicBean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment) fragment).openPosttest(chapterTopicBean);
                }
                break;
            case 3:
                // Same dispatch as sequence 1, for the feedback form.
                if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment) fragment).openFeedback(chapterTopicBean);
                } else if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment) fragment).openFeedback(chapterTopicBean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment) fragment).openFeedback(chapterTopicBean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment) fragment).openFeedback(chapterTopicBean);
                }
                break;
            case 4:
            case 10:
                // Read-only opening of an expired training: its modules, on the home screen's
                // current tab. -100 is the position the training screens pass for a training.
                if (activity instanceof BaseHomeActivity) {
                    ((BaseHomeActivity) activity).pushFragment(ModulesResourcesFragment.newInstance(chapterTopicBean, -100));
                }
                break;
            case 9:
                // Same dispatch as sequence 1, for the certificate. A new training screen must be
                // added to all four chains.
                if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment) fragment).openCerti(chapterTopicBean);
                } else if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment) fragment).openCerti(chapterTopicBean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment) fragment).openCerti(chapterTopicBean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment) fragment).openCerti(chapterTopicBean);
                }
                break;
            default:
                break;
        }
    }
}
