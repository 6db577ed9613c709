package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.ClickEventOfTrainingDialogs;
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
 * to ClickEventOfTrainingDialogs.negativeAction. An empty header or cancel text hides that view.
 */
public class TrainingStatesDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private CommonDialogBean bean;
    private TextView okBtn, cancelBtn, heading, mainTitle;

    public TrainingStatesDialog(Activity activity, CommonDialogBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_common);
        okBtn = (TextView) findViewById(R.id.tv_ok_button);
        cancelBtn = (TextView) findViewById(R.id.tv_cancel_button);
        heading = (TextView) findViewById(R.id.tv_heading);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);

        if (bean.getHeaderText() != null && !bean.getHeaderText().equalsIgnoreCase("")) {
            heading.setVisibility(View.VISIBLE);
            heading.setText(bean.getHeaderText());
        } else {
            heading.setVisibility(View.GONE);
        }
        mainTitle.setText(Html.fromHtml("" + bean.getMainText()));
        okBtn.setText(bean.getOkText());
        if (bean.getCancelText() != null && !bean.getCancelText().equalsIgnoreCase("")) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(bean.getCancelText());
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so an action that opens another screen or dialog does not
        // leave this one behind it.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_ok_button:
                positiveAction();
                break;
            case R.id.tv_cancel_button:
                new ClickEventOfTrainingDialogs(activity, bean).negativeAction();
                break;
            default:
                break;
        }
    }

    private void positiveAction() {
        ChapterTopicBean chapterTopicBean = (ChapterTopicBean) bean.getObject();
        Fragment fragment = bean.getFragment();
        switch (bean.getDialogSequence()) {
            case 1:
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
