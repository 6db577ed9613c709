/*
 * Adapts a list of training-instance beans into a RecyclerView of two card kinds: an image-only
 * promotional card and a registration card with a six-phase progress strip. getItemViewType picks
 * the kind from the bean's dummy flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. On a registration card, binding parses the registration end date in
 * the Asia/Calcutta zone and compares it with the current time and the enrollment end code to pick
 * a closed or open look. It then sets the price text and repaints the strip by calling
 * initializeStatus, statesInitialization and hideViews in that order. Click handlers read the bean
 * back from view tags, re-check the dates at click time, and either hand off to the owning
 * fragment, show a toast, or raise a phase snackbar.
 */
package com.zalvilin.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TransactionBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.widget.TrainingInfoDialog;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Holders are recycled across positions, so every visual property that one branch of binding
 * changes has to be reset or set again on the other branches. Otherwise a card shows a state left
 * over from an earlier bean.
 */
public class TrainingCardsRegPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the card-click hand-off: openPaymentIsinProcess when a pending online payment
     * exists, openRegistrationDialog otherwise.
     */
    private TrainingFragment trainingFrag;
    /**
     * Backs every position and count; the list passed in is stored by reference, so changes made
     * to it elsewhere show up on the next bind.
     */
    private ArrayList<TrainingInstanceBean> beans;
    private Singleton singleton;
    private Picasso picasso;
    /**
     * The pattern has no grouping and at most one fraction digit, so prices render like 250.0 ->
     * "250" and 250.5 -> "250.5".
     */
    private DecimalFormat df;
    private Activity activity;

    /**
     * Passed unchanged to Utils.showSnackBar together with the phase code chosen in
     * listenerStates.
     */
    private Map<String, Object> trainingPhases;

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; the two must
     * stay in step.
     */
    private static final int DUMMY_CARD = 0;
    private static final int MAIN_CARD = 1;

    private HashMap<Integer, Integer> wHash = new HashMap<>();
    private HashMap<Integer, Integer> hHash = new HashMap<>();

    /**
     * Resolves the shared Singleton and its Picasso instance from the activity once. The activity
     * is also used for resources, dialogs, toasts and image loading throughout binding.
     */
    public TrainingCardsRegPagerAdapter(Activity activity, ArrayList<TrainingInstanceBean> beans, TrainingFragment trainingFrag, Map<String, Object> trainingPhases) {
        this.activity = activity;
        this.beans = beans;
        this.trainingFrag = trainingFrag;
        singleton = Singleton.getReferenceProvider(activity);
        picasso = singleton.getPicasso(activity);
        this.trainingPhases = trainingPhases;
        df = new DecimalFormat("###.#");
    }

    /**
     * Swaps in the new list and triggers a full rebind of the visible cards; there is no
     * item-level diffing, so every visible holder is bound again.
     */
    public void update(ArrayList<TrainingInstanceBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DUMMY_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_training_card_dummy, parent, false);
            return new DummyCardViewHolder(view);
        } else if (viewType == MAIN_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_training_card_new, parent, false);
            return new FeedsViewHolder(view);
        }
        return null;
    }


    @Override
    public int getItemViewType(int position) {
        // getDummyCard is used directly as the condition, so a bean's dummy flag alone decides
        // which layout and holder class its position gets.
        if (beans.get(position).getDummyCard()) {
            return DUMMY_CARD;
        } else {
            return MAIN_CARD;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the bean flag, selects the branch below; the two agree because the
        // view type came from the same bean.
        TrainingInstanceBean bean = beans.get(position);

        if (holder instanceof DummyCardViewHolder) {
            final DummyCardViewHolder itemHolder = (DummyCardViewHolder) holder;
            // The image is loaded only when a dummy bean exists and its trimmed URL is non-empty;
            // the resize step below is scheduled in the same case.
            if (bean.getDummyOrganizationBean() != null && !bean.getDummyOrganizationBean().getImageUrl().trim().equalsIgnoreCase("")) {
                Picasso.with(activity).load(bean.getDummyOrganizationBean().getImageUrl().trim()).placeholder(R.drawable.no_image_found).into(itemHolder.bgImage);

                // The image view, the card container and the dummy bean are packed into a
                // JSONObject and stored as the image's tag. The delayed runnable reads them from
                // there instead of from the bind-time locals. Any exception from put is swallowed,
                // leaving whatever entries were added before it.
                JSONObject data = new JSONObject();
                try {
                    data.put("image", itemHolder.bgImage);
                    data.put("card", itemHolder.dummyCard);
                    data.put("dummy", bean.getDummyOrganizationBean());
                } catch (Exception ee) {

                }
                // Each bind overwrites this tag, so a runnable that fires after the holder was
                // rebound reads the latest bean's dimensions.
                itemHolder.bgImage.setTag(data);


                // Resize the image to the card width once it has been laid out, keeping the aspect ratio
                itemHolder.bgImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject temp = (JSONObject) itemHolder.bgImage.getTag();
                        View v = null;
                        View b = null;
                        DummyOrganizationBean dummyOrganizationBean = null;
                        try {
                            v = (View) temp.get("image");
                            b = (View) temp.get("card");
                            dummyOrganizationBean = (DummyOrganizationBean) temp.get("dummy");
                        } catch (Exception ee) {

                        }
                        // height and width are doubles, so the ratio is a floating-point division.
                        // For example, an image of width 800 and height 600 gives ar 0.75, and a
                        // 1080-pixel card then gets a 1080 x 810 image.
                        double height = dummyOrganizationBean.getImageHeight();
                        double width = dummyOrganizationBean.getImageWidth();

                        // If the card has not been laid out when the runnable fires, its width is
                        // 0 and the image is sized to 0 x 0.
                        double card_width = b.getWidth();

                        double ar = height / width;

                        v.getLayoutParams().width = (int) (card_width);
                        v.getLayoutParams().height = (int) (ar * card_width);
                        // The layout params are changed in place, so requestLayout is what makes
                        // the new size take effect.
                        v.requestLayout();
                    }
                }, 50);

            }
        }

        if (holder instanceof FeedsViewHolder) {
            FeedsViewHolder holders = (FeedsViewHolder) holder;
            try {
                // If building or starting the Picasso request throws (for instance on an unusable
                // logo path), the catch cancels any request on that view and shows the no-image
                // placeholder, so the logo from an older bean does not remain.
                String logoTempUrl = bean.getTralogo();
                Picasso.with(activity).load(logoTempUrl).placeholder(R.drawable.no_image_found).into(holders.trainingLogo);
            } catch (Exception e) {
                Picasso.with(activity).cancelRequest(holders.trainingLogo);
                holders.trainingLogo.setImageResource(R.drawable.no_image_found);
            }

            // Concatenating with "" turns a null course name into the literal text "null" instead
            // of throwing.
            holders.courseName.setText(bean.getCoursename() + "");
            holders.traName.setText(activity.getResources().getString(R.string.by_collens) + " " + bean.getTraname());
            // The first format parses the server timestamp and the second renders it as, for
            // example, "05 Mar 2021". Both are pinned to the same zone so the shown day matches
            // the parsed instant whatever the device zone is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", ConstantValues.LOCALE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            int currentapiVersion = Build.VERSION.SDK_INT;

            // Unpaid cards explicitly clear the background so a recycled holder does not keep the
            // paid backdrop. setBackground exists from Jelly Bean onward; older releases use
            // setBackgroundDrawable.
            if (bean.getPaid()) {
                if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holders.wholeCard.setBackground(activity.getResources().getDrawable(R.drawable.training_paid_bg));
                } else {
                    holders.wholeCard.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.training_paid_bg));
                }
            } else {
                if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holders.wholeCard.setBackground(null);
                } else {
                    holders.wholeCard.setBackgroundDrawable(null);
                }
            }
            // regEndDate starts as the current time and dateText as empty. If the end date is
            // missing or malformed, the parse throws and both keep these defaults, so the date
            // label is blank.
            Date regEndDate = Calendar.getInstance().getTime();
            String dateText = "";
            try {
                regEndDate = simpleDateFormat.parse(bean.getRegenddate());
                dateText = simpleDateFormat1.format(regEndDate);
            } catch (Exception e) {
            }

            holders.dateText.setText(activity.getResources().getString(R.string.registration_end_date) + "");
            // The formatted day is wrapped in HTML so it renders bold and black after the plain
            // label set on dateText.
            holders.date.setText(Html.fromHtml("<span><b><font color='black'>" + dateText + "</font></b></span>"));


            // The current time is read after regEndDate's default, so with an unparsable date,
            // c.after(regEndDate) is true once the clock has advanced at least a millisecond
            // between the two reads.
            Date c = Calendar.getInstance().getTime();

            // The link text, the phase strip and the price label are reset here, before any branch
            // runs, because each branch changes only some of them.
            holders.linkInformation.setVisibility(View.VISIBLE);
            initializeStatus(holders);
            holders.tv_rupee.setVisibility(View.GONE);
            // Three outcomes. First, past the end date: closed. Second, a positive enrollment end
            // code: closed with the same visuals. Third, otherwise: open. A code of exactly 1 also
            // swaps the closed icon and replaces the link text with the bean's own reason.
            if (c.after(regEndDate)) {
                holders.regClosed.setVisibility(View.VISIBLE);
                holders.endsIn.setText(Html.fromHtml(activity.getResources().getString(R.string.registration_ended_on) + "<br><span><b><font color='black'>" + Utils.timeDifferenceForCards(regEndDate) + "</font></b></span>"));
                holders.linkInformation.setText(activity.getResources().getString(R.string.registration_closed));
                holders.continueBtn.setText(activity.getResources().getString(R.string.closed) + "");
                holders.rl_continue.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corners_for_view_button_gray));
                // Code 2 paints registration red with an exclamation mark; code 3 paints every
                // later phase red with a cross and dotted connectors.
                statesInitialization(2, 3, 3, 3, 3, 3, holders);
            } else if (bean.getEnrollmentEndCode() > 0) {
                holders.regClosed.setVisibility(View.VISIBLE);
                holders.endsIn.setText(Html.fromHtml(activity.getResources().getString(R.string.registration_ended_on) + "<br><span><b><font color='black'>" + Utils.timeDifferenceForCards(regEndDate) + "</font></b></span>"));
                holders.linkInformation.setText(activity.getResources().getString(R.string.registration_closed));
                holders.continueBtn.setText(activity.getResources().getString(R.string.closed) + "");
                holders.rl_continue.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corners_for_view_button_gray));
                statesInitialization(2, 3, 3, 3, 3, 3, holders);
                if (bean.getEnrollmentEndCode() == 1) {
                    // From API 21 the themed getDrawable overload is used; earlier releases fall
                    // back to the single-argument form.
                    if (Build.VERSION.SDK_INT >= 21) {
                        holders.regClosed.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_maxenrolment, activity.getTheme()));
                    } else {
                        holders.regClosed.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_maxenrolment));
                    }
                    holders.linkInformation.setText(bean.getEnrollmentEndReason());
                }
            } else {

                holders.regClosed.setVisibility(View.GONE);
                // Only the open branch hides the closed marker, and it uses the "ends in" string
                // instead of "ended on" before the time text from Utils.
                holders.endsIn.setText(Html.fromHtml(activity.getResources().getString(R.string.registration_ends_in) + "<br><span><b><font color='black'>" + Utils.timeDifferenceForCards(regEndDate) + "</font></b></span>"));
                holders.linkInformation.setText(activity.getResources().getString(R.string.registration_open));

                // Paid and open: the button says buy now, and a price appears only when the
                // payment mode is ONLINE.
                if (bean.getPaid()) {
                    holders.continueBtn.setText(activity.getResources().getString(R.string.buy_now) + "");

                    if (bean.getPaymentmode().toString().trim().equalsIgnoreCase("ONLINE")) {
                        holders.tv_rupee.setVisibility(View.VISIBLE);

                        // The costs are compared with ==. When they match, one plain price is
                        // shown. Otherwise the display price is struck through and followed by the
                        // real price: display 999 and INR 499 give "₹999" struck in red, then "
                        // ₹499".
                        if (bean.getCostdisplay() == bean.getCostinr()) {
                            String pdfText = "\u20B9" + df.format(bean.getCostinr());
                            holders.tv_rupee.setText(pdfText);
                        } else {
                            String pdfText = "\u20B9" + df.format(bean.getCostdisplay());
                            String cdfText = "   \u20B9" + df.format(bean.getCostinr());

                            // EDITABLE keeps the spans from methodForStrike in the stored text.
                            holders.tv_rupee.setText(methodForStrike(pdfText, cdfText), TextView.BufferType.EDITABLE);

                        }

                    } else {
                        holders.tv_rupee.setVisibility(View.GONE);
                    }
                } else {
                    // Free and open: a positive display cost is shown struck through next to the
                    // word FREE. For example, a display cost of 300 gives "₹300" struck, then "
                    // FREE". A display cost of 0 or less hides the price.
                    if (bean.getCostdisplay() > 0) {
                        holders.tv_rupee.setVisibility(View.VISIBLE);

                        String pdfText = "\u20B9" + df.format(bean.getCostdisplay());
                        String cdfText = "    FREE";

                        holders.tv_rupee.setText(methodForStrike(pdfText, cdfText), TextView.BufferType.EDITABLE);
                        holders.continueBtn.setText(activity.getResources().getString(R.string.register) + "");
                    } else {
                        holders.tv_rupee.setVisibility(View.GONE);
                        holders.continueBtn.setText(activity.getResources().getString(R.string.register) + "");
                    }
                }
                // Only the open branch uses this button background; both closed branches set the
                // gray one. The background is therefore set on every bind.
                holders.rl_continue.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corners_for_view_button_dublicate));
                // Registration gets code 2 and the rest get 0. No 0 branch exists in
                // statesInitialization, so those phases keep the white look just applied by
                // initializeStatus.
                statesInitialization(2, 0, 0, 0, 0, 0, holders);
            }
            // Runs after the state painting because it hides phases and clears connector lines
            // that statesInitialization may have just drawn.
            hideViews(bean, holders);

            // The bean travels on the view's tag, and the listener reads it from the clicked view.
            // A fresh listener is attached on every bind.
            holders.moreInfo.setTag(bean);
            holders.moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainingInstanceBean bean = (TrainingInstanceBean) view.getTag();
                    // A null or empty info string falls back to the localized not-available
                    // message, so the dialog opens in both cases.
                    if (bean.getTrninfo() != null && !bean.getTrninfo().equalsIgnoreCase("")) {
                        TrainingInfoDialog trainingInfoDialog = new TrainingInfoDialog(activity, bean.getTrninfo());
                        trainingInfoDialog.show();
                    } else {
                        TrainingInfoDialog trainingInfoDialog = new TrainingInfoDialog(activity, activity.getResources().getString(R.string.training_information_not_available));
                        trainingInfoDialog.show();
                    }
                    // Records an analytics event for the details tap after the dialog is shown.
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "REGISTER CARD", "DETAILS");
                }
            });

            holders.card.setTag(bean);
            holders.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click re-evaluates eligibility from the bean and the clock at tap time,
                    // not from the state chosen when the card was bound. A card bound before the
                    // deadline but tapped after it is refused.
                    EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "REGISTER CARD", "CTA ANYWHERE");
                    TrainingInstanceBean bean = (TrainingInstanceBean) view.getTag();

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                    Date c = Calendar.getInstance().getTime();
                    Date eRegenddate = Calendar.getInstance().getTime();

                    try {
                        eRegenddate = simpleDateFormat.parse(bean.getRegenddate());
                    } catch (Exception e) {
                    }

                    // Registration proceeds only before the end date and only when the enrollment
                    // end code is exactly 0; every other case reaches the late-registration toast.
                    if (c.before(eRegenddate) && bean.getEnrollmentEndCode() == 0) {

                        // A locally stored pending transaction for this training's reference id
                        // routes a paid ONLINE training to the payment-in-progress screen instead
                        // of a new registration.
                        TransactionBean transactionsBean = new AccessDatabaseTables().getTransactionByObjidForPending(activity, bean.getTrnrefid());

                        if (transactionsBean != null && bean != null && bean.getPaid() && bean.getPaymentmode().trim().equalsIgnoreCase("ONLINE")) {
                            trainingFrag.openPaymentIsinProcess(bean, transactionsBean);
                        } else
                            trainingFrag.openRegistrationDialog(bean);

                    } else {
                        // With a positive end code, the bean's reason is quoted in front of the
                        // standard late message; otherwise the message is shown alone.
                        if (bean.getEnrollmentEndCode() > 0) {
                            ToastLayout.show(activity, "\"" + bean.getEnrollmentEndReason() + "\" " + activity.getResources().getString(R.string.sorry_you_are_late_registration_over), ToastLayout.sDuration);
                        } else {
                            ToastLayout.show(activity, activity.getResources().getString(R.string.sorry_you_are_late_registration_over), ToastLayout.sDuration);
                        }
                    }
                }
            });


            // Runs after the card listeners so each of the six phase views in this holder also
            // gets its tag and listener on every bind.
            listenerStates(bean, holders);


        }
    }

    /**
     * The first string is struck through and tinted pink-red, the second is appended in white, and
     * a space ends the text. Example: "₹999" spans indices 0 to 4, "   ₹499" spans 4 to 11, and
     * the space at 11 has no style.
     */
    private SpannableStringBuilder methodForStrike(String pdfText, String cdfText) {

        ForegroundColorSpan fcsCDF = new ForegroundColorSpan(activity.getResources().getColor(android.R.color.white));
        ForegroundColorSpan fcsPDF = new ForegroundColorSpan(Color.parseColor("#F68181"));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(pdfText);
        // EXCLUSIVE_EXCLUSIVE keeps these spans from growing over text appended at their end,
        // which is why the second price is not struck through or tinted red.
        ssBuilder.setSpan(new StrikethroughSpan(), 0, ssBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssBuilder.setSpan(fcsPDF, 0, ssBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssBuilder.append(cdfText);
        // The span range is computed from the end, so it covers exactly the just-appended cdfText,
        // whatever the length of the first part.
        ssBuilder.setSpan(fcsCDF, ssBuilder.length() - cdfText.length(), ssBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.append(" ");

        return ssBuilder;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the backing list, so update must be used to replace it for
        // the view to learn of the change.
        return beans.size();
    }

    /**
     * Logs the status-bar tap, then lets Utils show the snackbar for the given code using the
     * phase map held since construction.
     */
    public void showSnackBar(int code) {
        EduposseApplication.getInstance().trackEvent("TRAINING SCREEN", "REGISTER CARD", "STATUS BAR");
        Utils.showSnackBar(activity, code, trainingPhases);
    }

    /**
     * Each phase view gets the bean as its tag and a listener. Only the registration phase acts on
     * a tap. The other five get listeners with empty bodies.
     */
    private void listenerStates(TrainingInstanceBean bean, FeedsViewHolder holders) {

        holders.regLL.setTag(bean);
        holders.regLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainingInstanceBean bean = (TrainingInstanceBean) view.getTag();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                Date c = Calendar.getInstance().getTime();
                // eRegenddate defaults to a clock read taken after c, so if parsing fails, c.after
                // is false and code 11 is used.
                Date eRegenddate = Calendar.getInstance().getTime();

                try {
                    eRegenddate = simpleDateFormat.parse(bean.getRegenddate());
                } catch (Exception e) {
                }

                // Code 12 is shown once the end date has passed and code 11 before it.
                if (c.after(eRegenddate)) {
                    showSnackBar(12);
                } else {
                    showSnackBar(11);
                }
            }
        });
        holders.preLL.setTag(bean);
        holders.preLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holders.traLL.setTag(bean);
        holders.traLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holders.postLL.setTag(bean);
        holders.postLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holders.feedLL.setTag(bean);
        holders.feedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holders.certLL.setTag(bean);
        holders.certLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    // Alternates the label of each visible phase between top and bottom
    private void updateStatesTopAndBottom(FeedsViewHolder holders) {
        // prevCompleted starts true, so the first visible phase puts its label at the bottom and
        // each next visible phase flips it. Hidden phases are skipped and do not flip the
        // alternation: registration visible, pre-test hidden, training visible gives registration
        // bottom, training top.
        Boolean prevCompleted = true;

        if (holders.regLL.getVisibility() == View.VISIBLE) {

            if (prevCompleted) {
                holders.regLL.findViewById(R.id.tv_top_registration).setVisibility(View.INVISIBLE);
                holders.regLL.findViewById(R.id.tv_bottom_registration).setVisibility(View.VISIBLE);
                prevCompleted = false;
            } else {
                holders.regLL.findViewById(R.id.tv_top_registration).setVisibility(View.VISIBLE);
                holders.regLL.findViewById(R.id.tv_bottom_registration).setVisibility(View.INVISIBLE);
                prevCompleted = true;
            }
        }

        // Same toggle as above for the pre-test phase; the label position depends only on how many
        // visible phases came before it.
        if (holders.preLL.getVisibility() == View.VISIBLE) {

            if (prevCompleted) {
                holders.preLL.findViewById(R.id.tv_top_pretest).setVisibility(View.INVISIBLE);
                holders.preLL.findViewById(R.id.tv_bottom_pretest).setVisibility(View.VISIBLE);
                prevCompleted = false;
            } else {
                holders.preLL.findViewById(R.id.tv_top_pretest).setVisibility(View.VISIBLE);
                holders.preLL.findViewById(R.id.tv_bottom_pretest).setVisibility(View.INVISIBLE);
                prevCompleted = true;
            }
        }

        if (holders.traLL.getVisibility() == View.VISIBLE) {

            if (prevCompleted) {
                holders.traLL.findViewById(R.id.tv_top_training).setVisibility(View.INVISIBLE);
                holders.traLL.findViewById(R.id.tv_bottom_training).setVisibility(View.VISIBLE);
                prevCompleted = false;
            } else {
                holders.traLL.findViewById(R.id.tv_top_training).setVisibility(View.VISIBLE);
                holders.traLL.findViewById(R.id.tv_bottom_training).setVisibility(View.INVISIBLE);
                prevCompleted = true;
            }
        }

        if (holders.postLL.getVisibility() == View.VISIBLE) {

            if (prevCompleted) {
                holders.postLL.findViewById(R.id.tv_top_posttest).setVisibility(View.INVISIBLE);
                holders.postLL.findViewById(R.id.tv_bottom_posttest).setVisibility(View.VISIBLE);
                prevCompleted = false;
            } else {
                holders.postLL.findViewById(R.id.tv_top_posttest).setVisibility(View.VISIBLE);
                holders.postLL.findViewById(R.id.tv_bottom_posttest).setVisibility(View.INVISIBLE);
                prevCompleted = true;
            }
        }

        if (holders.feedLL.getVisibility() == View.VISIBLE) {

            if (prevCompleted) {
                holders.feedLL.findViewById(R.id.tv_top_feedback).setVisibility(View.INVISIBLE);
                holders.feedLL.findViewById(R.id.tv_bottom_feedback).setVisibility(View.VISIBLE);
                prevCompleted = false;
            } else {
                holders.feedLL.findViewById(R.id.tv_top_feedback).setVisibility(View.VISIBLE);
                holders.feedLL.findViewById(R.id.tv_bottom_feedback).setVisibility(View.INVISIBLE);
                prevCompleted = true;
            }
        }

        // The certificate is the last phase, so its label side follows from the count of visible
        // phases before it: with five visible before it, it lands at the top.
        if (holders.certLL.getVisibility() == View.VISIBLE) {

            if (prevCompleted) {
                holders.certLL.findViewById(R.id.tv_top_certificate).setVisibility(View.INVISIBLE);
                holders.certLL.findViewById(R.id.tv_bottom_certificate).setVisibility(View.VISIBLE);
                prevCompleted = false;
            } else {
                holders.certLL.findViewById(R.id.tv_top_certificate).setVisibility(View.VISIBLE);
                holders.certLL.findViewById(R.id.tv_bottom_certificate).setVisibility(View.INVISIBLE);
                prevCompleted = true;
            }
        }
    }

    /**
     * Caches the registration card's views. Each of the six phases has a container, a circle
     * layout, an icon, and left and right connector lines that binding repaints.
     */
    public class FeedsViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView courseName, traName, batchName, endsIn, time, date, marksScore, participantCount, dateText;
        private RelativeLayout rl_continue, participantsLayout, mentorLayout, marksLayout;
        private TextView moreInfo, continueBtn, tv_rupee, linkInformation;
        private LinearLayout line;
        private ImageView mentor, wholeCard, trainingLogo;

        /**
         * The containers are what hideViews hides. The circle layouts take the white, green or red
         * background, and the lines are the dotted or solid connectors between neighbouring
         * phases.
         */
        private RelativeLayout preLL, postLL, feedLL, certLL, regLL, traLL;
        private ImageView regRLine, preRLine, traRLine, posRLine, feedRLine, certRLine;
        private ImageView regLLine, preLLine, traLLine, posLLine, feedLLine, certLLine;
        private RelativeLayout regRL, preRL, traRL, postRL, feedRL, certRL;
        private LinearLayout allStatusPhases;
        private ImageView regImage, preImage, traImage, postImage, feedImage, certImage, regClosed;

        public FeedsViewHolder(View v) {
            super(v);
            mentor = (ImageView) v.findViewById(R.id.iv_mentor);
            trainingLogo = (ImageView) v.findViewById(R.id.logo);
            moreInfo = (TextView) v.findViewById(R.id.tv_more_info);
            marksLayout = (RelativeLayout) v.findViewById(R.id.rl_marks_layout);
            participantsLayout = (RelativeLayout) v.findViewById(R.id.ll_participant_layout_1);
            mentorLayout = (RelativeLayout) v.findViewById(R.id.rl_mentor_participants);
            card = (CardView) v.findViewById(R.id.cardView);
            marksScore = (TextView) v.findViewById(R.id.tv_marks);
            courseName = (TextView) v.findViewById(R.id.tv_course_name);
            traName = (TextView) v.findViewById(R.id.tv_agency_name);
            batchName = (TextView) v.findViewById(R.id.tv_batch_name);
            endsIn = (TextView) v.findViewById(R.id.tv_training_ends_in);
            time = (TextView) v.findViewById(R.id.tv_time);
            date = (TextView) v.findViewById(R.id.tv_date);
            dateText = (TextView) v.findViewById(R.id.tv_training_end_date);
            participantCount = (TextView) v.findViewById(R.id.tv_participant_count);
            continueBtn = (TextView) v.findViewById(R.id.tv_continue);
            rl_continue = (RelativeLayout) v.findViewById(R.id.rl_conitnue);
            tv_rupee = (TextView) v.findViewById(R.id.tv_ruppee);
            linkInformation = (TextView) v.findViewById(R.id.tv_link);
            preLL = (RelativeLayout) v.findViewById(R.id.ll_pretest);
            postLL = (RelativeLayout) v.findViewById(R.id.ll_posttest);
            feedLL = (RelativeLayout) v.findViewById(R.id.ll_feedback);
            certLL = (RelativeLayout) v.findViewById(R.id.ll_certificate);
            regLL = (RelativeLayout) v.findViewById(R.id.ll_registration);
            traLL = (RelativeLayout) v.findViewById(R.id.ll_training);

            regRLine = (ImageView) v.findViewById(R.id.iv_right_line_rg);
            preRLine = (ImageView) v.findViewById(R.id.iv_right_line_pre);
            traRLine = (ImageView) v.findViewById(R.id.iv_right_line_tra);
            posRLine = (ImageView) v.findViewById(R.id.iv_right_line_pos);
            feedRLine = (ImageView) v.findViewById(R.id.iv_right_line_feed);
            certRLine = (ImageView) v.findViewById(R.id.iv_right_line_cert);

            regLLine = (ImageView) v.findViewById(R.id.iv_left_line_rg);
            preLLine = (ImageView) v.findViewById(R.id.iv_left_line_pre);
            traLLine = (ImageView) v.findViewById(R.id.iv_left_line_tra);
            posLLine = (ImageView) v.findViewById(R.id.iv_left_line_pos);
            feedLLine = (ImageView) v.findViewById(R.id.iv_left_line_feed);
            certLLine = (ImageView) v.findViewById(R.id.iv_left_line_cert);

            regRL = (RelativeLayout) v.findViewById(R.id.rl_registration);
            preRL = (RelativeLayout) v.findViewById(R.id.rl_pretest);
            traRL = (RelativeLayout) v.findViewById(R.id.rl_training);
            postRL = (RelativeLayout) v.findViewById(R.id.rl_posttest);
            feedRL = (RelativeLayout) v.findViewById(R.id.rl_feedback);
            certRL = (RelativeLayout) v.findViewById(R.id.rl_certificate);

            allStatusPhases = (LinearLayout) v.findViewById(R.id.ll_status);
            regImage = (ImageView) v.findViewById(R.id.iv_registration);
            preImage = (ImageView) v.findViewById(R.id.iv_pretest);
            traImage = (ImageView) v.findViewById(R.id.iv_training);
            postImage = (ImageView) v.findViewById(R.id.iv_posttest);
            feedImage = (ImageView) v.findViewById(R.id.iv_feedback);
            certImage = (ImageView) v.findViewById(R.id.iv_certificate);
            regClosed = (ImageView) v.findViewById(R.id.iv_reg_closed);

            wholeCard = (ImageView) v.findViewById(R.id.whole_card);

            // These parts are hidden once when the holder is created; binding never makes them
            // visible again, so they stay hidden for the holder's lifetime.
            v.findViewById(R.id.line2).setVisibility(View.GONE);
            mentor.setVisibility(View.GONE);
            marksLayout.setVisibility(View.GONE);
            batchName.setVisibility(View.GONE);
            participantsLayout.setVisibility(View.GONE);
            mentorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the background image and its container; the container's measured width drives the
     * image resize scheduled in onBindViewHolder.
     */
    public class DummyCardViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgImage;
        private RelativeLayout dummyCard;

        public DummyCardViewHolder(View view) {
            super(view);
            bgImage = (ImageView) view.findViewById(R.id.bg_image);
            dummyCard = (RelativeLayout) view.findViewById(R.id.rl_whole_layout_for_dummy);
        }
    }

    /**
     * Resets the strip to a neutral look: white circles and icons, and dotted connectors
     * everywhere except the outer ends (no left line on registration, no right line on
     * certificate). It only makes the four optional phases visible again, because hideViews hides
     * only those. It must run before statesInitialization and hideViews on each bind.
     */
    public void initializeStatus(FeedsViewHolder holders) {
        holders.preLL.setVisibility(View.VISIBLE);
        holders.postLL.setVisibility(View.VISIBLE);
        holders.feedLL.setVisibility(View.VISIBLE);
        holders.certLL.setVisibility(View.VISIBLE);

        // Circle backgrounds are reset for all six phases so a red or green circle from a previous
        // bean cannot remain.
        holders.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        holders.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        holders.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        holders.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        holders.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));
        holders.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_white));

        holders.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        holders.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        holders.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        holders.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        holders.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));
        holders.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.custom_circle_white_with_no_outline));

        // The outer ends get no drawable so the strip does not extend past its first and last
        // phases.
        holders.regLLine.setImageDrawable(null);
        holders.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        holders.certRLine.setImageDrawable(null);
    }

    // ID - 1(green) 2(red) 3(red)
    public void statesInitialization(int reg, int pre, int tra, int pos, int feed, int cert, FeedsViewHolder holders) {
        // For each phase, code 1 gives a green circle with solid connectors, code 2 a red circle
        // with an exclamation icon, a solid left line and a dotted right line, and code 3 a red
        // circle with a cross and dotted lines on both sides. Any other value, such as the 0 used
        // for open cards, leaves that phase untouched. Registration has only a right connector
        // here.
        if (reg == 1) {
            holders.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            holders.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));

            //right
            holders.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (reg == 2) {
            holders.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //right
            holders.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        } else if (reg == 3) {
            holders.regRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.regImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));

            //right
            holders.regRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        // Pre-test follows the same code table, updating both its left and right connectors.
        if (pre == 1) {
            holders.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            holders.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //left, right
            holders.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (pre == 2) {
            holders.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //left, right
            holders.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        } else if (pre == 3) {
            holders.preRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.preImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));

            //left, right
            holders.preLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
            holders.preRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        // Training uses the same three codes; code 1 shows the tick icon with solid lines on both
        // sides.
        if (tra == 1) {
            holders.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            holders.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));

            //left, right
            holders.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (tra == 2) {
            holders.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //left, right
            holders.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        } else if (tra == 3) {
            holders.traRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.traImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));

            //left, right
            holders.traLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
            holders.traRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        // Post-test is handled exactly like training, through its own circle, icon and pair of
        // connectors.
        if (pos == 1) {
            holders.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            holders.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));

            //left, right
            holders.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (pos == 2) {
            holders.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //left, right
            holders.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        } else if (pos == 3) {
            holders.postRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.postImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));

            //left, right
            holders.posLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
            holders.posRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        if (feed == 1) {
            holders.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            holders.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));

            //left, right
            holders.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (feed == 2) {
            holders.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //left, right
            holders.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
            holders.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        } else if (feed == 3) {
            holders.feedRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.feedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));

            //left, right
            holders.feedLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
            holders.feedRLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }

        // Certificate is the last phase, so only its left connector is updated.
        if (cert == 1) {
            holders.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_green));
            holders.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick_progress_trainingcard));

            //left
            holders.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (cert == 2) {
            holders.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.exclamination_progress_trainingcard));

            //left
            holders.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_dotted));
        } else if (cert == 3) {
            holders.certRL.setBackground(activity.getResources().getDrawable(R.drawable.custom_circle_red));
            holders.certImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.cross_trainingcard));

            //left
            holders.certLLine.setImageDrawable(activity.getResources().getDrawable(R.drawable.dotted));
        }
    }

    /**
     * A phase is hidden when its URL is an empty string; a null URL leaves it visible. A null
     * certificate flag likewise keeps the certificate phase shown.
     */
    private void hideViews(TrainingInstanceBean bean, FeedsViewHolder holders) {
        //preTesturl, posTesturl, feedbackUrl, hasCerificate
        boolean certNotExist = false;
        if (bean.getPretesturl() != null && bean.getPretesturl().equalsIgnoreCase("")) {
            holders.preLL.setVisibility(View.GONE);
        }

        if (bean.getPosttesturl() != null && bean.getPosttesturl().equalsIgnoreCase("")) {
            holders.postLL.setVisibility(View.GONE);
        }

        if (bean.getFeedbackurl() != null && bean.getFeedbackurl().equalsIgnoreCase("")) {
            holders.feedLL.setVisibility(View.GONE);
        }

        if (bean.getHasCertificate() != null && !bean.getHasCertificate()) {
            holders.certLL.setVisibility(View.GONE);
            certNotExist = true;
        }

        // With the certificate hidden, the code clears the right connector of whichever phase is
        // now last. Both post-test and feedback empty means training's line is cleared. Post-test
        // empty with feedback present means feedback's line. Post-test present with feedback empty
        // means post-test's line.
        if (certNotExist) {
            // Each condition checks non-null before comparing, so a null URL matches none of these
            // three branches and no line is cleared for it.
            if (bean.getPosttesturl() != null && bean.getPosttesturl().equalsIgnoreCase("") && bean.getFeedbackurl() != null && bean.getFeedbackurl().equalsIgnoreCase("")) {
                holders.traRLine.setImageDrawable(null);
            } else if (bean.getPosttesturl() != null && bean.getPosttesturl().equalsIgnoreCase("") && bean.getFeedbackurl() != null && !bean.getFeedbackurl().equalsIgnoreCase("")) {
                holders.feedRLine.setImageDrawable(null);
            } else if (bean.getPosttesturl() != null && !bean.getPosttesturl().equalsIgnoreCase("") && bean.getFeedbackurl() != null && bean.getFeedbackurl().equalsIgnoreCase("")) {
                holders.posRLine.setImageDrawable(null);
            }
        }

    }
}
