/*
 * Works out which step a learner still owes on one training card and then acts on it.
 * funcationality walks a fixed chain over one ChapterTopicBean: registration, pre-test, modules
 * and post-test, feedback, then certificate. It returns the first pending step as a DIALOG_FOR_*,
 * OPEN_MODULE_PAGE or NOTHING_TO_DO code. The open* methods take such a code and either show a
 * dialog built from a CommonDialogBean, call a method on the card's fragment, or show a snackbar.
 * certificate() also fills the two expiry-date fields, and openDialog reads one of them for its
 * not-eligible text, so that text is empty until the chain has reached certificate().
 */
package com.zalvilin.classes;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ClosedTraFragment;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.fragments.UpAndOnGoiningTraFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialogForTrainingRegistration;
import com.zalvilin.widget.TrainingStartDialog;
import com.zalvilin.widget.TrainingStatesDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * One instance is bound to a single bean, activity and fragment, all set only in the constructor,
 * so each card needs its own instance.
 */
public class TrainingStatus {

    /**
     * State codes are grouped by tens: 1x registration, 2x pre-test, 3x training, 4x feedback, 5x
     * certificate, 6x post-test.
     */
    public static final int PRETEST_PENDING = 21;
    public static final int PRETEST_DONE = 22;

    public static final int REG_OPEN = 11;
    public static final int REG_CLOSED = 12;
    public static final int REG_DONE = 13;

    /**
     * openDialogFromStateFromInterLinkForNewUI passes these CERTIFICATE_* values to the snackbar
     * helper in place of the certificate-problem decision codes.
     */
    public static final int CERTIFICATE_NOT_ELIGIBLE = 51;
    public static final int CERTIFICATE_TOBE_ISSUED = 52;
    public static final int CERTIFICATE_EXPIRED = 53;
    public static final int CERTIFICATE_VIEW_SAMPLE = 54;
    public static final int CERTIFICATE_DOWNLOAD = 55;
    public static final int CERTIFICATE_CORRECTION_REQUESTED = 56;

    public static final int FEEDBACK_PENDING = 41;
    public static final int FEEDBACK_DONE = 42;
    public static final int FEEDBACK_DONE_ONGOING = 43;

    public static final int POSTTEST_PENDING = 61;
    public static final int POSTTEST_DONE = 62;
    public static final int POSTTEST_DONE_ONGOING = 63;

    public static final int TRAINING_UPCOMING = 31;
    public static final int TRAINING_ONGOING_NOT_STARTED = 32;
    public static final int TRAINING_ONGOING_PENDING = 33;
    public static final int TRAINING_ONGOING_PENDING_LASTDAY = 34;
    public static final int TRAINING_ONGOING_COMPLETED = 35;
    public static final int TRAINING_CLOSED_NOT_STARTED = 36;
    public static final int TRAINING_CLOSED_PENDING = 37;
    public static final int TRAINING_CLOSED_COMPLETED = 38;

    /**
     * Decision codes returned by funcationality and its chain, and accepted by the open* methods.
     */
    public static final int DIALOG_FOR_PRETEST = 1;
    public static final int DIALOG_FOR_UPCOMING_TRAINING = 2;
    public static final int DIALOG_FOR_POSTTEST = 3;
    public static final int DIALOG_FOR_FEEDBACK = 4;
    public static final int DIALOG_FOR_CLOSED_TRAINING = 5;
    public static final int DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE = 6;
    public static final int DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED = 7;
    public static final int DIALOG_FOR_CERTIFCATE_NOT_READY_YET = 8;
    public static final int DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE = 9;

    /**
     * Values 11 to 13 are the same as REG_OPEN, REG_CLOSED and REG_DONE, so a bare int cannot tell
     * the two families apart; keep them in separate variables.
     */
    public static final int DIALOG_FOR_PREREGISTRATION = 10;
    public static final int OPEN_MODULE_PAGE = 11;
    public static final int DIALOG_FOR_OPEN_CERTIFICATE = 12;
    public static final int NOTHING_TO_DO = 13;

    private Activity activity;
    private ChapterTopicBean bean;
    private Fragment fragment;
    /**
     * Formatted certificate expiry, set by certificate().
     */
    private String expiryDateOfTraining = "";
    /**
     * Formatted date used in the not-eligible text. It holds the training end date, or the
     * explicit certificate expiry when the bean has one, and stays empty until certificate() runs
     * on this instance.
     */
    private String expiryDateofTrain = "";

    /**
     * Keeps the references it is given. Every decision reads bean, and in the open* methods the
     * fragment's runtime type picks which screen method is called.
     */
    public TrainingStatus(Activity activity, ChapterTopicBean bean, Fragment fragment) {
        this.activity = activity;
        this.bean = bean;
        this.fragment = fragment;
    }

    // localClosed: 1 = closed training, 2 = ongoing training, 3 = upcoming training
    public int funcationality() {
        // Unpublished (dimmed) chapters stop here with a toast. getDimmed is null-checked before
        // the comparison because it returns a boxed Boolean.
        if (bean != null && bean.getDimmed() != null && bean.getDimmed() == true) {
            ToastLayout.show(activity, "This chapter is not yet published. Will be available soon.", ToastLayout.sDuration);
            return NOTHING_TO_DO;
        } else if (bean.getLocalClosed() == 1) {
            return preReg();
        } else if (bean.getLocalClosed() == 2) {
            return preReg();
        } else if (bean.getLocalClosed() == 3) {
            return preReg();
        } else {
            return NOTHING_TO_DO;
        }
    }

