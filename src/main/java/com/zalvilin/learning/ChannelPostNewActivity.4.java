package com.zalvilin.learning;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvilin.adapter.CarsoualPagerAdapter;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {

    private DiscreteScrollView carousalPager;
    private CarsoualPagerAdapter carsoualPagerAdapter;
    private int screenWiddth;
    private int currentPage;
    private Timer timer;
    private int totalCarsouals;
    private long interval;
    private Handler handler;
    private Runnable runnable;
    private ChannelBean channelbean;
    private RelativeLayout carosualLayout;
    private ImageView leftArrow, rightArrow;
    private Boolean timeTicking;
    private int postId;
    private String SCREEN;
    private Singleton singleton;

    /**
     * Counts are shown only for role "T", which is also what an unset role falls back to. A zero
     * count leaves the view's visibility unchanged.
     */
    private void setForwardedCount(RelativeLayout forwardclick, TextView chforwardcount, int forward_count) {
        String user_role = singleton.getSharedPreferences().getString("user_role", "T");
        if (user_role.trim().equalsIgnoreCase("T")) {
            if (forward_count != 0) {
                forwardclick.setVisibility(View.VISIBLE);
                // When the label is empty the count starts the text; otherwise it is appended
                // after a bullet separator.
                if (chforwardcount.getText().toString().trim().equalsIgnoreCase("")) {
                    chforwardcount.setText("" + chforwardcount.getText() + forward_count + " " + getResources().getString(R.string._forward));
                } else {
                    chforwardcount.setText(chforwardcount.getText() + "  •  " + forward_count + " " + getResources().getString(R.string._forward));
                }
            }

        }
    }


    public void forwardToOtherClass() {
        boolean forwarding_rights = singleton.getSharedPreferences().getBoolean("has_class_publish_rights", false);
        // The post id is sent as "chrefid", and the flag tells ForwardPostActivity that the
        // request came from this screen.
        int chrefid = postId;
        Intent intent = new Intent(this, ForwardPostActivity.class);
        intent.putExtra("chrefid", chrefid);
        intent.putExtra("channelPostActivity", true);
        startActivity(intent);
    }

    public String getScreen() {
        return SCREEN;
    }


    /**
     * Only the three listed download states open a dialog, each with its own sequence number. Any
     * other status except success is shown as a toast of the raw status string.
     */
    public void fileStatus(String status, File fileCourse) {
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(getResources().getString(R.string.alert));
        bean.setOkText(getResources().getString(R.string.ok));
        bean.setCancelText(getResources().getString(R.string.cancel));
        Boolean show = false;
        switch (status) {
            case "STATUS_SUCCESSFUL":
                openPdf(fileCourse);
                break;
            case "ERROR_INSUFFICIENT_SPACE":
                bean.setMainText(getResources().getString(R.string.error_insufficient_space));
                bean.setDialogSequence(2);
                show = true;
                break;
            case "PAUSED_QUEUED_FOR_WIFI":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(3);
                show = true;
                break;
            case "PAUSED_WAITING_FOR_NETWORK":
                bean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                bean.setDialogSequence(4);
                show = true;
                break;
            default:
                break;
        }
        // The dialog is built for every status but shown only when show was set.
        CommonDialog commonDialog = new CommonDialog(this, bean);
        commonDialog.setCanceledOnTouchOutside(false);
        if (show) {
            commonDialog.show();
        } else {
            if (!status.equalsIgnoreCase("STATUS_SUCCESSFUL")) {
                ToastLayout.show(this, status, ToastLayout.sDuration);
            }
        }
    }


    /**
     * This falls back from a PDF viewer to the store app and then to the store web page. A failure
     * on that last step is not caught here.
     */
    private void openPdf(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + "com.google.android.apps.pdfviewer")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + "com.google.android.apps.pdfviewer")));
            }
        }
    }

    /**
     * This sizes the carousel to the screen width while keeping the image's aspect ratio. An
     * 800x600 (width x height) image on a 1080 px wide screen gives 600 / 800 * 1080 = 810 px.
     */
    public void updateHeightOfView(CarsoualBean carsoualBean) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWiddth = com.lantemex.util.Utils.getScreenWidthInPx(this);
        double imgHeight = carsoualBean.getImgHeight();
        double imgWidth = carsoualBean.getImgWidth();
        int calculateHeight = (int) (imgHeight / imgWidth * screenWiddth);
        ViewGroup.LayoutParams layoutParams = carosualLayout.getLayoutParams();
        layoutParams.height = calculateHeight;
        carosualLayout.requestLayout();
        layoutParams = carousalPager.getLayoutParams();
        layoutParams.height = calculateHeight;
        carousalPager.requestLayout();
        // The adapter is refreshed only after both heights are set, so its items are laid out at
        // the new size.
        carsoualPagerAdapter.update(channelbean.getCarsoualBeans());
    }

    private void setTouchListenerForPager() {
        carosualLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed so the layout still gets it. Any
                // touch stops auto-scrolling for good by clearing timeTicking.
                timeTicking = false;
                destroyAllCallBacks();
                return false;
            }
        });
        carosualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeTicking = false;
                destroyAllCallBacks();
            }
        });
        carousalPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                timeTicking = false;
                destroyAllCallBacks();
                return false;
            }
        });
        carousalPager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                hideArrows(adapterPosition);
            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos - 1;
                // Scrolling is clamped at the first item, and auto-scrolling stays off afterwards.
                if (newPos < 0)
                    carousalPager.smoothScrollToPosition(0);
                else
                    carousalPager.smoothScrollToPosition(newPos);

                timeTicking = false;
                destroyAllCallBacks();
            }
        });
        // Unlike the left arrow, this pauses auto-scrolling only for one interval and then
        // restarts the timer, whatever timeTicking holds.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageCount = totalCarsouals;
                int currentPos = carousalPager.getCurrentItem();
                int newPos = currentPos + 1;
                // On the last item the position is left as it is.
                if (newPos < pageCount)
                    carousalPager.smoothScrollToPosition(newPos);
                destroyAllCallBacks();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAllCallBacks();
                    }
                }, interval);
            }
        });
    }

    /**
     * The left arrow is hidden on the first item and the right arrow on the last. With a single
     * item both are hidden.
     */
    public void hideArrows(int position) {
        if (position == 0)
            leftArrow.setVisibility(View.GONE);
        else
            leftArrow.setVisibility(View.VISIBLE);
        if (position == channelbean.getCarsoualBeans().size() - 1)
            rightArrow.setVisibility(View.GONE);
        else
            rightArrow.setVisibility(View.VISIBLE);
    }


    private void setPagerTimer() {
        totalCarsouals = channelbean.getCarsoualBeans().size();
        // The interval is given in seconds and turned into milliseconds, so 5 becomes 5000.
        interval = channelbean.getCarsoualInterval() * 1000;
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                currentPage = carousalPager.getCurrentItem();
                Boolean cnScroll = true;
                // When the current item is the last one the pass stops auto-scrolling instead of
                // wrapping. With 3 items, item 0 scrolls to 1 and item 1 to 2, but item 2 cancels
                // the timer and handler.
                if (currentPage == totalCarsouals - 1) {
                    currentPage = 0;
                    cnScroll = false;
                }
                // The increment runs on both paths, so on the last-item path currentPage ends at
                // 1, but that value is never scrolled to.
                currentPage++;
                final Boolean finalCnScroll = cnScroll;
                // The timer fires on its own thread, so the scroll is pushed to the UI thread
                // before touching the view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCnScroll) {
                            if (currentPage < totalCarsouals) {
                                try {
                                    carousalPager.smoothScrollToPosition(currentPage);
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            destroyAllCallBacks();
                        }
                    }
                });
            }
        };
        // This clears any earlier timer before the first start, so two timers never drive the
        // pager at once.
        destroyAllCallBacks();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first start waits one interval and is skipped if a touch or click has
                // already set timeTicking to false.
                if (timeTicking) {
                    setAllCallBacks();
                }
            }
        }, interval);
    }

    /**
     * This cancels both the pending runnable and the timer thread. Nulling the timer lets it be
     * called any number of times, including before setPagerTimer has run.
     */
    private void destroyAllCallBacks() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void setAllCallBacks() {
        // The first tick comes 500 ms after scheduling, then one comes every interval. Each tick
        // posts the runnable to handler, which belongs to the thread that ran setPagerTimer.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 500, interval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the timer thread so it cannot post scrolls after the activity is gone.
        destroyAllCallBacks();
    }

    public void hitForForwardPostRequest() {
        RequestBean bean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            bean.setActivity(this);
            bean.setMethod("forwarding_rights");
            jsonRequest.put("opcode", "cl-class-publish-rights-request");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setJsonRequest(jsonRequest);
        bean.setDialogShow(true);
        bean.setClassFragment(this);
        // The request is sent only when a connection is present; otherwise the no-internet notice
        // is shown and nothing is queued.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(bean, this).execute();
        } else {
            Utils.noInternetConnection(this);

        }
    }

    public void responseForForwardingRights(ProfileInformationBean bean) {
        bean.response.equalsIgnoreCase("success");
    }
}
