/*
 * Lets the user pick contacts for a new group, or for an existing group that participants are
 * being added to, then either hands the picks to the group-creation screen or sends them straight
 * to the server. onCreate shows stored contacts from the local database at once when they exist;
 * otherwise it reads contacts in the background first, and after that read it reloads the list
 * from the database into the adapter. The public add and remove methods keep the selection, which
 * is capped by a stored limit. The floating button then routes on groupId: zero starts the next
 * screen for a result, and nonzero posts an invite request whose reply is handled by
 * responseGroupCreation.
 */
package com.zalvilin.learning;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.zalvilin.adapter.UserContactsListAdapter;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserCommonContactsBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ReadContacts;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListForGroupCreationActivity extends
        BaseActivity {

    private ArrayList<UserContactsBean> userContacts;
    private UserContactsListAdapter adapter;
    private ListView listView;
    private FloatingActionButton fab;
    private RelativeLayout rl_progressBar;
    private Singleton singleton;
    private EditText searchBox;
    private RelativeLayout rl_searchBox;
    private RelativeLayout rl_back;
    /**
     * Contacts the user has chosen, in the order they were chosen. The button sends this list, and
     * its size is checked against the member limit.
     */
    private ArrayList<UserContactsBean> finalConactListForSubmission = new ArrayList<>();
    /**
     * Zero means a new group. A nonzero id read from the groupId extra means participants are
     * being added to that existing group, which changes both the title and what the button does.
     */
    private long groupId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        singleton = Singleton.getReferenceProvider(this);

        ActionBar actionBar = getSupportActionBar();

        Intent intent = getIntent();

        if (intent.hasExtra("groupId")) {
            groupId = intent.getExtras().getLong("groupId", 0);

            HeaderImplementation.subTitle(actionBar, this,
                    GetString.get(this, R.string.edit_group),
                    GetString.get(this, R.string.add_participants), false);
        } else {

            HeaderImplementation.subTitle(actionBar, this,
                    GetString.get(this, R.string.new_group),
                    GetString.get(this, R.string.add_participants), false);
        }


        initialization();
        listener();
        // The search box stays hidden until a contact list has been loaded; both load paths below
        // show it again.
        searchBox.setVisibility(View.GONE);
        rl_searchBox.setVisibility(View.GONE);


        userContacts = new ArrayList<>();
        adapter = new UserContactsListAdapter(this, userContacts);
        listView.setAdapter(adapter);

        rl_progressBar.setVisibility(View.VISIBLE);

        // Only results 0 and 1 are handled. For 0, contacts are read in the background before
        // anything is shown. For 1, the stored contacts are shown right away and then reread in
        // the background to pick up changes. Any other value leaves the progress bar showing.
        int isExist = new AccessDatabaseTables().
                userContactsExist(this);

        if (isExist == 0) {
            new TestAsyncForContactsDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (isExist == 1) {
            userContacts = new AccessDatabaseTables().
                    getAllUserContactsData(this);
            rl_progressBar.setVisibility(View.GONE);
            adapter.update(userContacts);
            rl_searchBox.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.VISIBLE);
            new AsyncForUpdateContactsDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        searchingContacts();
    }


    private void searchingContacts() {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query resets the list through filterAccordingToType with an empty type.
                // Any other text filters by that text, also with an empty second argument.
                if (s.toString().equalsIgnoreCase("")) {
                    adapter.filterAccordingToType("");
                } else {
                    adapter.filter(s.toString(), "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initialization() {

        listView = findViewById(R.id.listView);
        fab = findViewById(R.id.fab);
        rl_progressBar = findViewById(R.id.rl_progressBar);
        searchBox = findViewById(R.id.et_search);
        // The box is not focusable at start, so it takes no focus until it is touched; the touch
        // listener turns focus back on.
        searchBox.setFocusable(false);
        rl_searchBox = findViewById(R.id.rl_search_item);
    }

    private void listener() {

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                searchBox.setFocusableInTouchMode(true);
                // Returning false lets the touch carry on to the box's normal handling, so this
                // same touch can focus it.
                return false;
            }
        });



        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With at least one pick, groupId decides the path. For a new group, the picks
                // travel in a Serializable bundle to GroupCreationActivity under request code
                // 1001, which onActivityResult watches. For an existing group, they are posted
                // right away.
                if (finalConactListForSubmission.size() > 0) {
                    if (groupId == 0) {
                        Intent intent = new Intent(ContactListForGroupCreationActivity.this, GroupCreationActivity.class);
                        UserCommonContactsBean dataObject = new UserCommonContactsBean();
                        dataObject.setUserContactsBeans(finalConactListForSubmission);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", dataObject);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1001);
                    } else {

                        netWorkHitForGroupCreation();
                    }
                } else {
                    ToastLayout.show(ContactListForGroupCreationActivity.this,
                            GetString.get(ContactListForGroupCreationActivity.this,
                                    R.string.please_select_at_least_one_contact),
                            ToastLayout.sDuration);
                }
            }
        });
    }


    /**
     * Builds an invite request for the existing group: the opcode, the group id as lcgrefid, and a
     * grpmembers array with one name and phone object per pick. For example, two picks give two
     * entries.
     */
    private void netWorkHitForGroupCreation() {

        RequestBean requestBean = new RequestBean();

        JSONObject jsonRequest = new JSONObject();

        try {

            jsonRequest.put("opcode", "cl-lc-group-edit-invite-member");
            jsonRequest.put("lcgrefid", groupId);

            JSONArray grpMemberList = new JSONArray();

            for (int i = 0; i < finalConactListForSubmission.size(); i++) {
                JSONObject inner = new JSONObject();

                // Appending an empty string turns each value into a string, so a null name or
                // number is sent as the text null.
                inner.put("membername", finalConactListForSubmission.get(i).getContactName() + "");

                inner.put("memberphone", finalConactListForSubmission.get(i).getContactNumber() + "");

                grpMemberList.put(inner);
            }

            jsonRequest.put("grpmembers", grpMemberList);

        } catch (JSONException e) {
            // On a JSON error the trace is printed, and the request still goes out with whatever
            // fields were put before the error.
            e.printStackTrace();
        }

        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        requestBean.setMethod("add_group_for_online_classes");

        // The request is sent only when a connection is found; otherwise the no-connection handler
        // runs and nothing is sent.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Handles the reply to the invite call. On a success status, matched regardless of case, it
     * returns RESULT_OK and leaves. On any other status that carries a message, the message is
     * shown. A null bean or null status does nothing.
     */
    public void responseGroupCreation(GroupCreateCommonBean dataObject) {
        if (dataObject != null && dataObject.getStatus() != null
                && dataObject.getStatus().equalsIgnoreCase("success")) {
            setResult(RESULT_OK);
            onBackPressed();
        } else if (dataObject != null && dataObject.getStatus() != null
                && dataObject.getMessage() != null) {
            ToastLayout.show(this, "" + dataObject.getMessage(),
                    ToastLayout.sDuration);
        }
    }

    /**
     * Adds a pick only while the list is below the limit stored as maxmembersingroup, which is 10
     * when unset. With a limit of 10 and 9 picks, 10 > 9 holds and the tenth is added. At 10
     * picks, 10 > 10 fails, a toast names the limit, and false is returned.
     */
    public Boolean addContactToFinalList(UserContactsBean userContactsBean) {
        Boolean addData = false;
        int maxCount = singleton.getSharedPreferences().getInt("maxmembersingroup", 10);
        if (maxCount > finalConactListForSubmission.size()) {
            finalConactListForSubmission.add(userContactsBean);
            addData = true;
        } else {


            ToastLayout.show(this,
                    String.format(GetString.get(this, R.string.you_can_only_add_n_particpants),
                            maxCount),
                    ToastLayout.sDuration);
        }

        return addData;
    }

    /**
     * Removes the first pick whose local database id matches; if none matches, the list is left as
     * it is. The break stops the loop right after the removal, so the shifted indexes are never
     * visited.
     */
    public void removeFromFinalList(UserContactsBean userContactsBean) {

        for (int i = 0; i < finalConactListForSubmission.size(); i++) {
            if (finalConactListForSubmission.get(i).getLocalDbId() ==
                    userContactsBean.getLocalDbId()) {
                finalConactListForSubmission.remove(i);
                break;
            }
        }
    }

    /**
     * First-run load: reads device contacts off the main thread. It then ignores the returned list
     * and reloads from the local database before hiding the progress bar and showing search.
     */
    class TestAsyncForContactsDetails extends AsyncTask<Void, Void, ArrayList<UserContactsBean>> {

        @Override
        protected ArrayList<UserContactsBean> doInBackground(Void... voids) {
            ArrayList<UserContactsBean> getData = ReadContacts.readContacts(ContactListForGroupCreationActivity.this);
            return getData;
        }

        @Override
        protected void onPostExecute(ArrayList<UserContactsBean> userContactsBeans) {
            super.onPostExecute(userContactsBeans);
            userContacts = new AccessDatabaseTables().
                    getAllUserContactsData(ContactListForGroupCreationActivity.this);
            rl_progressBar.setVisibility(View.GONE);
            adapter.update(userContacts);
            rl_searchBox.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Background refresh after the stored list is shown: reads contacts again, then reloads the
     * list from the database.
     */
    class AsyncForUpdateContactsDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {


            ReadContacts.readContacts(ContactListForGroupCreationActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<UserContactsBean> userContactsBeans = new ArrayList<>();

            userContactsBeans = new AccessDatabaseTables().
                    getAllUserContactsData(ContactListForGroupCreationActivity.this);

            // The shown list is replaced only when the number of contacts has changed. It is
            // refilled in place, so the same list object stays in use.
            if (userContactsBeans.size() != userContacts.size()) {
                userContacts.clear();
                userContacts.addAll(userContactsBeans);
                adapter.update(userContacts);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the group-creation screen started by the button. When that screen succeeds,
        // this one passes RESULT_OK on and closes as well.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }

    /**
     * Collects the picks whose checked flag is 1 into a list and into a JSON array of phone number
     * and local id, then shows the count of those picks as a toast.
     */
    class TestAsyncForRequestContacts extends AsyncTask<Void, Void, ArrayList<UserContactsBean>> {

        @Override
        protected ArrayList<UserContactsBean> doInBackground(Void... voids) {
            ArrayList<UserContactsBean> getData = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray();

                ArrayList<UserContactsBean> uncheckedContacts =
                        finalConactListForSubmission;
                for (int i = 0; i < uncheckedContacts.size(); i++) {
                    if (uncheckedContacts.get(i).getChecked() == 1) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phonenumber", uncheckedContacts.get(i).
                                getContactNumber());
                        jsonObject.put("dbid", uncheckedContacts.get(i).
                                getLocalDbId());

                        jsonArray.put(jsonObject);

                        getData.add(uncheckedContacts.get(i));
                    }


                }


                jsonArray.toString();


            } catch (Exception e) {

            }

            return getData;
        }

        @Override
        protected void onPostExecute(ArrayList<UserContactsBean> userContactsBeans) {
            super.onPostExecute(userContactsBeans);
            ToastLayout.show(ContactListForGroupCreationActivity.this,
                    "" + userContactsBeans.size(), ToastLayout.sDuration);
        }
    }


    /**
     * Hides the soft keyboard through the shared Singleton, passing the search box as the view.
     */
    public void hideAnyKeyboardShown() {

        Singleton.getReferenceProvider(this).hideKeyboard(searchBox, this);

    }
}
