package com.zalvilin.profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** The parts of the phone the screens read: its network, its contacts and its picture store. */
public final class Device {

    /**
     * Only static helpers; no instances.
     */
    private Device() {
    }

    /** The phone is on mobile data, with Wi-Fi off; its networks are named as a phone names them. */
    static void onMobileData() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wi-Fi is registered as disconnected, so code that asks about each type by itself still
        // sees it off, while the active network is mobile.
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        // ShadowNetworkInfo.newInstance takes no type name, so the name is set on the field
        // directly.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** The phone's contacts: each row is {name, number}, one number per contact. */
    public static void contacts(String[]... rows) {
        // The rows are static and stay in place until the next call; they must be set before a
        // query reaches the provider.
        ContactsProvider.rows = rows;
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** The phone's picture store, keeping the one picture saved to it in the app's cache folder. */
    static void mediaStore() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Writes to PICTURE through the resolver land in the cache file that
        // mediaStoreHoldsPicture checks.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(MediaProvider.PICTURE, () -> {
            try {
                return new FileOutputStream(MediaProvider.file(context));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** True while the picture saved to the store is still there. */
    static boolean mediaStoreHoldsPicture() {
        return MediaProvider.file(RuntimeEnvironment.getApplication()).exists();
    }

    public static class ContactsProvider extends ContentProvider {
        /**
         * With no rows set, contacts come back empty.
         */
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (int i = 0; i < rows.length; i++) {
                    // _ID is the row index plus 1. Every contact reports a phone number and none
                    // has a photo.
                    cursor.addRow(new Object[]{String.valueOf(i + 1), rows[i][0], null, "1"});
                }
                return cursor;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.LABEL});
                // The first selection argument must be a contact _ID from the query above; id i+1
                // maps back to rows[i]. An id that is not numeric or out of range throws.
                int contact = Integer.parseInt(args[0]);
                cursor.addRow(new Object[]{args[0], rows[contact - 1][1],
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null});
                return cursor;
            }
            // no e-mail addresses or organisations
            return new MatrixCursor(new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
                    ContactsContract.Data.DATA4});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Contacts are read-only here.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    public static class MediaProvider extends ContentProvider {
        /**
         * Id 1 is fixed, so the store holds at most one picture: every insert returns this same
         * uri.
         */
        static final Uri PICTURE = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

        static File file(Context context) {
            return new File(context.getCacheDir(), "media1.jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return PICTURE;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The path of the one file is returned whatever the uri or selection.
            cursor.addRow(new Object[]{file(getContext()).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // An update reports one row without changing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports 1 only if the file existed and was removed.
            return file(getContext()).delete() ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
