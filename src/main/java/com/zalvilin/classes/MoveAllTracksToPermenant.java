package com.zalvilin.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.database.AccessDatabaseTables;

import java.util.ArrayList;

/**
 * Moves every lesson track record still in the temporary tracks table into the permanent tracks,
 * as a lesson screen does for its own record when it closes. Run when a test or feedback form has
 * been submitted, so the time spent in lessons up to then is counted and goes out with the next
 * upload (EmptySharedPrefrencesForTrack).
 */
public class MoveAllTracksToPermenant extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public MoveAllTracksToPermenant(Context context) {
        // The application context keeps the task from holding on to the screen that started it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a background thread. An empty temporary table does nothing; each record is moved
        // by its own id.
        AccessDatabaseTables tables = new AccessDatabaseTables();
        ArrayList<FeedPostTrackBean> temporaryTracks = tables.getAllTrackRecordFromTemporaryTable(context);
        for (FeedPostTrackBean track : temporaryTracks) {
            tables.moveToOriginalTracks(context, track.getId());
        }
        return null;
    }
}
