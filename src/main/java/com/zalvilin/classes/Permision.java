/*
 * Checks, requests and handles Android runtime permissions for three screens: registration, phone
 * calls and the profile camera with storage. Each check method returns true below API 23, where
 * permissions are granted at install. Otherwise it needs every listed permission. Each grant
 * method starts a system request with a request code, and the matching result method reads the
 * grant results. A denied permission whose rationale may no longer be shown is treated as "never
 * ask again". For registration this outcome is stored in shared preferences; for calls and the
 * profile it opens a PermissionInformationDialog. The registration and profile requests both use
 * code 1, so the activity must send results to the right handler.
 */
package com.zalvilin.classes;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.zalvilin.learning.R;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.PermissionInformationDialog;

/**
 * use for runtime permissions
 */
public class Permision {

    /**
     * Shared-preference key written only by permissionResultForRegistration.
     */
    public static final String NEVER_ASKED_CHECKBOX_REGISTRAION_PAGE = "never_asked_registraion_page";
    private Activity activity;
    private Singleton singleton;


    /**
     * Keeps the activity for permission checks and requests, and uses the Singleton only for its
     * shared preferences.
     */
    public Permision(Activity activity) {
        this.activity = activity;
        singleton = Singleton.getReferenceProvider(activity);

    }


    /*

    for registration activity.


     */

    public Boolean checkPermissionIsEnabledForRegistraionActivity() {

        // API 23 is Marshmallow, where runtime permissions begin; older devices are treated as
        // fully granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            // All eight permissions must be granted. The request below also asks for the write
            // contacts permission, which this check does not test.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    ) {

                return true;
            }

            return false;
        }
    }


    public void grantPermissionForRegistraionActivity() {

        // Request code 1 is handled by case 1 of permissionResultForRegistration, and must be
        // routed there and not to the profile handler, which also reacts to code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.ACCESS_WIFI_STATE
                , Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, 1);
    }


    /**
     * Uses its activity parameter, not the field, for the rationale check. It expects grantResults
     * to be at least as long as permissions.
     */
    public void permissionResultForRegistration(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 1: { // registration

                Boolean isNeverAsked = false;
                Boolean isGranted = true;

                // An empty result, as when the request is interrupted, leaves isGranted true and
                // isNeverAsked false, so the flag is stored as false.
                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                        isGranted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // After a denial, a false rationale answer is taken to mean the user
                            // chose "never ask again".
                            if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                                isNeverAsked = true;
                            }
                        }
                    }
                }

                // The stored flag ends up true only when some permission was denied with its
                // rationale suppressed; every other outcome stores false.
                if (isNeverAsked) {

                    if (isGranted) {

                        singleton.getSharedPreferences().edit().putBoolean(NEVER_ASKED_CHECKBOX_REGISTRAION_PAGE, false).commit();
                    } else {

                        singleton.getSharedPreferences().edit().putBoolean(NEVER_ASKED_CHECKBOX_REGISTRAION_PAGE, true).commit();
                    }
                } else {

                    singleton.getSharedPreferences().edit().putBoolean(NEVER_ASKED_CHECKBOX_REGISTRAION_PAGE, false).commit();
                }


            }
            break;

            // The call result writes no preference; it only shows the explanation dialog.
            case 2: {  //make a call


                Boolean isNeverAsked = false;
                Boolean isGranted = true;

                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                        isGranted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                                isNeverAsked = true;
                            }
                        }
                    }
                }

                // A plain denial, where the rationale can still be shown, does nothing, so the
                // screen may ask again later.
                if (isNeverAsked && !isGranted) {

                    String message = Utils.getStringFromId(activity, R.string.call);
                    PermissionInformationDialog dialog = new PermissionInformationDialog(activity, true, message);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);

                }

            }


        }
    }


    public Boolean checkPermissionIsEnabledForRegistraionActivityForCall() {

        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    ) {

                return true;
            }

            return false;
        }
    }

    public void grantPermissionForRegistraionActivityForCall() {

        // Request code 2 is handled only by permissionResultForRegistration; the profile handler
        // ignores it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 2);
    }


    // Camera marsh mallow permission

    public Boolean checkPermissionIsEnabledForProfileActivity() {

        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ) {
                return true;
            }

            return false;
        }
    }


    public void grantPermissionForProfileActivity() {

        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }


    /**
     * Only code 1 is handled; other request codes are ignored.
     */
    public void permissionResultForProfileActivity(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 1: {

                Boolean isNeverAsked = false;
                Boolean isGranted = true;

                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                        isGranted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                                isNeverAsked = true;
                            }
                        }
                    }
                }
                // Shows a single dialog per result, however many of the three permissions were
                // denied.
                if (isNeverAsked) {

                    if (!isGranted) {

                        String message = Utils.getStringFromId(activity, R.string.camera_and_storage);
                        PermissionInformationDialog dialog = new PermissionInformationDialog(activity, true, message);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
            }
            break;
        }
    }

}
