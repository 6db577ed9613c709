/*
 * Static helpers for an Android app, with no state held in the class. Each method works only from
 * its arguments, system services, or shared preferences reached through
 * Singleton.getReferenceProvider. The helpers cover stream copying, location and package lookups,
 * view expand and collapse animations, time and duration labels, screen metrics, settings intents,
 * URL decoration and an upgrade flag. The time-label methods share one pattern: formatters pinned
 * to the Asia/Calcutta zone and ConstantValues.LOCALE, elapsed time split into days, hours and
 * minutes, then a branch ladder that picks a label. timeDifferenceForCards hands past dates to
 * timeDifferenceForCard and counts down future ones itself.
 */
package com.lantemex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class Utils {
    /**
     * Copies in 1 KB chunks until read reports end of stream. Any exception ends the copy without
     * notice, leaving whatever was already written. Neither stream is closed here, so the caller
     * keeps ownership of both.
     */
    public static void CopyStream(InputStream is, OutputStream os){
        final int buffer_size=1024;
        try {
            byte[] bytes=new byte[buffer_size];
            for (;;){
                int count=is.read(bytes, 0, buffer_size);
                // read returns -1 only at end of stream. A zero-length read just loops again.
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }catch(Exception ex){

        }
    }



    /**
     * Returns [latitude, longitude] from the last cached fix. The list is empty when no provider
     * is enabled, neither location permission is granted, or the provider has no fix yet. Callers
     * must check the size before indexing.
     */
    public static ArrayList<Double> getLatestLocation(Context context) {
        ArrayList<Double> latLong = new ArrayList<>();
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // An empty Criteria with enabledOnly true picks any enabled provider, or null when all are
        // off.
        String bestProvider = mLocationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            // Either fine or coarse permission is enough. getLastKnownLocation would throw a
            // SecurityException without one.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location myLocation = mLocationManager.getLastKnownLocation(bestProvider);
                if (myLocation != null) {
                    double latitude = myLocation.getLatitude();
                    double longitude = myLocation.getLongitude();
                    latLong.add(latitude);
                    latLong.add(longitude);
                }
            }
        }
        return latLong;
    }


    /**
     * uri is used as a package name. A NameNotFoundException is the only "not installed" signal,
     * and any other exception propagates.
     */
    public static boolean isAppInstalled(String uri, Context context){
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    public static String addZeroInString(int time) {
        // Pads only 1 to 9: 5 gives "05", but 0 stays "0" and 12 stays "12". Negatives are
        // returned unpadded.
        return time > 0 && time < 10 ? "0" + time : time + "";
    }

    /**
     * Animates the view from nearly zero height up to its measured height.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 pixel, set before making the view visible, means the first frame does not
        // show the view at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT instead of a fixed pixel height, so
                // later content changes can still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration in milliseconds equals the target height in dp. For example, 300 px at density
        // 2.0 gives 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 1);
        v.startAnimation(a);
    }

    public static void expand(final View v, Animation a) {
        v.setVisibility(View.VISIBLE);
    }

    public static void collapse(final View v) {
        // Uses the height from the last measure pass, so the view must already have been laid out.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than given zero height. The layout
                // height stays at its last computed value.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Shrinks linearly. With initialHeight 200 and interpolatedTime 0.25, the
                    // height becomes 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // With zero duration the animation jumps straight to its final frame, so the view goes
        // GONE on the next draw.
        a.setDuration(0);
        v.startAnimation(a);
    }

    public static void collapse(final View v, Animation a) {
        v.setVisibility(View.GONE);
    }


    /**
     * Builds a relative label for a past date. The result is a full date and time if the calendar
     * year differs, a month and day for 4 or more days, a weekday for 1 to 3 days, and otherwise
     * an hours, minutes or seconds phrase.
     */
    public static String timeDifference(Date oldDate) {
        String time = null;
        Date currentDate = new Date();
        String timeNature = "";

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a", ConstantValues.LOCALE);
        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        SimpleDateFormat nowDayFormat = new SimpleDateFormat("MMMM d", ConstantValues.LOCALE);
        nowDayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", ConstantValues.LOCALE);
        dayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", ConstantValues.LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String timeP = timeFormat.format(oldDate);
        // The "HH:mm a" pattern gives, for example, "14:05 PM", which splits into "14" and "05
        // PM". The minutes part therefore carries the AM/PM marker.
        String oldTime[] = timeP.split(":");
        int oldHour = Integer.parseInt(oldTime[0]);

        // Convert the 24-hour value to a zero-padded 12-hour value
        if (oldHour > 12) {
            // 14 becomes 2 and is then padded to "02", so the time reads "02:05 PM". Hours 0 to 12
            // are kept as formatted, so noon stays "12" and midnight stays "00".
            oldHour = oldHour % 12;

            if (oldHour < 10) {
                timeNature = String.format("0%d", oldHour);
            } else {
                timeNature = String.format("%d", oldHour);
            }
        } else {
            timeNature = oldTime[0];
        }

        time = timeNature + ":" + oldTime[1];

        // Whole elapsed units are truncated. Hours, minutes and seconds are remainders within the
        // next larger unit, so 1 day 3 h 20 min gives days 1, hours 3, minutes 20.
        int days = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60 * 60 * 24));
        int hours = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60 * 60)) % 24;
        int minutes = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60)) % 60;
        int seconds = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000)) % 60;


        // Date.getYear compares calendar years in the device's default zone, not the Asia/Calcutta
        // zone used by the formatters.
        boolean isOld = currentDate.getYear() > oldDate.getYear();
        String lastModifiedString = "";

        if (isOld) {
            lastModifiedString = dateFormat.format(oldDate) + ", " + time;
        } else {
            if (days >= 4) {
                lastModifiedString = nowDayFormat.format(oldDate) + ", " + time;
            } else if (days >= 1 && days < 4) {
                lastModifiedString = dayFormat.format(oldDate) + ", " + time;
            } else {
                // Here days is 0, so this branch catches 2 to 23 hours.
                if (hours < 24 && hours > 1) {
                    lastModifiedString = hours + " hours ago";
                } else if ((hours > 1 || hours <= 1 && minutes >= 50) || hours == 1) {
                    lastModifiedString = "" + "about an hour ago";
                } else if (minutes < 50 && minutes > 2) {
                    lastModifiedString = minutes + " minutes ago";
                } else {
                    lastModifiedString = "few seconds ago";
                }
            }
        }
        return lastModifiedString;
    }



    /**
     * level selects the nested map under key "map_" + level, for example "map_3". That entry must
     * exist and hold a "title" and a "description" string. The activity must be a
     * BaseHomeActivity, or the cast in the call throws.
     */
    public static void showSnackBar(Activity activity,int level, Map<String, Object> levelMap) {
        if (levelMap != null && levelMap.size() > 0) {
            Map<String, Object> information = (Map<String, Object>) levelMap.get("map_" + level);
            String title = (String) information.get("title");
            String desc = (String) information.get("description");



                    ((BaseHomeActivity)activity).showSnackBar(title, desc);

        }
    }


    public static void getParamFromURL(String url){

    }

    /**
     * Same ladder as timeDifference, but the labels carry no clock time. Older years use "dd MMM
     * yyyy", for example "05 Mar 2021".
     */
    public static String timeDifferenceForCard(Date oldDate) {
        String time = null;
        Date currentDate = new Date();
        String timeNature = "";

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a", ConstantValues.LOCALE);
        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        SimpleDateFormat nowDayFormat = new SimpleDateFormat("MMMM d", ConstantValues.LOCALE);
        nowDayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", ConstantValues.LOCALE);
        dayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", ConstantValues.LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String timeP = timeFormat.format(oldDate);
        String oldTime[] = timeP.split(":");
        int oldHour = Integer.parseInt(oldTime[0]);

        if (oldHour > 12) {
            oldHour = oldHour % 12;

            if (oldHour < 10) {
                timeNature = String.format("0%d", oldHour);
            } else {
                timeNature = String.format("%d", oldHour);
            }
        } else {
            timeNature = oldTime[0];
        }

        time = oldTime[1];

        // Elapsed units are computed as in timeDifference: truncated totals, then remainders
        // within the next unit.
        int days = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60 * 60 * 24));
        int hours = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60 * 60)) % 24;
        int minutes = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000 * 60)) % 60;
        int seconds = (int) ((currentDate.getTime() - oldDate.getTime()) / (1000)) % 60;


        boolean isOld = currentDate.getYear() > oldDate.getYear();
        String lastModifiedString = "";

        if (isOld) {
            // Each dated branch returns only the formatted date, weekday or month-day.
            lastModifiedString = dateFormat.format(oldDate);
        } else {
            if (days >= 4) {
                lastModifiedString = nowDayFormat.format(oldDate);
            } else if (days >= 1 && days < 4) {
                lastModifiedString = dayFormat.format(oldDate);
            } else {
                if (hours < 24 && hours > 1) {
                    lastModifiedString = hours + " hours ago";
                } else if ((hours > 1 || hours <= 1 && minutes >= 50) || hours == 1) {
                    lastModifiedString = "" + "about an hour ago";
                } else if (minutes < 50 && minutes > 2) {
                    lastModifiedString = minutes + " minutes ago";
                } else {
                    lastModifiedString = "few seconds ago";
                }
            }
        }
        return lastModifiedString;
    }

    /**
     * Past dates get the elapsed label from timeDifferenceForCard. Equal or future dates get a
     * countdown with no "ago" suffix.
     */
    public static String timeDifferenceForCards(Date oldDate){
        String lastModifiedString = "";

        Date currentDate = new Date();
        if(currentDate.after(oldDate)){
            lastModifiedString = timeDifferenceForCard(oldDate);
        }else{
            // Differences are taken future minus now, so all three values are non-negative here.
            int days = (int) ((oldDate.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24));
            int hours = (int) ((oldDate.getTime() - currentDate.getTime()) / (1000 * 60 * 60)) % 24;
            int minutes = (int) ((oldDate.getTime() - currentDate.getTime()) / (1000 * 60)) % 60;
            if(days > 0){
                // Any leftover hour or minute rounds the day count up. For example, 1 day 3 hours
                // ahead gives "2 Days".
                if(hours > 0 || minutes > 0){
                    days++;
                }
                lastModifiedString = days == 1 ? days+" Day" : days+" Days";
            }else{
                if(hours > 0){
                    lastModifiedString = hours == 1 ? hours+" Hour" : hours+" Hours";
                }else{
                    if(minutes > 0){
                        lastModifiedString = minutes == 1 ? minutes+" Minute" : minutes+" Minutes";
                    }else{
                        // Less than a full minute ahead, including exactly now, gives "few
                        // seconds".
                        lastModifiedString = "few seconds";
                    }
                }
            }
        }

        return lastModifiedString;
    }

    /**
     * Only the pressed state gets a drawable. In any other state no entry matches, so nothing is
     * drawn.
     */
    public static StateListDrawable makeSelector(int color) {
        StateListDrawable res = new StateListDrawable();
        res.setAlpha(255);
        res.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        return res;
    }

    /**
     * Maps the current mobile data network type to a generation label. Any type not listed,
     * including unknown, gives "Notfound".
     */
    public static String getNetworkType(Context context){

        String result = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();
        switch(networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = "2g";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = "3g";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = "4g";
                break;
            default:
                result = "Notfound";
                break;
        }
        return result;
    }

    public static void setCursorToEnd(EditText editText){
    }

    /**
     * Only attachment-download URLs get the token. The matched marker ends in "?", so a query
     * string already exists and "&" is the right joiner.
     */
    public static String addAuthToken(String url, Context context){
        if(url.contains("edclient/DownloadAttachment?")){
            url += "&authtoken=";
            // If no token is stored, the parameter is appended with an empty value.
            url += Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
        }
        return url;
    }


    /**
     * Returns the gap between the physical display height and the app's usable height. For
     * example, a real height of 1920 and a usable height of 1794 give 126. Below API 17, 0 is
     * returned because real metrics cannot be read.
     */
    public static int getSoftButtonsBarSizePort(Activity activity) {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    public static void openStorageSettings(Context context){
        // Opens a picker for content of any MIME type. Because startActivity is used, no result
        // comes back to the caller.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        try{
            // If no app handles the intent, the exception is ignored and nothing opens.
            context.startActivity(i);
        }catch (Exception e) {
        }
    }

    public static void openWifiSettings(Context context){
        try{
            context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }catch (Exception e) {
        }
    }

    public static void openNetworkSettings(Context context){
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // Targets a fixed component in the phone package. On devices without it, the start fails
        // and is ignored.
        intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
        try{
            context.startActivity(intent);
        }catch (Exception e) {
        }
    }

    public static int getPixelsFromDPs(int dps, Context context){
        Resources r = context.getResources();
        // Truncates toward zero. For example, 16 dp at density 2.0 gives 32 px, and 1 dp at
        // density 0.75 gives 0.
        int  px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dps, r.getDisplayMetrics());
       return px;
    }

    public static int getScreenWidthInDPs(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Float division and then rounding. For example, 1080 px at density 2.625 gives 411.43,
        // which rounds to 411.
        float dpWidth = Math.round(displayMetrics.widthPixels / displayMetrics.density);
        return (int) dpWidth;
    }

    public static int getScreenWidthInPx(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int dpWidth = displayMetrics.widthPixels;
        return dpWidth;
    }

    public static int getScreenHeightInDPs(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Same rounding as the width: heightPixels divided by density, then rounded.
        float dpHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        return (int) dpHeight;
    }

    public static int getScreenHeightInPx(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int pxHeight = displayMetrics.heightPixels;
        return pxHeight;
    }

    /**
     * Converts seconds to hours with one decimal, so 5400 gives "1.5". The decimal separator
     * follows the default locale.
     */
    public static String getDurationStringForModules(int duration){
        String durationString = "";
        durationString = String.format("%.1f", duration/3600f);
        return durationString;
    }

    /**
     * Compact form. For example, 45 gives "45s", 150 gives "2m" and 3725 gives "1h 2m". Anything
     * outside 1 to 3599, including 0 and negatives, goes to the hours branch, so 0 gives "0h 0m".
     */
    public static String getDurationStringWithoutSpent(int duration){
        String durationString = "";
        if(duration >= 1 && duration < 60) {
            if (duration == 1) {
                durationString = duration + "s";
            } else if (duration > 1) {
                durationString = duration + "s";
            }
        }else if(duration >= 60 && duration < 3600){
            int min = duration/60;
            if(min == 1){
                durationString = min + "m";
            }else if(min > 1){
                durationString = min + "m";
            }
        }else{
            int hr = duration / 3600;
            int min = (duration%3600)/60;
            durationString = hr + "h "+min+"m";
        }
        return durationString;
    }

    /**
     * Splits into whole minutes and leftover seconds, then pluralises each part. For example, 61
     * gives "1 min 1 sec", 125 gives "2 mins 5 secs" and 120 gives "2 mins". Zero gives an empty
     * string.
     */
    public static String secondsToMinute(int totalSecs) {

        int minutes = totalSecs / 60;
        int seconds = totalSecs - minutes * 60;
        twoDigitString(minutes);
        twoDigitString(seconds);

        return minutes > 0 ? (seconds > 0 ? (minutes == 1 ? (seconds == 1 ? minutes+" min "+seconds+" sec" : minutes+" min "+seconds+" secs") : (seconds == 1 ? minutes+" mins "+seconds+" sec" : minutes+" mins "+seconds+" secs")) : (minutes == 1 ? minutes+" min" : minutes+" mins")) : (seconds > 0 ? (seconds == 1 ? seconds+" sec" : seconds+" secs") : "");
    }

    /**
     * Clock-style output. For example, 3725 gives "01:02:05" and 125 gives "02:05", because the
     * hours field is dropped when it is zero.
     */
    public static String secondsToHMS(long totalSecs) {

        long hours = totalSecs / 3600;
        long minutes = (totalSecs - hours * 3600) / 60;
        long seconds = totalSecs - (hours * 3600 + minutes * 60);

        return hours > 0 ? twoDigitString((int)hours)+":"+twoDigitString((int)minutes)+":"+twoDigitString((int)seconds) : twoDigitString((int)minutes)+":"+twoDigitString((int)seconds);
    }

    /**
     * Spaced compact form. For example, 45 gives "45 s" and 150 gives "2 m". From 3600 up, every
     * branch of the ternary gives "hr h min m", so 3725 gives "1 h 2 m".
     */
    public static String getDurationStringInHMS(int duration){
        String durationString = "";
        if(duration >= 1 && duration < 60) {
            if (duration == 1) {
                durationString = duration + " s";
            } else if (duration > 1) {
                durationString = duration + " s";
            }
        }else if(duration >= 60 && duration < 3600){
            int min = duration/60;
            if(min == 1){
                durationString = min + " m";
            }else if(min > 1){
                durationString = min + " m";
            }
        }else{
            int hr = duration / 3600;
            int min = (duration%3600)/60;
            durationString = hr != 1 && hr != 0 ? min != 1 && min != 0 ? hr+" h "+min+" m" : hr+" h "+min+" m"  : min != 1 && min != 0 ? hr+" h "+min+" m" : hr+" h "+min+" m";
        }
        return durationString;
    }

    /**
     * Word form with plurals. For example, 1 gives "1 sec", 90 gives "1 min", 3725 gives "1 hr 2
     * mins" and 7260 gives "2 hrs 1 min". 0 and negatives reach the hours branch and give "0 hr 0
     * min", since an hour count of 0 uses the singular.
     */
    public static String getDurationString(int duration){
        String durationString = "";
        if(duration >= 1 && duration < 60) {
            if (duration == 1) {
                durationString = duration + " sec";
            } else if (duration > 1) {
                durationString = duration + " secs";
            }
        }else if(duration >= 60 && duration < 3600){
            int min = duration/60;
            if(min == 1){
                durationString = min + " min";
            }else if(min > 1){
                durationString = min + " mins";
            }
        }else{
            int hr = duration / 3600;
            int min = (duration%3600)/60;
            durationString = hr != 1 && hr != 0 ? min != 1 && min != 0 ? hr+" hrs "+min+" mins" : hr+" hrs "+min+" min"  : min != 1 && min != 0 ? hr+" hr "+min+" mins" : hr+" hr "+min+" min";
        }
        return durationString;
    }

    /**
     * Pads single digits, so 7 gives "07" while 12 and 100 are kept as they are.
     */
    private static String twoDigitString(int number) {

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }


    /**
     * Picks the English ordinal suffix and keeps the trailing space, so 22 gives "22nd ". 11, 12
     * and 13 fall to the default and give "th".
     */
    public static String dayWithSuffix(int day) {
        String suffix;

        switch (day) {
            case 1:
            case 21:
            case 31:
                suffix = "st ";
                break;
            case 2:
            case 22:
                suffix = "nd ";
                break;
            case 3:
            case 23:
                suffix = "rd ";
                break;
            default:
                suffix = "th ";
        }
        return day+suffix;
    }

    /**
     * Runs a one-time shared-preference change for version code 30, then records the current
     * version code.
     */
    public static void updateSharedPrefrenceOnAppUpgrade(Context context){
        Singleton singleton = Singleton.getReferenceProvider(context);
        int versionCode = 0;
        try {
            // If the app's own package cannot be found, versionCode stays 0 and the version-30
            // branch is skipped.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(versionCode == 30){
            // The flag defaults to true, so this block runs once, on the first call under version
            // 30. It then sets the flag to false before setting the session flag.
            if(singleton.getSharedPreferences().getBoolean("upgrade_session_key", true)){
                singleton.getSharedPreferences().edit().putBoolean("upgrade_session_key", false).commit();

                singleton.getSharedPreferences().edit().putBoolean("network_hit_boolean_for_application_session", true).commit();
            }
        }


        int old = singleton.getSharedPreferences().getInt("old_app_version", 0);
        // Runs on every call and overwrites the stored value with the current version code. commit
        // writes synchronously.
        singleton.getSharedPreferences().edit().putInt("old_app_version", versionCode).commit();
    }
}
