package com.zalvilin.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Refresh throttling for one kind of server data. A screen asks hitAllowedOrNot() before fetching:
 * it is true when the data was never fetched, or when the refresh interval of that kind has passed
 * since the last successful fetch, and no fetch of it is already on its way. The screen then calls
 * canHit(false) when it sends the request; the network task calls canHit(true) when an answer
 * arrives and putCurrentTime() when the answer was a success.
 *
 * The state lives in Singleton's shared preferences under "dirty_flag_time_<key>" (time of the
 * last success, ms) and "dirty_flag_busy_<key>" (time the pending request was sent, ms). The key
 * is the kind, plus the attributes set with setAttributesLocal, so each class/subject/language
 * selection or each post is throttled on its own. A request whose answer never came (the app was
 * closed meanwhile) stops blocking after a minute.
 */
public class DirtyFlagClass {

    public static final String TRENDING_POST = "trending_post";
    public static final String WALL_FEEDS = "wall_feeds";
    public static final String TRAINING_INSTANCES = "training_instances";
    public static final String TRAINING_CERTIFICATES = "training_certificates";
    public static final String TRAINING_META_DATA = "training_meta_data";
    public static final String GSL_SELECTION = "gsl_selection";
    public static final String APGSL_SELECTION = "apgsl_selection";
    public static final String SINGLE_LESSON_POST = "single_lesson_post";

    /** How long a pending request blocks new ones when no answer comes. */
    private static final long BUSY_TIMEOUT_MILLIS = 60 * 1000L;

    private final SharedPreferences preferences;
    private final String flag;
    private String key;

    public DirtyFlagClass(Context context, String flag) {
        this.preferences = Singleton.getReferenceProvider(context).getSharedPreferences();
        this.flag = flag;
        this.key = flag;
    }

    /** Narrows the flag to one selection or item, e.g. class, subject and language code. */
    public void setAttributesLocal(String[] attributes) {
        // The key always starts again from the bare kind, so a second call replaces the attributes
        // rather than adding to them. For example, wall_feeds with {"5", "12", "en"} gives
        // "wall_feeds_5_12_en", and an empty array gives "wall_feeds_".
        this.key = flag + "_" + TextUtils.join("_", attributes);
    }

    /** True when a fetch of this data is due and none is pending. */
    public boolean hitAllowedOrNot() {
        long now = System.currentTimeMillis();
        // 0 means no request is pending.
        long busySince = preferences.getLong("dirty_flag_busy_" + key, 0L);
        // For example, with a request sent 30 s ago this returns false. At 61 s the pending
        // request is ignored and the interval decides.
        if (busySince > 0 && now - busySince < BUSY_TIMEOUT_MILLIS) {
            return false;
        }
        long lastSuccess = preferences.getLong("dirty_flag_time_" + key, 0L);
        // 0 means the data was never fetched, so a fetch is allowed. With the feeds' default of
        // 60, a success 59 minutes ago gives false and one 60 minutes ago gives true.
        return lastSuccess == 0L || now - lastSuccess >= intervalMillis();
    }

    /** false: a request was just sent; true: its answer arrived, so fetching is allowed again. */
    public void canHit(boolean allowed) {
        if (allowed) {
            // Any answer clears the pending mark, even a failure. Because only a success calls
            // putCurrentTime, a failed fetch may be retried at once.
            preferences.edit().remove("dirty_flag_busy_" + key).commit();
        } else {
            preferences.edit().putLong("dirty_flag_busy_" + key, System.currentTimeMillis()).commit();
        }
    }

    /** Records a successful fetch now; the next one is due after the interval. */
    public void putCurrentTime() {
        preferences.edit().putLong("dirty_flag_time_" + key, System.currentTimeMillis()).commit();
    }

    /**
     * The refresh interval of the kind. The feeds follow the wall refresh interval the server
     * sends ("channel_feed_time_to_pull", minutes, default 60); trainings and certificates change
     * rarely and wait 30 minutes; selections and single posts 15 minutes.
     */
    private long intervalMillis() {
        long minutes;
        if (TRENDING_POST.equals(flag) || WALL_FEEDS.equals(flag)) {
            minutes = preferences.getInt("channel_feed_time_to_pull", 60);
        } else if (TRAINING_INSTANCES.equals(flag) || TRAINING_CERTIFICATES.equals(flag)
                || TRAINING_META_DATA.equals(flag)) {
            minutes = 30;
        } else {
            minutes = 15;
        }
        // For example, 60 minutes is 3,600,000 ms and 15 minutes is 900,000 ms.
        return minutes * 60 * 1000L;
    }
}
