package com.zalvilin.classes;

import android.content.Context;

import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.SingleLessonPostActivity;

import java.util.ArrayList;

/**
 * Clears the post screens off the back stack before a deep link is followed from inside one, so
 * the link opens on the home screen and back does not walk through the chain of posts that led
 * there. The wall post and lesson screens register every open instance in the Singleton; each is
 * finished (the one the link was tapped in included) and the lists are emptied. The link is
 * recorded as an analytics event.
 */
public class EmptyAllActivitiesFordeepLinking {

    /**
     * The event is recorded before any screen is finished, including the one the link was tapped
     * in.
     */
    public static void emptyActivities(String url, Context context) {
        Singleton singleton = Singleton.getReferenceProvider(context);
        EduposseApplication.getInstance().trackEvent("DEEP LINKING", "OPEN", url);

        ArrayList<ChannelPostNewActivity> channelPosts = singleton.getChannelPostNewActivities();
        if (channelPosts != null) {
            for (ChannelPostNewActivity activity : channelPosts) {
                // Instances already finishing are left alone, so none is finished twice.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // The list is cleared after the loop, not inside it, because removing from it during
            // the for-each would throw ConcurrentModificationException.
            channelPosts.clear();
        }

        ArrayList<SingleLessonPostActivity> lessonPosts = singleton.getSingleLessonPostActivities();
        if (lessonPosts != null) {
            for (SingleLessonPostActivity activity : lessonPosts) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            lessonPosts.clear();
        }
    }
}