    /**
     * First stage: a pending registration wins over everything else, so registration is asked for
     * before any test, module or certificate state is looked at.
     */
    private int preReg() {
        if (bean.getRegistrationPending()) {
            return DIALOG_FOR_PREREGISTRATION;
        } else {
            return preTest();
        }
    }

    /**
     * An empty pre-test URL means there is no pre-test, so this stage is passed as if the test had
     * been filled. Past this stage, upcoming trainings (3) stop at DIALOG_FOR_UPCOMING_TRAINING,
     * while closed and ongoing trainings go on to postTest. The URL getter must not return null,
     * since equalsIgnoreCase is called on it.
     */
    private int preTest() {
        if (!bean.getTrainingPreUrl().equalsIgnoreCase("")) {
            if (bean.getHasPreUrlFilled()) {
                if (bean.getLocalClosed() != 3) {
                    return postTest();
                } else {
                    return DIALOG_FOR_UPCOMING_TRAINING;
                }
            } else {
                // A pre-test URL that is present but not yet submitted is checked before the
                // stage, so an upcoming training with an open pre-test gets the pre-test dialog
                // first.
                return DIALOG_FOR_PRETEST;
            }
        } else {
            if (bean.getLocalClosed() != 3) {
                return postTest();
            } else {
                return DIALOG_FOR_UPCOMING_TRAINING;
            }
        }
    }

    /**
     * Requires getLocalCompletionProgress to be exactly 100; 99 or any other value sends the
     * learner back to the modules. With full progress, a post-test URL that is non-empty and not
     * yet filled gives DIALOG_FOR_POSTTEST; otherwise the chain moves on to feedback.
     */
    private int postTest() {
        if (bean.getLocalCompletionProgress() == 100) {
            if (!bean.getTrainingPostUrl().equalsIgnoreCase("")) {
                if (bean.getHasPostUrlFilled()) {
                    return feedback();
                }
                return DIALOG_FOR_POSTTEST;
            } else {
                return feedback();
            }
        } else {
            // Closed trainings with unfinished modules also land here. The open* methods then
            // decide, per fragment or phase, whether that means opening the modules or showing a
            // read-only prompt.
            return OPEN_MODULE_PAGE;
        }
    }

    /**
     * Follows the same pattern as postTest, for the feedback form. A non-empty form URL that is
     * not yet filled gives DIALOG_FOR_FEEDBACK; a filled form, or no form at all, passes on to
     * certificate.
     */
    private int feedback() {
        if (bean.getLocalCompletionProgress() == 100) {
            if (!bean.getFeedbackformUrl().equalsIgnoreCase("")) {
                if (bean.getHasFilledFeedbackForm())
                    return certificate();
                else {
                    return DIALOG_FOR_FEEDBACK;
                }
            } else
                return certificate();
        } else {
            // When progress is below 100 the result depends on the stage: closed (1) gets the
            // read-only dialog, ongoing (2) opens the modules, and anything else does nothing.
            if (bean.getLocalClosed() == 1)
                return DIALOG_FOR_CLOSED_TRAINING;
            else if (bean.getLocalClosed() == 2)
                return OPEN_MODULE_PAGE;
            else
                return NOTHING_TO_DO;
        }
    }

