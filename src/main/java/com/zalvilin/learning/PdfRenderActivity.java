/*
 * Displays a downloaded PDF one page at a time and records how long the user keeps it open.
 * onCreate deletes a stale copy of the post's document and asks StoryViewerDownload for the file.
 * It then renders the first page through PdfRenderer on a worker task and starts a one-second
 * Handler tick. The tick counts seconds while flagToUpdateSeenLength is false, and lifecycle
 * callbacks flip that flag. On back press the tick reports the count according to fromWhere (a
 * lesson database row, an activity result, or a queued JSON track sent to the server) and then
 * leaves the screen.
 */
package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.StoryViewerDownload;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.ProgressDialog;
import com.zalvilin.widget.TouchImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfRenderActivity extends BaseActivity {

    /**
     * Asset name that openRenderer copies into the target file when that file does not exist yet.
     */
    private static final String FILENAME = "report.pdf";
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor parcelFileDescriptor;
    /**
     * Only one page is kept open at a time: showPage and getBitmaps close it before opening
     * another, and closeRenderer closes it before the renderer.
     */
    private PdfRenderer.Page currentPage;
    /**
     * ofile is what downloadPdf returns; file is whatever loadPdf was last given, and it is the
     * file openRenderer opens.
     */
    private File file = null, ofile = null;
    private int pageIndex;

    @BindView(R.id.button_pre_doc)
    FloatingActionButton prePageButton;

    @BindView(R.id.button_next_doc)
    FloatingActionButton nextPageButton;

    @BindView(R.id.pdf_image)
    TouchImageView imageViewPdf;

    @BindView(R.id.no_internet_connection)
    RelativeLayout noInternetLayout;

    @BindView(R.id.rl_main_layout)
    RelativeLayout mainLayout;

    private int localIdForTrackRecord = 0, rchrefid = 0, channelPostId = 0;
    private View toolbar;
    private Singleton singleton;
    /**
     * Starts true so that the first onResume clears flagToUpdateSeenLength and the tick begins
     * counting seconds.
     */
    private boolean isInBackground = true;
    private boolean writeData = true;
    private String fromWhere;
    /**
     * While false, each tick adds one second to seenLength; while true, each tick flushes
     * seenLength, finishes the screen if backPresses is set, and resets the count to zero.
     */
    private Boolean flagToUpdateSeenLength = true;
    private Runnable runnable;
    private Handler handler;
    private long seenLength;
    /**
     * Milliseconds: read from the intent for CHANNEL callers and returned on exit with the counted
     * seconds added.
     */
    private long sessionTimeforYouTube=0;
    private Boolean backPresses=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdf_render);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(),this,"PDF VIEWER",false);
        ButterKnife.bind(this);
        singleton = Singleton.getReferenceProvider(PdfRenderActivity.this);
        pageIndex = 0;
        Intent i = getIntent();
        String pdfNameForSize = getIntent().getStringExtra("postid");
        // For example, postid "42" and docName "notes.pdf" give "SW-42-notes.pdf".
        String pdfNameForDownload = "SW-" + pdfNameForSize + "-" + getIntent().getStringExtra("docName");
        StoryViewerDownload storyViewerDownload = new StoryViewerDownload(PdfRenderActivity.this);
        String downloadLink = getIntent().getStringExtra("swurl");
        String caller = getIntent().getStringExtra("whichFragment");

        // Remove one older download of this post that has a different document name
        File[] files = storyViewerDownload.getAllFiles(caller);
        if (files != null) {
            for (int k = 0; k < files.length; k++) {
                if (files[k].getName().contains("SW-" + pdfNameForSize) && (!files[k].getName().equalsIgnoreCase(pdfNameForDownload))) {
                    files[k].delete();
                    // Setting k to the array length ends the loop after the first deletion, so at
                    // most one stale file is removed each time the screen opens.
                    k = files.length;
                }
            }
        }

        // The returned file may not exist yet; in that case loadPdf shows nothing unless offline,
        // and fileStatus loads the file once the status reports success.
        ofile = storyViewerDownload.downloadPdf(pdfNameForDownload, downloadLink, caller);
        new TestAsyncForPost().execute();

        // Must run before the tick starts, because every tick reads fromWhere.
        initializationOfTrack();
        timerForEveryTick();
    }

    private void timerForEveryTick() {
        seenLength = 0;
        
        try {
            // Removes any earlier runnable before replacing it, so two ticks never run side by
            // side.
            if (handler != null & runnable != null)
                handler.removeCallbacks(runnable);
            
            runnable = new Runnable() {
                @Override
                public void run() {
                    
                    // Reposts itself first, so the tick keeps firing every second until the
                    // removals in the back-press branch or in onDestroy.
                    handler.postDelayed(this, 1000);
                    if (flagToUpdateSeenLength) {
                        if (fromWhere.equalsIgnoreCase("LESSON")) {
                            AccessDatabaseTables databaseTables = new AccessDatabaseTables();
                            // For LESSON, writes the flushed seconds to the track row named by
                            // localIdForTrackRecord and rchrefid.
                            databaseTables.updateSeenLengthInTrack(PdfRenderActivity.this, seenLength, localIdForTrackRecord, 0, true, 0, rchrefid, true);
                        }
                        
                        // Back was pressed: report the time and leave the screen
                        if (backPresses) {
                            if (fromWhere.equalsIgnoreCase("CHANNEL")) {
                                // seenLength counts seconds, so 45 counted ticks add 45000 ms to
                                // the total handed back.
                                sessionTimeforYouTube=sessionTimeforYouTube + seenLength*1000;
                                Intent i = new Intent();
                                i.putExtra("sessionTimeforYouTube", sessionTimeforYouTube);
                                i.putExtra("seekcount", 0);
                                setResult(RESULT_OK, i);
                            } else if (fromWhere.equalsIgnoreCase("CHANNEL-LIST")) {
                                // For CHANNEL-LIST, queues the seconds into the stored JSON, and
                                // the task then posts the queue to the server.
                                new TestAsync(seenLength).execute("Check");
                            }
                            // Both removals are needed because the postDelayed call above has
                            // already scheduled the next run.
                            handler.removeCallbacks(runnable);
                            handler.removeCallbacksAndMessages(null);
                            // Calls the superclass directly, since this class's onBackPressed only
                            // sets flags; the screen therefore closes up to a second after the
                            // press.
                            PdfRenderActivity.super.onBackPressed();
                        }
                        // Reset after every flush, so each write covers only the time since the
                        // previous flush.
                        seenLength = 0;
                    } else {
                        seenLength = seenLength + 1;
                    }
                }
            };
            // Created on the UI thread in onCreate, so the runnable and super.onBackPressed run on
            // the main looper.
            handler = new Handler();
            handler.postDelayed(runnable, 1000);
        }catch (Exception e){

        }
        
        
    }

    /**
     * Reads the tracking identifiers for the caller type in fromWhere; the extra must be present,
     * because every branch here and in the tick calls equalsIgnoreCase on it.
     */
    private void initializationOfTrack() {
        Intent timeInfo = getIntent();
        if (timeInfo.hasExtra("fromWhere"))
            fromWhere = timeInfo.getStringExtra("fromWhere");
        
        if (fromWhere.equalsIgnoreCase("LESSON")) {
            localIdForTrackRecord = timeInfo.getIntExtra("localIdForTrackRecord", 0);
            rchrefid = timeInfo.getIntExtra("rchrefid", 0);
        } else if (fromWhere.equalsIgnoreCase("CHANNEL")) {
            sessionTimeforYouTube = timeInfo.getLongExtra("sessionTimeforYouTube", 0);
        } else if (fromWhere.equalsIgnoreCase("CHANNEL-LIST")) {
            // postid must be an integer string here, otherwise parseInt throws
            // NumberFormatException.
            channelPostId = Integer.parseInt(getIntent().getStringExtra("postid"));
        }
    }

    @Override
    public void onBackPressed() {
        // Sets both flags so the next tick flushes the count and then leaves the screen; the press
        // itself does not leave.
        backPresses=flagToUpdateSeenLength = true;
    }


    // class usd for background data
    class TestAsync extends AsyncTask<String, Void, Void> {
        /**
         * Seconds to record, passed in from the tick.
         */
        private long seenlngth = 0;

        public TestAsync(long time) {
            seenlngth = time;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Appends one track entry for channelPostId to the JSON array stored under
            // channel_track_details, creating the array when none is stored; entries from earlier
            // sessions stay queued until the server accepts them.
            String array = singleton.getSharedPreferences().getString("channel_track_details", null);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            // The seen date is always formatted in the Asia/Calcutta zone, whatever the device
            // zone, using the yyyy-MM-dd HH:mm:ss pattern.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String localTime = sdf.format(calendar.getTime());
            try {
                double time = seenlngth;
                if (array == null) {
                    JSONArray trackJsonArray = new JSONArray();
                    JSONObject trackObject = new JSONObject();
                    trackObject.put("objectid", channelPostId);
                    trackObject.put("objecttype", "ESCCHP");
                    // time holds whole seconds converted to double, so ceil leaves the value
                    // unchanged; timespent and seenlength carry the same number.
                    trackObject.put("timespent", Math.ceil(time));
                    trackObject.put("seendate", localTime);
                    trackObject.put("seekcount", 0);
                    trackObject.put("seenlength", Math.ceil(time));
                    trackJsonArray.put(trackObject);
                    // commit writes synchronously on this worker thread, so the entry is stored
                    // before onPostExecute reads the array back.
                    singleton.getSharedPreferences().edit().putString("channel_track_details", trackJsonArray.toString()).commit();
                } else {
                    JSONArray jsonArray = new JSONArray(array);
                    JSONObject trackObject = new JSONObject();
                    trackObject.put("objectid", channelPostId);
                    trackObject.put("objecttype", "ESCCHP");
                    trackObject.put("timespent", Math.ceil(time));
                    trackObject.put("seendate", localTime);
                    trackObject.put("seekcount", 0);
                    trackObject.put("seenlength", Math.ceil(time));
                    jsonArray.put(trackObject);
                    singleton.getSharedPreferences().edit().putString("channel_track_details", jsonArray.toString()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the entry is saved, so the request includes it.
            requestForChannelTrack();
        }
    }

    @Override
    protected void onPause() {
        // Any pause stops counting; the screen is marked as backgrounded only when the display is
        // off, which lets onResume restart counting.
        super.onPause();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        flagToUpdateSeenLength = true;
        if (!pm.isScreenOn()) {
            // writeData lets this transition happen once per background period.
            if (writeData) {
                writeData = false;
                isInBackground = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts counting only on the first resume, or after a pause or trim that marked the
        // screen as backgrounded.
        if (isInBackground) {
            writeData = true;
            isInBackground = false;
            flagToUpdateSeenLength = false;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, and it is
        // handled like the display turning off.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (writeData) {
                writeData = false;
                isInBackground = true;
                flagToUpdateSeenLength = true;
            }
        }
    }

    /**
     * Sends every queued track entry as one channel_track_screen request with opcode track-object;
     * with no connection nothing is sent and the entries stay stored.
     */
    private void requestForChannelTrack() {
        RequestBean data = new RequestBean();
        JSONObject request = new JSONObject();
        try {
            String array = singleton.getSharedPreferences().getString("channel_track_details", "");
            JSONArray jsonArray = new JSONArray(array);
            data.setMethod("channel_track_screen");
            request.putOpt("opcode", "track-object");
            request.put("tracks", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.setActivity(PdfRenderActivity.this);
        data.setJsonRequest(request);
        if (ConnectionStatus.isInternetOn(PdfRenderActivity.this))
            new NetworkCallForChannelPost(data, PdfRenderActivity.this).execute();

    }

    /**
     * A success status clears the queue so the same entries are not sent again; any other status
     * keeps them for the next request.
     */
    public void reponseForTrackChannel(ChannelCommonBean channelCommonBean) {

        if (channelCommonBean.getStatus().equalsIgnoreCase("success"))
            singleton.getSharedPreferences().edit().putString("channel_track_details", null).commit();
    }

    /**
     * Shows a progress dialog on the UI thread, renders the first page on a worker thread, then
     * dismisses the dialog.
     */
    class TestAsyncForPost extends AsyncTask<Void,Void,Void>{
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog= new ProgressDialog(PdfRenderActivity.this);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread; showPage passes the bitmap to the UI thread, and the
            // visibility changes in loadPdf are also posted to the UI thread.
            loadPdf(ofile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Opens file1 and shows page pageIndex when the file exists. When it is null or missing, it
     * shows the no-connection layout only if offline and otherwise leaves the layouts as they are.
     * The SDK check limits rendering to API 21 and up, where PdfRenderer exists. An IOException
     * from openRenderer is printed and nothing is shown.
     */
    public void loadPdf(File file1) {
        this.file = file1;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                //Checking if the file exist or not
                if (file1 != null) {
                    if (file1.exists()) {
                        showLayouts(true);
                        openRenderer(getApplicationContext());
                        showPage(pageIndex);
                    } else {
                        if (!ConnectionStatus.isInternetOn(PdfRenderActivity.this)) {
                            showLayouts(false);
                        }
                    }
                } else {
                    if (!ConnectionStatus.isInternetOn(PdfRenderActivity.this)) {
                        showLayouts(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because loadPdf may run on a worker; exactly one of the two layouts
     * ends up visible.
     */
    private void showLayouts(final boolean showMain) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainLayout.setVisibility(showMain ? View.VISIBLE : View.GONE);
                noInternetLayout.setVisibility(showMain ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Renders every page at its native size into an array whose positions match page numbers; it
     * reuses currentPage and leaves the last page open there.
     */
    private Bitmap[] getBitmaps(){
        Bitmap[] bitmaps = new Bitmap[pdfRenderer.getPageCount()];
        for(int index =0;index < pdfRenderer.getPageCount();index++){
            // PdfRenderer allows only one open page at a time, so the previous page is closed
            // first.
            if(null != currentPage) {
                try {
                    currentPage.close();
                } catch (Exception e) {}
            }
            currentPage = pdfRenderer.openPage(index);
            // Important: the destination bitmap must be ARGB (not RGB).
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            bitmaps [index] = bitmap;
        }
        return bitmaps;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending ticks so the runnable does not fire after the activity is gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        try {
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @OnClick(R.id.button_pre_doc)
    public void onPreviousDocClick() {
        // Show the previous page.
        if (null != currentPage) {
            // Runs only once a page is shown; the button is disabled and hidden on page 0, so the
            // UI never asks for index -1.
            showPage(currentPage.getIndex() - 1);
        }

    }

    @OnClick(R.id.button_next_doc)
    public void onNextDocClick() {
        //  Show the next page.
        if (null != currentPage) {
            // Past the last page, showPage returns without any change.
            showPage(currentPage.getIndex() + 1);
        }
    }

    /**
     * If the file is missing, fills it from the bundled asset in 1024-byte chunks, then opens it
     * read-only; the PdfRenderer constructor throws IOException when the content is not a readable
     * PDF.
     */
    private void openRenderer(Context context) throws IOException {
        if (!file.exists()) {
            // Copy the bundled asset into the target file.
            InputStream asset = context.getAssets().open(FILENAME);
            FileOutputStream output = new FileOutputStream(file);
            final byte[] buffer = new byte[1024];
            int size;
            while ((size = asset.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            asset.close();
            output.close();
        }
        parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // capture PdfRenderer.

        if ((null != parcelFileDescriptor)) {
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        }
    }

    /**
     * Closes the page, the renderer and the descriptor in that order, since PdfRenderer refuses to
     * close while a page is open; each close has its own catch so one failure does not skip the
     * rest.
     */
    private void closeRenderer() throws IOException {
        if (null != currentPage) {
            try {
                currentPage.close();
            } catch (Exception e) {
            }
        }
        if (null != pdfRenderer) {
            try {
                pdfRenderer.close();
            } catch (Exception e) {
            }
        }
        if (null != parcelFileDescriptor) {
            try {
                parcelFileDescriptor.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Renders the page on the calling thread into a bitmap three times the page size on each side,
     * for sharper zooming. A 612x792 page becomes 1836x2376 pixels, about 17.4 MB at four bytes
     * per pixel.
     */
    private void showPage(int index) {
        // For example, with 5 pages, index 5 returns here.
        if (pdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != currentPage) {
            try {
                currentPage.close();
            }catch (Exception e){}
        }

        // Use `openPage` to open a specific page in PDF.
        currentPage = pdfRenderer.openPage(index);
        // Important: the destination bitmap must be ARGB (not RGB).
        final Bitmap bmp = Bitmap.createBitmap(currentPage.getWidth() * 3,currentPage.getHeight() * 3
                , Bitmap.Config.ARGB_8888);
        // Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get
        // the default result.
        // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
        currentPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Display the page
        runOnUiThread(new Runnable() {
            // The bitmap and button updates run on the UI thread, whichever thread rendered the
            // page.
            @Override
            public void run() {
                imageViewPdf.setImageBitmap(bmp);
                updateUi();
            }
        });
    }

    /**
     * Disables and hides Previous on page 0 and Next on the last page. With 5 pages at index 4,
     * 4+1 >= 5 hides Next; a one-page document hides both buttons.
     */
    private void updateUi() {
        int index = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();
        prePageButton.setEnabled(0 != index);
        nextPageButton.setEnabled(index + 1 < pageCount);
        if(index==0)
            prePageButton.setVisibility(View.GONE);
        else
            prePageButton.setVisibility(View.VISIBLE);

        if((index+1)>=pageCount)
            nextPageButton.setVisibility(View.GONE);
        else
            nextPageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Requires openRenderer to have succeeded, since pdfRenderer is null until then.
     */
    public int getPageCount() {
        return pdfRenderer.getPageCount();
    }

    /**
     * Reacts to a download status string. Three pause or error states show a modal alert with
     * dialog sequence 1, 2 or 3. STATUS_SUCCESSFUL loads the given file on the calling thread. Any
     * other string is shown as a toast.
     */
    public void fileStatus(String error, File file){
        CommonDialogBean commonDialogBean = new CommonDialogBean();
        commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
        commonDialogBean.setOkText(getResources().getString(R.string.ok));
        commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
        boolean flag = false;
        switch (error) {
            case "ERROR_INSUFFICIENT_SPACE" :
                commonDialogBean.setMainText(getResources().getString(R.string.error_insufficient_space));
                commonDialogBean.setDialogSequence(1);
                flag = true;
                break;
            case "PAUSED_QUEUED_FOR_WIFI" :
                commonDialogBean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                commonDialogBean.setDialogSequence(2);
                flag = true;
                break;
            case "PAUSED_WAITING_FOR_NETWORK" :
                // Shares the message text of PAUSED_QUEUED_FOR_WIFI but uses its own sequence
                // number.
                commonDialogBean.setMainText(getResources().getString(R.string.paused_queued_for_wifi));
                commonDialogBean.setDialogSequence(3);
                flag = true;
                break;
            case "STATUS_SUCCESSFUL" :
                loadPdf(file);
                break;
        }

        // Built for every status but shown only in the three alert cases; taps outside it do not
        // dismiss it.
        CommonDialog commonDialog = new CommonDialog(PdfRenderActivity.this,commonDialogBean);
        commonDialog.setCanceledOnTouchOutside(false);
        if(flag){
            commonDialog.show();
        }
        else
        {
            if(!error.equalsIgnoreCase("STATUS_SUCCESSFUL"))
            ToastLayout.show(PdfRenderActivity.this, error, ToastLayout.sDuration);
        }
    }
}
