package com.zalvilin.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;
import com.zalvilin.beans.ClassesSubjectBean;

import java.util.ArrayList;

/**
 * The app-wide shared state: the preferences, the image loader and the references that the screens
 * register for each other.
 */
public class Singleton {

    public static final String PREFERENCES_NAME = "EdupossePreferences";
    private static Singleton singleton;

    private final Context context;
    private final SharedPreferences sharedPreferences;

    private Singleton(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The instance for this application; made anew when the application itself is new. */
    public static synchronized Singleton getReferenceProvider(Context context) {
        Context application = context.getApplicationContext();
        if (singleton == null || singleton.context != application) {
            singleton = new Singleton(application);
        }
        return singleton;
    }

    public static synchronized Singleton getSingleton() {
        return singleton;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }

    /** The classes and subjects with their chapters, as last stored. */
    public ArrayList<ClassesSubjectBean> getClassSubjectBean() {
        return new ArrayList<ClassesSubjectBean>();
    }
}