    /**
     * Last stage, reached only after the module, post-test and feedback steps are cleared. Only
     * closed (1) and ongoing (2) trainings with getHasCertificate go through the date check; all
     * others are decided by the stage code alone.
     */
    private int certificate() {
        if (bean.getLocalClosed() == 1
                || bean.getLocalClosed() == 2) {
            if (bean.getHasCertificate()) {
                Calendar certicateExpiryDate = Calendar.getInstance();
                // Bean dates are parsed as dd MMM yy in the fixed Asia/Calcutta zone, so a parsed
                // day starts at midnight in that zone whatever the device zone is. The same format
                // writes the two expiry strings back out.
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date endDate = new Date();
                try {
                    // An explicit certificate expiry date takes precedence; when it is null or
                    // empty, the expiry is the training end date plus 60 calendar days. In the
                    // explicit case endDate also holds that expiry, so expiryDateofTrain and
                    // expiryDateOfTraining end up identical.
                    if (bean.getCertificateExpiryDate() != null && !bean.getCertificateExpiryDate().equalsIgnoreCase("")) {
                        endDate = format.parse(bean.getCertificateExpiryDate());
                        certicateExpiryDate.setTime(endDate);
                    } else {
                        endDate = format.parse(bean.getEndDate());
                        certicateExpiryDate.setTime(endDate);
                        // without an explicit expiry date the certificate stays valid for 60 days after the end date
                        certicateExpiryDate.add(Calendar.DATE, 60);
                    }
                } catch (Exception e) {
                }
                // If parsing throws, the catch leaves the calendar at the moment it was created.
                // todayDate is read later, so after() is false and the expired branch is taken.
                // Only an expiry later than now counts as still obtainable.
                Date certificateEndData = certicateExpiryDate.getTime();
                // Both strings are stored on the instance; expiryDateofTrain feeds the
                // not-eligible message in openDialog.
                expiryDateOfTraining = format.format(certificateEndData);
                expiryDateofTrain = format.format(endDate);
                Calendar c = Calendar.getInstance();
                Date todayDate = c.getTime();
                boolean ee = certificateEndData.after(todayDate);
                if (ee) {
                    AccessDatabaseTables tables = new AccessDatabaseTables();
                    // The stored certificate record is looked up by getTrbrefid(); a null result
                    // falls through to the progress-based else branch.
                    CertDetailBean certDetailBean = tables.getCertificateDetailFromTrbRefid(activity, bean.getTrbrefid());
                    // The approval status is only consulted for closed trainings (1) whose marks
                    // pass certifcateValidation. Ongoing trainings and missing records use the
                    // else branch.
                    if (certDetailBean != null && bean.getLocalClosed() == 1 && certifcateValidation()) {
                        // Statuses are compared case-insensitively. Approved or pending approval
                        // both offer the certificate, a correction request and a requested final
                        // certificate each get their own code, and any other status is decided by
                        // progress.
                        if (certDetailBean.getCertApprovedStatus().equalsIgnoreCase("APPROVED") ||
                                certDetailBean.getCertApprovedStatus().equalsIgnoreCase("APPROVAL PENDING"))
                            return DIALOG_FOR_OPEN_CERTIFICATE;
                        else if (certDetailBean.getCertApprovedStatus().equalsIgnoreCase("CORRECTION REQUESTED")) {
                            return DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED;
                        } else if (certDetailBean.getCertApprovedStatus().equalsIgnoreCase("FINAL CERTIFICATE REQUESTED")) {
                            return DIALOG_FOR_CERTIFCATE_NOT_READY_YET;
                        } else {
                            if (bean.getCompletionProgress() >= 100)
                                return DIALOG_FOR_CERTIFCATE_NOT_READY_YET;
                            else
                                return DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE;
                        }
                    } else {
                        // certifcateValidation queries the database on every call, and it runs a
                        // second time here when the condition above failed only because of it.
                        if (bean.getCompletionProgress() >= 100 && certifcateValidation()) {
                            return DIALOG_FOR_CERTIFCATE_NOT_READY_YET;
                        } else {
                            return DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE;
                        }
                    }
                } else {
                    // Past the expiry, learners who finished and passed are told the certificate
                    // is no longer available; everyone else is told they were not eligible.
                    if (bean.getCompletionProgress() >= 100 && certifcateValidation())
                        return DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE;
                    else
                        return DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE;
                }
            } else {
                // For trainings without a certificate, ongoing ones open the modules and closed
                // ones get the read-only dialog.
                if (bean.getLocalClosed() == 2)
                    return OPEN_MODULE_PAGE;
                else
                    return DIALOG_FOR_CLOSED_TRAINING;
            }
        } else if (bean.getLocalClosed() == 2) {
            // These stages skip the certificate branch: ongoing goes to the modules, upcoming (3)
            // to its own dialog, and any other stage does nothing.
            return OPEN_MODULE_PAGE;
        } else if (bean.getLocalClosed() == 3) {
            return DIALOG_FOR_UPCOMING_TRAINING;
        }
        return NOTHING_TO_DO;
    }

    /**
     * Decides whether the learner passed. The starting score is getTrmarks parsed as a double, or
     * 0 when it is null or empty; a non-numeric string makes parseDouble throw
     * NumberFormatException. When the database reports a chapter hit for this getCtrid and
     * getTrbrefid and module test summaries exist, that score is replaced by the weighted sum
     * below. The learner passes when the score is at least getPassingPercentage.
     */
    private boolean certifcateValidation() {
        double trMarks = bean != null && bean.getTrmarks() != null && !bean.getTrmarks().equalsIgnoreCase("") ? Double.parseDouble(bean.getTrmarks()) : 0;
        boolean isTrainingMarksPresent = new AccessDatabaseTables().getChapterHitHappened(activity, bean.getCtrid(), bean.getTrbrefid(), -1, -1, "", "", 0, 0);
        if (isTrainingMarksPresent) {
            ArrayList<GroupFeedBean> gridDataLst = new AccessDatabaseTables().getAllModulesTestSummary(activity, bean.getCtrid());
            if (gridDataLst.size() > 0) {
                // The parsed getTrmarks value is dropped here, so only the module tests decide the
                // score.
                trMarks = 0;
                // weighted score over all module tests
                for (int i = 0; i < gridDataLst.size(); i++) {
                    // Each test adds userMarks/totalMarks multiplied by its weight; the double
                    // casts keep the division from being done on integers. Example: 8/10 at weight
                    // 40 plus 15/20 at weight 60 gives 32 + 45 = 77, which passes a passing
                    // percentage of 60.
                    trMarks += (((double) (gridDataLst.get(i).getUserMarks()) / (double) gridDataLst.get(i).getTotalMarks()) * (gridDataLst.get(i).getTestweight()));
                }
            }
        }
        return (trMarks >= bean.getPassingPercentage());
    }

    private void openModulePage() {
    }

    private void openCerti() {
        openModulePage();
    }

    /**
     * Shows the registration-flow dialogs for a decision code, mostly with
     * CommonDialogForTrainingRegistration and fixed English texts. The four certificate-problem
     * codes show no dialog here: they fill the bean and run
     * ClickEventOfTrainingDialogs.negativeAction at once. Codes without a case, such as
     * OPEN_MODULE_PAGE, do nothing.
     */
    private void openDialog(int type) {
        CommonDialogBean dialogBean = new CommonDialogBean();
        switch (type) {
            case DIALOG_FOR_PRETEST:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.zalvilin));
                dialogBean.setMainText(activity.getResources().getString(R.string.registraton_successfull_take_pre_test_to_know_your_skill));
                dialogBean.setOkText(activity.getResources().getString(R.string.get_started));
                dialogBean.setCancelText("");
                // The pre-test case uses its own decision code as the sequence, while the other
                // cases below use small literal numbers.
                dialogBean.setDialogSequence(DIALOG_FOR_PRETEST);

                CommonDialogForTrainingRegistration startDialog = new CommonDialogForTrainingRegistration(activity, dialogBean);
                startDialog.setCanceledOnTouchOutside(false);
                startDialog.show();
                break;
            case DIALOG_FOR_UPCOMING_TRAINING:
                // Any exception while computing the day count or building the dialog is swallowed,
                // and in that case no dialog appears.
                try{
                    Calendar trainingStartdate = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    Date endDate = new Date();
                    try {
                        // If the start date fails to parse, the calendar stays at the current time
                        // and the day count below comes out as 1.
                        endDate = format.parse(bean.getStartDate());
                        trainingStartdate.setTime(endDate);
                    } catch (Exception e) {
                    }
                    Calendar c = Calendar.getInstance();
                    // Computes the whole days until the start, truncated toward zero, plus one;
                    // 1000*60*60*24 is 86,400,000, which fits in an int. Example: a start 36 hours
                    // ahead gives 1 + 1 = 2, one 12 hours ago gives 0 + 1 = 1, and only a start at
                    // least two days in the past gives a negative count.
                    long days = (trainingStartdate.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24) + 1;
                    String message = "";
                    // The text depends on whether a pre-test exists and, if it does, on the stage.
                    // days is passed as a String, so the resource's placeholder must be a
                    // conversion that accepts a String, such as %s.
                    if (!bean.getTrainingPreUrl().equalsIgnoreCase("")) {
                        if (bean.getLocalClosed() == 3)
                            message = String.format(""+activity.getResources().getString(R.string.pretest_completed_you_can_begin_this_training_when_training_starts_after_n_days), days + "");
                        else
                            message = activity.getResources().getString(R.string.pre_test_completed_you_can_now_access_the_trainings_happy_learning);
                    } else
                        message = String.format(""+activity.getResources().getString(R.string.you_have_successfully_registered_for_this_training_you_can_begin_this_training_when_training_starts_after_n_days), days + "");
                    TrainingStartDialog trainingStartDialogDialog = new TrainingStartDialog(activity, message, activity.getResources().getString(R.string.alert));
                    trainingStartDialogDialog.setCanceledOnTouchOutside(false);
                    if (days < 0) {
                        trainingStartDialogDialog.show();
                    } else {
                        trainingStartDialogDialog.show();
                    }
                }catch (Exception e){}
                break;
            case DIALOG_FOR_POSTTEST:
                dialogBean.setHeaderText("Well done!");
                dialogBean.setMainText(" You have successfully completed this training. Post-test pending.");
                // The sequence number and the card position travel with the bean into the dialog.
                dialogBean.setDialogSequence(2);
                dialogBean.setPosition(bean.getObjPosition());
                dialogBean.setOkText("Take Post-Test");
                dialogBean.setCancelText("Continue Training");
                CommonDialogForTrainingRegistration postTrainingDialog = new CommonDialogForTrainingRegistration(activity, dialogBean);
                postTrainingDialog.setCanceledOnTouchOutside(false);
                postTrainingDialog.show();
                break;
            case DIALOG_FOR_FEEDBACK:
                dialogBean.setHeaderText("Congratulations!!");
                // The certificate is mentioned only when the training has one.
                if (bean.getHasCertificate())
                    dialogBean.setMainText("Please provide feedback. Cerificate will be available after that.");
                else
                    dialogBean.setMainText("Please provide feedback.");
                dialogBean.setDialogSequence(3);
                dialogBean.setPosition(bean.getObjPosition());
                dialogBean.setOkText("Provide Feedback");
                dialogBean.setCancelText("Continue Training");
                CommonDialogForTrainingRegistration postTrainingDialogFeedback = new CommonDialogForTrainingRegistration(activity, dialogBean);
                postTrainingDialogFeedback.setCanceledOnTouchOutside(false);
                postTrainingDialogFeedback.show();
                break;
            case DIALOG_FOR_CLOSED_TRAINING:
                dialogBean.setHeaderText("Alert");
                dialogBean.setMainText("Your training is expired. Do you want to open it in read only mode?");
                dialogBean.setOkText("Continue");
                dialogBean.setCancelText("Cancel");
                dialogBean.setDialogSequence(4);
                dialogBean.setPosition(bean.getObjPosition());
                CommonDialogForTrainingRegistration closedTrainingDialog = new CommonDialogForTrainingRegistration(activity, dialogBean);
                closedTrainingDialog.setCanceledOnTouchOutside(false);
                closedTrainingDialog.show();
                break;
            case DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE:
                // expiryDateofTrain is empty unless certificate() has run on this instance.
                dialogBean.setMainText("You are not eligible for this certificate as you did not complete your training by " + expiryDateofTrain + ".");
                dialogBean.setOkText("Ok");
                dialogBean.setCancelText("Continue Training");
                dialogBean.setHeaderText("Alert");
                dialogBean.setDialogSequence(5);
                dialogBean.setPosition(bean.getObjPosition());
                // No dialog is shown; negativeAction runs straight away with the prepared bean.
                new ClickEventOfTrainingDialogs(activity, dialogBean).negativeAction();
                break;
            case DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED:
                dialogBean.setMainText("A request to correct certificate details is already under process. Please wait for some time.");
                dialogBean.setOkText("Ok");
                dialogBean.setCancelText("Continue Training");
                dialogBean.setHeaderText("Alert");
                // Correction requested uses the value of DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE (6)
                // as its sequence, while the not-eligible case itself uses 5.
                dialogBean.setDialogSequence(DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE);
                dialogBean.setPosition(bean.getObjPosition());
                new ClickEventOfTrainingDialogs(activity, dialogBean).negativeAction();
                break;
            case DIALOG_FOR_CERTIFCATE_NOT_READY_YET:
                dialogBean.setMainText("The certificate for this training is not ready yet. You will be notified once the certificate becomes available. You may also try after some time.");
                dialogBean.setOkText("Ok");
                dialogBean.setCancelText("Continue Training");
                dialogBean.setHeaderText("Alert");
                dialogBean.setDialogSequence(7);
                dialogBean.setPosition(bean.getObjPosition());
                new ClickEventOfTrainingDialogs(activity, dialogBean).negativeAction();
                break;
            case DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE:
                // The texts here come from string resources through Utils.getStringFromId rather
                // than from literals.
                dialogBean.setMainText(Utils.getStringFromId(activity, R.string.your_completion_certificate_for_this_training_is_no_longer));
                dialogBean.setOkText(Utils.getStringFromId(activity, R.string.contact_us));
                dialogBean.setCancelText(Utils.getStringFromId(activity, R.string.continue_training));
                dialogBean.setHeaderText(Utils.getStringFromId(activity, R.string.alert));
                dialogBean.setDialogSequence(8);
                dialogBean.setPosition(bean.getObjPosition());
                new ClickEventOfTrainingDialogs(activity, dialogBean).negativeAction();
                break;
        }
    }

    /**
     * Acts on a decision code for the continue path and picks the target by the fragment's runtime
     * type. UpAndOnGoiningTraFragment opens modules or registration directly, and
     * ClosedTraFragment gets read-only prompts. Dialogs here are TrainingStatesDialog with
     * resource texts. Codes without a case, like NOTHING_TO_DO, do nothing, and so does a fragment
     * of any other type wherever a case branches on type.
     */
    public void openDialogFromStateFromContinue(int type) {
        CommonDialogBean dialogBean = new CommonDialogBean();
        // These two are set before the switch, so every TrainingStatesDialog shown below receives
        // the card and its fragment.
        dialogBean.setObject(bean);
        dialogBean.setFragment(fragment);
        switch (type) {
            case DIALOG_FOR_PRETEST:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.zalvilin));
                dialogBean.setMainText(activity.getResources().getString(R.string.take_pre_test_to_know_your_skill_ladder));
                dialogBean.setOkText(activity.getResources().getString(R.string.get_started));
                dialogBean.setCancelText("");
                dialogBean.setDialogSequence(DIALOG_FOR_PRETEST);

                TrainingStatesDialog startDialog1 = new TrainingStatesDialog(activity, dialogBean);
                startDialog1.setCanceledOnTouchOutside(false);
                startDialog1.show();
                break;
            case DIALOG_FOR_UPCOMING_TRAINING:
                {
                    Calendar trainingStartdate = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    Date trainingstartdate = new Date();
                    try {
                        trainingstartdate = format.parse(bean.getStartDate());
                        trainingStartdate.setTime(trainingstartdate);
                    } catch (Exception e) {
                    }
                    Calendar c = Calendar.getInstance();
                    // Uses the same day count as openDialog: truncated whole days to the start
                    // plus one, or 1 when the start date fails to parse.
                    long days = (trainingStartdate.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24) + 1;
                    String message = "";
                    message = String.format(""+activity.getResources().getString(R.string.you_can_begin_this_training_when_training), days + "");
                    TrainingStartDialog trainingStartDialogDialog = new TrainingStartDialog(activity, message, activity.getResources().getString(R.string.alert));
                    trainingStartDialogDialog.setCanceledOnTouchOutside(false);
                    if (days < 0) {
                        trainingStartDialogDialog.show();
                    } else {
                        trainingStartDialogDialog.show();
                    }
                }
                break;
            case DIALOG_FOR_POSTTEST:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.well_done));
                dialogBean.setMainText(activity.getResources().getString(R.string.you_have_successfully_completed_this_training_post_test_pend));
                dialogBean.setDialogSequence(2);
                dialogBean.setPosition(bean.getObjPosition());
                dialogBean.setOkText(activity.getResources().getString(R.string.take_post_test));
                dialogBean.setCancelText(activity.getResources().getString(R.string.continue_training));
                TrainingStatesDialog posttest = new TrainingStatesDialog(activity, dialogBean);
                posttest.setCanceledOnTouchOutside(false);
                posttest.show();
                break;
            case DIALOG_FOR_FEEDBACK:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.congratulations));
                // The certificate hint appears only when the training has a certificate and the
                // card belongs to the ongoing-list fragment.
                if (bean.getHasCertificate() && fragment instanceof UpAndOnGoiningTraFragment)
                    dialogBean.setMainText(activity.getResources().getString(R.string.please_provide_feedback_cert_will_be_avail_after_that));
                else
                    dialogBean.setMainText(activity.getResources().getString(R.string.pleas_provide_feedback));
                dialogBean.setDialogSequence(3);
                dialogBean.setOkText(activity.getResources().getString(R.string.provide_feedback));
                dialogBean.setCancelText(activity.getResources().getString(R.string.continue_training));
                TrainingStatesDialog posttestFeedback = new TrainingStatesDialog(activity, dialogBean);
                posttestFeedback.setCanceledOnTouchOutside(false);
                posttestFeedback.show();
                break;
            case DIALOG_FOR_CLOSED_TRAINING:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                dialogBean.setDialogSequence(4);

                TrainingStatesDialog trainingCloseDialog = new TrainingStatesDialog(activity, dialogBean);
                trainingCloseDialog.setCanceledOnTouchOutside(false);
                trainingCloseDialog.show();
                break;
            // All four certificate-problem codes behave the same here: the ongoing fragment opens
            // its modules, and the closed fragment gets the read-only prompt with sequence 4.
            case DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE:
            case DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED:
            case DIALOG_FOR_CERTIFCATE_NOT_READY_YET:
            case DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE:
                if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openModule(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                    dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                    dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                    dialogBean.setDialogSequence(4);

                    TrainingStatesDialog trainingCertiDialog = new TrainingStatesDialog(activity, dialogBean);
                    trainingCertiDialog.setCanceledOnTouchOutside(false);
                    trainingCertiDialog.show();
                }
                break;
            case OPEN_MODULE_PAGE:
                if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openModule(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                    dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                    dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                    // Shows the same prompt as the certificate cases above, but tagged with
                    // sequence 10 instead of 4.
                    dialogBean.setDialogSequence(10);

                    TrainingStatesDialog trainingCloseDialog3 = new TrainingStatesDialog(activity, dialogBean);
                    trainingCloseDialog3.setCanceledOnTouchOutside(false);
                    trainingCloseDialog3.show();
                }
                break;
            case DIALOG_FOR_PREREGISTRATION:
                // Each of the two fragment types opens its own registration page; any other
                // fragment type does nothing.
                if (fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openRegistrationPage(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openRegistrationPage(bean);
                }
                break;
            case DIALOG_FOR_OPEN_CERTIFICATE:
                dialogBean.setMainText(Utils.getStringFromId(activity, R.string.cert_is_available));
                dialogBean.setOkText(Utils.getStringFromId(activity, R.string.ok));
                dialogBean.setCancelText(Utils.getStringFromId(activity, R.string.continue_training));
                dialogBean.setHeaderText(Utils.getStringFromId(activity, R.string.zalvilin));
                // Sequence 9 tags the certificate-available dialog in both Continue methods.
                dialogBean.setDialogSequence(9);

                TrainingStatesDialog openCertificateDialog = new TrainingStatesDialog(activity, dialogBean);
                openCertificateDialog.setCanceledOnTouchOutside(false);
                openCertificateDialog.show();
                break;
        }
    }

    /**
     * Makes the same decisions as openDialogFromStateFromContinue, but routes by the phase string,
     * compared case-insensitively with ongoing_training and closed_training. Module and
     * registration actions cast the fragment to TrainingFragment, so a different fragment type
     * throws ClassCastException on those paths. The phase is stored on the bean and must be
     * non-null for the cases that compare it; any other phase value makes those cases do nothing.
     */
    public void openDialogFromStateFromContinueForNewUi(int type, String phase) {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setObject(bean);
        dialogBean.setFragment(fragment);
        dialogBean.setWhichPhase(phase);
        switch (type) {
            case DIALOG_FOR_PRETEST:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.zalvilin));
                dialogBean.setMainText(activity.getResources().getString(R.string.take_pre_test_to_know_your_skill_ladder));
                dialogBean.setOkText(activity.getResources().getString(R.string.get_started));
                dialogBean.setCancelText("");
                dialogBean.setDialogSequence(DIALOG_FOR_PRETEST);

                TrainingStatesDialog startDialog1 = new TrainingStatesDialog(activity, dialogBean);
                startDialog1.setCanceledOnTouchOutside(false);
                startDialog1.show();
                break;
            case DIALOG_FOR_UPCOMING_TRAINING:
                // These locals are declared at switch-block scope without braces, so no later case
                // can declare the same names.
                Calendar trainingStartdate = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date trainingstartdate = new Date();
                try {
                    trainingstartdate = format.parse(bean.getStartDate());
                    trainingStartdate.setTime(trainingstartdate);
                } catch (Exception e) {
                }
                Calendar c = Calendar.getInstance();
                // Uses the same day count as the other methods; a start 36 hours ahead shows 2.
                long days = (trainingStartdate.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24) + 1;
                String message = "";
                message = String.format(""+activity.getResources().getString(R.string.you_can_begin_this_training_when_training), days + "");
                TrainingStartDialog trainingStartDialogDialog = new TrainingStartDialog(activity, message, activity.getResources().getString(R.string.alert));
                trainingStartDialogDialog.setCanceledOnTouchOutside(false);
                if (days < 0) {
                    trainingStartDialogDialog.show();
                } else {
                    trainingStartDialogDialog.show();
                }

                break;
            case DIALOG_FOR_POSTTEST:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.well_done));
                dialogBean.setMainText(activity.getResources().getString(R.string.you_have_successfully_completed_this_training_post_test_pend));
                dialogBean.setDialogSequence(2);
                dialogBean.setPosition(bean.getObjPosition());
                dialogBean.setOkText(activity.getResources().getString(R.string.take_post_test));
                dialogBean.setCancelText(activity.getResources().getString(R.string.continue_training));
                TrainingStatesDialog posttest = new TrainingStatesDialog(activity, dialogBean);
                posttest.setCanceledOnTouchOutside(false);
                posttest.show();
                break;
            case DIALOG_FOR_FEEDBACK:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.congratulations));
                // Here the certificate hint depends on the ongoing phase rather than on the
                // fragment type.
                if (bean.getHasCertificate() && phase.equalsIgnoreCase("ongoing_training"))
                    dialogBean.setMainText(activity.getResources().getString(R.string.please_provide_feedback_cert_will_be_avail_after_that));
                else
                    dialogBean.setMainText(activity.getResources().getString(R.string.pleas_provide_feedback));
                dialogBean.setDialogSequence(3);
                dialogBean.setOkText(activity.getResources().getString(R.string.provide_feedback));
                dialogBean.setCancelText(activity.getResources().getString(R.string.continue_training));
                TrainingStatesDialog posttestFeedback = new TrainingStatesDialog(activity, dialogBean);
                posttestFeedback.setCanceledOnTouchOutside(false);
                posttestFeedback.show();
                break;
            case DIALOG_FOR_CLOSED_TRAINING:
                dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                // Finished trainings (progress 100 or more) get the expired text and unfinished
                // ones the closed text; the certificate and module cases below use the same split.
                if(bean.getCompletionProgress() >= 100) {
                    dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                }else{
                    dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_closed_do_you_want_to_open_it_in_read_only_mode));
                }
                dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                dialogBean.setDialogSequence(4);

                TrainingStatesDialog trainingCloseDialog = new TrainingStatesDialog(activity, dialogBean);
                trainingCloseDialog.setCanceledOnTouchOutside(false);
                trainingCloseDialog.show();
                break;
            case DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE:
            case DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED:
            case DIALOG_FOR_CERTIFCATE_NOT_READY_YET:
            case DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE:
                // The ongoing phase opens the modules directly, and the closed phase asks first
                // with the sequence-4 read-only prompt.
                if(phase.equalsIgnoreCase("ongoing_training"))
                    ((TrainingFragment)fragment).openModule(bean);
                else if(phase.equalsIgnoreCase("closed_training")){
                    dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    if(bean.getCompletionProgress() >= 100) {
                        dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                    }else{
                        dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_closed_do_you_want_to_open_it_in_read_only_mode));
                    }
                    dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                    dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                    dialogBean.setDialogSequence(4);

                    TrainingStatesDialog trainingCertiDialog = new TrainingStatesDialog(activity, dialogBean);
                    trainingCertiDialog.setCanceledOnTouchOutside(false);
                    trainingCertiDialog.show();
                }
                break;
            case OPEN_MODULE_PAGE:
                if(phase.equalsIgnoreCase("ongoing_training"))
                    ((TrainingFragment)fragment).openModule(bean);
                else if(phase.equalsIgnoreCase("closed_training")){
                    dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    if(bean.getCompletionProgress() >= 100) {
                        dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                    }else{
                        dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_closed_do_you_want_to_open_it_in_read_only_mode));
                    }
                    dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                    dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                    // Sequence 10 sets this module prompt apart from the sequence-4 prompts above.
                    dialogBean.setDialogSequence(10);

                    TrainingStatesDialog trainingCloseDialog3 = new TrainingStatesDialog(activity, dialogBean);
                    trainingCloseDialog3.setCanceledOnTouchOutside(false);
                    trainingCloseDialog3.show();
                }
                break;
            case DIALOG_FOR_PREREGISTRATION:
                // Both phases open the registration page on the TrainingFragment.
                if(phase.equalsIgnoreCase("ongoing_training"))
                    ((TrainingFragment)fragment).openRegistrationPage(bean);
                else if(phase.equalsIgnoreCase("closed_training"))
                    ((TrainingFragment)fragment).openRegistrationPage(bean);
                break;
            case DIALOG_FOR_OPEN_CERTIFICATE:
                dialogBean.setMainText(Utils.getStringFromId(activity, R.string.cert_is_available));
                dialogBean.setOkText(Utils.getStringFromId(activity, R.string.ok));
                // Unlike the fragment-based variant, the certificate dialog here has no header and
                // no cancel text.
                dialogBean.setCancelText("");
                dialogBean.setHeaderText("");
                dialogBean.setDialogSequence(9);

                TrainingStatesDialog openCertificateDialog = new TrainingStatesDialog(activity, dialogBean);
                openCertificateDialog.setCanceledOnTouchOutside(false);
                openCertificateDialog.show();
                break;
        }
    }

    /**
     * Performs the step itself instead of asking first. Pre-test, post-test, feedback and
     * certificate codes call the matching method on whichever of four fragment types the card
     * belongs to. Certificate-status codes show a snackbar through the activity, which must be a
     * BaseHomeActivity or the cast throws. Codes with no case here, including
     * DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE, OPEN_MODULE_PAGE, DIALOG_FOR_PREREGISTRATION and
     * NOTHING_TO_DO, do nothing.
     */
    public void openDialogFromStateFromInterLink(int type) {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setObject(bean);
        dialogBean.setFragment(fragment);
        switch (type) {
            case DIALOG_FOR_PRETEST:
                // The first matching instanceof handles the call, and a fragment of none of these
                // four types makes the case do nothing.
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openPretest(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openPretest(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openPretest(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openPretest(bean);
                }
                break;
            case DIALOG_FOR_POSTTEST:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openPosttest(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openPosttest(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openPosttest(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openPosttest(bean);
                }
                break;
            case DIALOG_FOR_FEEDBACK:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openFeedback(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openFeedback(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openFeedback(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openFeedback(bean);
                }
                break;
            case DIALOG_FOR_OPEN_CERTIFICATE:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openCerti(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openCerti(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openCerti(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openCerti(bean);
                }
                break;
            // The snackbar's title and body are fixed English strings.
            case DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED:
                ((BaseHomeActivity) activity).showSnackBar("Certificate is being processed", "Your request for correction in certificate is being processed. You will be notified once certificate is available to be doanloaded. Issued certificate will be available for download on this training card itself through a Download Certificate link.");
                break;
            case DIALOG_FOR_CERTIFCATE_NOT_READY_YET:
                ((BaseHomeActivity) activity).showSnackBar("Cetificate will be issued soon", "Certificate to eligible trainees shall be issued soon. You will be notified once certificate is available to be doanloaded. Issued certificate will be available for download on this training card itself through a Download Certificate link.");
                break;
            case DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE:
                ((BaseHomeActivity) activity).showSnackBar("", "");
                break;
        }
    }

    /**
     * New-UI counterpart of openDialogFromStateFromInterLink. The step codes go to the fragment in
     * the same way. The four certificate-problem codes are translated to CERTIFICATE_* status
     * codes and handed, together with the caller's certificate detail map, to the
     * Utils.showSnackBar helper of another package. OPEN_MODULE_PAGE and NOTHING_TO_DO act only
     * for a TrainingFragment, and the upcoming, closed and pre-registration codes have no case.
     */
    public void openDialogFromStateFromInterLinkForNewUI(int state, Map<String, Object> certificateDetailFromTrbRefid, String phase) {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setObject(bean);
        dialogBean.setFragment(fragment);
        dialogBean.setWhichPhase(phase);
        switch (state) {
            case DIALOG_FOR_PRETEST:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openPretest(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openPretest(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openPretest(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openPretest(bean);
                }
                break;
            case DIALOG_FOR_POSTTEST:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openPosttest(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openPosttest(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openPosttest(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openPosttest(bean);
                }
                break;
            case DIALOG_FOR_FEEDBACK:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openFeedback(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openFeedback(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openFeedback(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openFeedback(bean);
                }
                break;
            case DIALOG_FOR_OPEN_CERTIFICATE:
                if(fragment instanceof UpAndOnGoiningTraFragment) {
                    ((UpAndOnGoiningTraFragment)fragment).openCerti(bean);
                } else if (fragment instanceof ClosedTraFragment) {
                    ((ClosedTraFragment)fragment).openCerti(bean);
                } else if (fragment instanceof ModulesResourcesFragment) {
                    ((ModulesResourcesFragment)fragment).openCerti(bean);
                } else if (fragment instanceof TrainingFragment) {
                    ((TrainingFragment)fragment).openCerti(bean);
                }
                break;
            case DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE:
                // The mapping is: not eligible to 51, correction requested to 56, not ready yet to
                // CERTIFICATE_TOBE_ISSUED (52), and no longer available to CERTIFICATE_EXPIRED
                // (53).
                com.lantemex.util.Utils.showSnackBar(activity, CERTIFICATE_NOT_ELIGIBLE, certificateDetailFromTrbRefid);
                break;
            case DIALOG_FOR_CERTIFCATE_CORRECTION_REQUESTED:
                com.lantemex.util.Utils.showSnackBar(activity, CERTIFICATE_CORRECTION_REQUESTED, certificateDetailFromTrbRefid);
                break;
            case DIALOG_FOR_CERTIFCATE_NOT_READY_YET:
                com.lantemex.util.Utils.showSnackBar(activity, CERTIFICATE_TOBE_ISSUED, certificateDetailFromTrbRefid);
                break;
            case DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE:
                com.lantemex.util.Utils.showSnackBar(activity, CERTIFICATE_EXPIRED, certificateDetailFromTrbRefid);
                break;
            case OPEN_MODULE_PAGE:
                if(fragment instanceof TrainingFragment) {
                    // phase must be non-null here. Any value other than ongoing_training, ignoring
                    // letter case, gets the read-only prompt with sequence 4.
                    if (phase.equalsIgnoreCase("ongoing_training"))
                        ((TrainingFragment) fragment).openModule(bean);
                    else {
                        dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                        dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                        dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                        dialogBean.setDialogSequence(4);

                        TrainingStatesDialog trainingCloseDialog3 = new TrainingStatesDialog(activity, dialogBean);
                        trainingCloseDialog3.setCanceledOnTouchOutside(false);
                        trainingCloseDialog3.show();
                    }
                }
                break;
            case NOTHING_TO_DO:
                // NOTHING_TO_DO is handled exactly like OPEN_MODULE_PAGE in this method, so on the
                // new UI a card that the chain left without an action still opens its modules or
                // the read-only prompt.
                if(fragment instanceof TrainingFragment) {
                    if (phase.equalsIgnoreCase("ongoing_training"))
                        ((TrainingFragment) fragment).openModule(bean);
                    else {
                        dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        dialogBean.setMainText(activity.getResources().getString(R.string.your_training_is_expired_do_you_want_to_open_it_in_read_only_mode));
                        dialogBean.setOkText(activity.getResources().getString(R.string.CONTINUE));
                        dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                        dialogBean.setDialogSequence(4);

                        TrainingStatesDialog trainingCloseDialog3 = new TrainingStatesDialog(activity, dialogBean);
                        trainingCloseDialog3.setCanceledOnTouchOutside(false);
                        trainingCloseDialog3.show();
                    }
                }
                break;
        }
    }

}
