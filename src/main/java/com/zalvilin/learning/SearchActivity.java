/*
 * A search screen: the user types a query, can narrow it to the wall, resources and trainings
 * sections with toggle chips, and each query is stored in a local recent-searches table and sent
 * as a JSON request through a network task. That task reports back through responseForSearch,
 * which shows a message on failure or hands the result to populateListView, which builds or
 * extends one expandable group per section. selectedBatch is the shared filter state: the chips
 * toggle it, searchFunctionality turns it into 0/1 section flags, and both submit handlers turn it
 * into an analytics label. Tapping a result opens a lesson post or switches a home tab to a
 * module, and watch data returned from a post is passed to a tracking task.
 */
package com.zalvilin.learning;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.zalvilin.adapter.SearchAdapter;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SearchBucketBean;
import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SearchListBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.AnimatedExpandableListView;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.classes.TrackRecordForChannel;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	SearchView searchView;
	/**
	 * Groups currently shown, one per section header; replaced on a fresh search and appended to
	 * when a later page arrives.
	 */
	private ArrayList<SearchListBean> list = new ArrayList<>();
	private AnimatedExpandableListView expandableListView;
	private SearchAdapter adapter;
	private RelativeLayout filter, filteredView, recentSearchLayout;
	private ImageView indicator;
	private FlowLayout flowLayout;
	/**
	 * Labels of the chips currently switched on; an empty list means no filter, which
	 * searchFunctionality treats as all three sections.
	 */
	private ArrayList<String> selectedBatch = new ArrayList<>();
	/**
	 * Resolved from the home screen's context while the activity is constructed, so Singleton must
	 * already hold the home screen; populateFilters re-reads them each time it runs.
	 */
	public String WALL = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(), R.string.wall);
	public String RESOURCES = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(), R.string.resources);
	public String TRAININGS = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(), R.string.trainings);
	private TextView filterSubmit, clearHistory, warningText;
	/**
	 * Set by networkHitForSearch; when true, populateListView starts a new list instead of
	 * appending to the current one.
	 */
	private Boolean fromSearchBtn = false;
	public String searchText = "";
	private LinearLayout holder;
	private Singleton singleton;
	/**
	 * Used both as group titles and as the keys that find an existing group when a later page is
	 * appended; resourceHeader and RESOURCES come from the same string id.
	 */
	private String wallHeader = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(),R.string.wall_post),
			resourceHeader= Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(),R.string.resources),
			trainingHeader = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(),R.string.trainings);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		singleton = Singleton.getReferenceProvider(this);
		searchView = (SearchView) findViewById(R.id.searchView);
		flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
		filter = (RelativeLayout) findViewById(R.id.rl_filter);
		filteredView = (RelativeLayout) findViewById(R.id.rl_whole_filtered_layout);
		indicator = (ImageView) findViewById(R.id.indicator);
		filterSubmit = (TextView) findViewById(R.id.tv_filter_submit);
		clearHistory = (TextView) findViewById(R.id.tv_clear_history);
		warningText = (TextView)findViewById(R.id.tv_warrning_text);
		holder = (LinearLayout) findViewById(R.id.ll_holder);
		recentSearchLayout = (RelativeLayout)findViewById(R.id.rl_recent_search_layout);

		// Hidden at start; responseForSearch and populateListView replace this text later.
		warningText.setVisibility(View.GONE);
		warningText.setText(Utils.getStringFromId(this,R.string.you_can_search_here));
		indicator.setVisibility(View.VISIBLE);
		indicator.setBackgroundResource(R.drawable.gray_circle);
		searchView.setIconifiedByDefault(false);
		// Needs holder and clearHistory bound above, since it fills one and toggles the other.
		setLastSearches();
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (filteredView.getVisibility() == View.VISIBLE) {
					com.lantemex.util.Utils.collapse(filteredView);
				} else {
					com.lantemex.util.Utils.expand(filteredView);
				}
				// Chips are rebuilt on every toggle so their selected styling follows
				// selectedBatch.
				populateFilters();
			}
		});
		// The filter panel starts open with its chips built once.
		filteredView.setVisibility(View.VISIBLE);
		populateFilters();
		searchView.setFocusable(true);
		searchView.setIconified(false);
		searchView.requestFocusFromTouch();
		searchView.setQueryHint(Utils.getStringFromId(this,R.string.enter_search));

		expandableListView = (AnimatedExpandableListView)
				findViewById(R.id.ex_listview);
		// Results stay hidden until the first response arrives.
		expandableListView.setVisibility(View.GONE);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// For a blank query searchFunctionality only shows a toast, but the tracking below
				// still runs.
				searchFunctionality(query);
				Boolean wall = false, resources =false, trainings = false;
				// Track which sections the search was limited to
				if(selectedBatch.size() ==0){
					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"SEARCH-IN",
							"NONE");
				}else if(selectedBatch.size() ==3){
					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"SEARCH-IN",
							"ALL");
				}else{

					// The label always follows the order W, R, T, whatever order the chips were
					// chosen in: selecting Trainings and then Wall gives "WT".
					for (int i = 0; i < selectedBatch.size(); i++) {
						if (selectedBatch.get(i).equalsIgnoreCase(WALL)) {
							wall = true;
						} else if (selectedBatch.get(i).equalsIgnoreCase(RESOURCES)) {
							resources = true;
						} else if (selectedBatch.get(i).equalsIgnoreCase(TRAININGS)) {
							trainings = true;
						}
					}
					String val= "";
					if(wall){
						val = val+"W";
					}
					if(resources){
						val = val+"R";
					}
					if(trainings){
						val = val+"T";
					}

					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"SEARCH-IN",
							val);

				}

				EduposseApplication.getInstance().trackEvent(
						"SEARCH",
						"SEARCH ACTION",
						"KEY PRESS");
				// Returning true tells SearchView the submit is handled, so it does not run its
				// default search action.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves text changes to SearchView; typing alone sends no
				// request.
				return false;
			}
		});
		filterSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs the same search and tracking as a key press, reading the text now in the
				// box, but labels the action SUBMIT.
				searchFunctionality(searchView.getQuery().toString());
				Boolean wall = false, resources =false, trainings = false;
				if(selectedBatch.size() ==0){
					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"SEARCH-IN",
							"NONE");
				}else if(selectedBatch.size() ==3){
					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"SEARCH-IN",
							"ALL");
				}else{

					for (int i = 0; i < selectedBatch.size(); i++) {
						if (selectedBatch.get(i).equalsIgnoreCase(WALL)) {
							wall = true;
						} else if (selectedBatch.get(i).equalsIgnoreCase(RESOURCES)) {
							resources = true;
						} else if (selectedBatch.get(i).equalsIgnoreCase(TRAININGS)) {
							trainings = true;
						}
					}

					String val= "";
					if(wall){
						val = val+"W";
					}
					if(resources){
						val = val+"R";
					}
					if(trainings){
						val = val+"T";
					}
					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"SEARCH-IN",
							val);

				}
				EduposseApplication.getInstance().trackEvent(
						"SEARCH",
						"SEARCH ACTION",
						"SUBMIT");
			}
		});
		initialzation();
		listener();
	}


	/**
	 * Rebuilds the recent-search rows from the local table; each row keeps its query in its tag,
	 * so a tap reruns that search and puts the text back in the box without submitting it again.
	 */
	private void setLastSearches() {
		holder.removeAllViews();
		ArrayList<String> arrayList = new AccessDatabaseTables().getSearchQueryText(SearchActivity.this);
		for (int i = 0; i < arrayList.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.single_item_for_recent_search, null);
			TextView lastSearch = (TextView) view.findViewById(R.id.tv_last_search);
			lastSearch.setText("" + arrayList.get(i));
			view.setTag(arrayList.get(i));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String tag = (String) view.getTag();
					searchFunctionality(tag);
					EduposseApplication.getInstance().trackEvent(
							"SEARCH",
							"RECENT SEARCH",
							"CLICK");
					searchView.setQuery(tag,false);
				}
			});
			holder.addView(view);
		}
		// The clear-history button shows only while at least one row exists.
		if (arrayList.size() == 0) {
			clearHistory.setVisibility(View.GONE);
		} else {
			clearHistory.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called after each chip tap so the user can keep typing without tapping the box again.
	 */
	private void focusSearchBox() {
		searchView.setEnabled(true);
		searchView.requestFocus();
		openkeyboard();
	}

	private void openkeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideSoftKeyboard
		// does.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * A query that is empty or only whitespace produces a toast and no request. Otherwise each
	 * section flag is 1 when its chip is on, or all three are 1 when none is: with only Resources
	 * selected the options are cl_wall 0, cl_resources 1, cl_trainings 0.
	 */
	private void searchFunctionality(String value) {
		hideSoftKeyboard();
            if (value.trim().equalsIgnoreCase("")) {
                ToastLayout.show(SearchActivity.this, Utils.getStringFromId(this, R.string.please_enter_search_text), ToastLayout.sDuration);
            } else {
		boolean clWall = false,clResources=false,clTrainings=false;
		if (selectedBatch.size() > 0) {
			for (int i = 0; i < selectedBatch.size(); i++) {
				if (selectedBatch.get(i).equalsIgnoreCase(WALL)) {
					clWall = true;
				} else if (selectedBatch.get(i).equalsIgnoreCase(RESOURCES)) {
					clResources = true;
				} else if (selectedBatch.get(i).equalsIgnoreCase(TRAININGS)) {
					clTrainings = true;
				}
			}
		} else {
			clWall = true;
			clResources = true;
			clTrainings = true;
		}

		JSONObject searchingOptions = new JSONObject();
		try {
			searchingOptions.put("cl_wall",clWall?1:0);
			searchingOptions.put("cl_resources",clResources?1:0);
			searchingOptions.put("cl_trainings",clTrainings?1:0);
		} catch (JSONException e) {
		}

		// A fresh search: clicked is true, so three rows per section are requested from offset 0,
		// with a loading dialog.
		networkHitForSearch(searchingOptions, value, true, 0);
	}
	}

	/**
	 * Rebuilds the three chips; a chip is drawn selected when its label matches an entry in
	 * selectedBatch, ignoring case. The labels are re-read first so they match what selectedBatch
	 * holds.
	 */
	private void populateFilters() {
		WALL = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(), R.string.wall);
		RESOURCES = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(), R.string.resources);
		TRAININGS = Utils.getStringFromId((Context) Singleton.getSingleton().getHomeScreen(), R.string.trainings);
		flowLayout.removeAllViews();
		ArrayList<String> list = new ArrayList<>();
		list.add(WALL);
		list.add(RESOURCES);
		list.add(TRAININGS);
		// Any exception here is swallowed, which can leave only some chips in the row.
		try {
			for (int i = 0; i < list.size(); i++) {
				HelveticaLightTextView editText = (HelveticaLightTextView) LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.single_textview_selection, flowLayout, false);
				boolean isAlreadySelected = false;
				for (int j = 0; j < selectedBatch.size(); j++) {
					if (list.get(i).equalsIgnoreCase(selectedBatch.get(j))) {
						isAlreadySelected = true;
						break;
					}
				}
				if (isAlreadySelected) {
					editText.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selected));
					editText.setTextColor(getResources().getColor(R.color.white));
				} else {
					editText.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_selection));
					editText.setTextColor(getResources().getColor(R.color._049FD9));
				}
				editText.setText(list.get(i));
				editText.setTag(list.get(i));
				editText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Toggles this chip's label in selectedBatch, redraws the chips, then
						// turns the indicator blue when any filter is on and gray when none is.
						String tag = (String) view.getTag();
						boolean remove = false;
						for (int i = 0; i < selectedBatch.size(); i++) {
							if (tag.equalsIgnoreCase(selectedBatch.get(i))) {
								selectedBatch.remove(i);
								remove = true;
								break;
							}
						}
						if (!remove) {
							selectedBatch.add(tag);
						}
						populateFilters();
						if(selectedBatch.size() == 0){
							indicator.setBackgroundResource(R.drawable.gray_circle);
						}else{
							indicator.setBackgroundResource(R.drawable.blue_circle);
						}
						focusSearchBox();
					}
				});
				flowLayout.addView(editText);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Records the query in history, then sends the request. With clicked false it asks for ten
	 * rows per page from the given offset, and populateListView appends them to the shown groups.
	 */
	public void networkHitForSearch(JSONObject searchingOptions, String value, Boolean clicked, int offset) {
		fromSearchBtn = clicked;
		searchText = value;
		// Every call records the text, including calls for later pages of the same query. Below
		// ten stored entries the text is simply inserted; at ten or more, a delete call runs
		// before the insert.
		int count = new AccessDatabaseTables().getSearchQueryCount(SearchActivity.this);
		if(count < 10){
			new AccessDatabaseTables().insertSearchQueryText(SearchActivity.this, value);
		}else{
			new AccessDatabaseTables().deleteLastQueryTxt(SearchActivity.this, value);
			new AccessDatabaseTables().insertSearchQueryText(SearchActivity.this, value);
		}
		new AccessDatabaseTables().getSearchQueryText(SearchActivity.this);
		RequestBean bean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			bean.setActivity(SearchActivity.this);
			bean.setMethod("search_results");
			jsonObject.putOpt("opcode", "cl_search");
			jsonObject.put("searching_keyword", value);
			jsonObject.put("searching_options",searchingOptions);
			// Three rows per section for a fresh search, ten for a page request.
			if(clicked){
				jsonObject.put("size",3);
			}else {
				jsonObject.put("size",10);
			}
			jsonObject.put("offset", offset);
			jsonObject.put("match_type","match_phrase");
			jsonObject.put("searching_column","post_description");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (clicked) {
			bean.setDialogShow(true);
		}
		bean.setJsonRequest(jsonObject);
		// When offline no request is sent; noInternetConnection is called instead.
		if (ConnectionStatus.isInternetOn(SearchActivity.this)) {
			NetworkCallForHomeScreen networkCallForHomeScreen = new NetworkCallForHomeScreen(bean, SearchActivity.this);
			networkCallForHomeScreen.execute();
		} else {
			Utils.noInternetConnection(SearchActivity.this);
		}
	}

	/**
	 * Called with the parsed response. A null bean, a missing status or a status other than
	 * "success" is a failure.
	 */
	public void responseForSearch(SearchBucketBean bean) {
		expandableListView.setVisibility(View.VISIBLE);
		if (bean == null || bean.getStatus() == null || !bean.getStatus().equalsIgnoreCase("success")) {
			// On failure the shown groups are cleared. Since list was just emptied, the warning
			// always appears: the server's message if there is one, otherwise the fixed text.
			list = new ArrayList<>();
			if (adapter == null) {
				adapter = new SearchAdapter(SearchActivity.this, list);
				expandableListView.setAdapter(adapter);
			} else {
				adapter.update(list);
			}
			// Recent searches are hidden too, so only the warning shows.
			recentSearchLayout.setVisibility(View.GONE);
			if (list.size() == 0) {
				warningText.setVisibility(View.VISIBLE);
				if (bean != null) {
					if (bean.getMessage() != null) {
						warningText.setText(""+bean.getMessage());
					}else{
						warningText.setText("Search feature is currently unavailable, please try after sometime.");
					}
				}else{
					warningText.setText("Search feature is currently unavailable, please try after sometime.");
				}
			} else {
				warningText.setVisibility(View.GONE);
			}
		} else {
			warningText.setVisibility(View.GONE);
			populateListView(bean);
		}
	}

	/**
	 * A fresh search, or an empty list, starts new groups; otherwise the page is merged into the
	 * existing groups.
	 */
	private void populateListView(SearchBucketBean bean) {
		if (list == null || list.size() == 0 || fromSearchBtn) {
			list = new ArrayList<>();
		}
		SearchListBean listBean;
		if (list.size() == 0) {

			// A section gets a group only when it returned rows. seeMore is set when the rows held
			// differ from the section's total: three wall rows with a wall count of 12 gives true,
			// and a count of 3 gives false.
			if(bean.getWallSearchBeans().size() > 0){
				listBean = new SearchListBean();
				listBean.setHeader(wallHeader);
				listBean.setSearchDeatilBeans(bean.getWallSearchBeans());
				if(listBean.getSearchDeatilBeans().size() != bean.getWallCount()){
					listBean.setSeeMore(true);
				}else{
					listBean.setSeeMore(false);
				}
				list.add(listBean);
			}

			if(bean.getResourcesSearchBeans().size() > 0){
				listBean = new SearchListBean();
				listBean.setHeader(resourceHeader);
				listBean.setSearchDeatilBeans(bean.getResourcesSearchBeans());
				if(listBean.getSearchDeatilBeans().size() != bean.getResourcesCount()){
					listBean.setSeeMore(true);
				}else{
					listBean.setSeeMore(false);
				}
				list.add(listBean);
			}

			if(bean.getTrainingSearchBeans().size() > 0){
				listBean = new SearchListBean();
				listBean.setHeader(trainingHeader);
				listBean.setSearchDeatilBeans(bean.getTrainingSearchBeans());
				if(listBean.getSearchDeatilBeans().size() != bean.getTrainingCount()){
					listBean.setSeeMore(true);
				}else{
					listBean.setSeeMore(false);
				}
				list.add(listBean);
			}

		} else {
			// Each page is merged into the group with the matching header. seeMore is recomputed
			// only when the page brought rows for that section: 3 shown plus 10 new makes 13,
			// which against a total of 13 clears the flag. A section with no group from the first
			// page never gets one later.
			for (int i=0; i< list.size(); i++){
				if(list.get(i).getHeader().equalsIgnoreCase(wallHeader)){
					list.get(i).getSearchDeatilBeans().addAll(bean.getWallSearchBeans());
					if(bean.getWallSearchBeans().size() > 0) {
						if (list.get(i).getSearchDeatilBeans().size() != bean.getWallCount()) {
							list.get(i).setSeeMore(true);
						} else {
							list.get(i).setSeeMore(false);
						}
					}
				}else if(list.get(i).getHeader().equalsIgnoreCase(resourceHeader)){
					list.get(i).getSearchDeatilBeans().addAll(bean.getResourcesSearchBeans());
					if(bean.getResourcesSearchBeans().size() > 0) {
						if (list.get(i).getSearchDeatilBeans().size() != bean.getResourcesCount()) {
							list.get(i).setSeeMore(true);
						} else {
							list.get(i).setSeeMore(false);
						}
					}
				}else if(list.get(i).getHeader().equalsIgnoreCase(trainingHeader)){
					list.get(i).getSearchDeatilBeans().addAll(bean.getTrainingSearchBeans());
					if(bean.getTrainingSearchBeans().size() > 0) {
						if (list.get(i).getSearchDeatilBeans().size() != bean.getTrainingCount()) {
							list.get(i).setSeeMore(true);
						} else {
							list.get(i).setSeeMore(false);
						}
					}
				}
			}
		}

		// The adapter is created once, then given each new list.
		if (adapter == null) {
			adapter = new SearchAdapter(SearchActivity.this, list);
			expandableListView.setAdapter(adapter);
		} else {
			adapter.update(list);
		}
		// When no group is left, the recent searches return. The "try another" text is set but
		// stays hidden until responseForSearch shows the warning.
		if(list.size() == 0){
			recentSearchLayout.setVisibility(View.VISIBLE);
			setLastSearches();
			warningText.setVisibility(View.GONE);
			warningText.setText(Utils.getStringFromId(this,R.string.please_try_again_with_another));
		}else{
			recentSearchLayout.setVisibility(View.GONE);
			warningText.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard and drops focus from the search box, but only when some view has focus.
	 */
	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
			searchView.clearFocus();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

		// This menu SearchView is a local widget separate from the searchView field, bound to this
		// activity's searchable configuration.
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.search) {

			// Starts the platform search request for this activity.
			onSearchRequested();
			return true;
		} else
			return super.onOptionsItemSelected(menuItem);
	}

	private void listener() {
		clearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletes every stored query, then rebuilds the rows, so both the rows and the
				// clear button disappear.
				new AccessDatabaseTables().deleteAllRecentHistoryInSearch(SearchActivity.this);
				setLastSearches();
			}
		});
	}

	private void initialzation() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Opens a post page through a URL built from the three ids: post 42, chapter 7 and reference 3
	 * give "post.html?chapter=SEARCH&post=42&chapterid=7&trbrefid=3" after the base URL, and the
	 * page is marked as opened from SEARCH.
	 */
	public void openLessonPost(int postId, int interlinkingId, int trainingRefId) {
		String path = ConstantValues.ZALVILIN_URL+"post.html?chapter=SEARCH&post="+postId+"&chapterid="+interlinkingId+"&trbrefid="+trainingRefId;
		Intent i = new Intent(SearchActivity.this,SingleLessonPostActivity.class);
		i.putExtra("interlinkingurl",path);
		i.putExtra("originFrom","SEARCH");
		startActivity(i);
	}

	/**
	 * A reference id of -1 sends the module to the in-class resources tab (index 3); any other id
	 * goes to the training tab (index 1). The home screen must be a BaseHomeActivity. finish then
	 * closes search so the user lands on the module.
	 */
	public void openModulePage(SearchDeatilBean deatil) {

		SubjectTopicFeedBean bean =new SubjectTopicFeedBean();
		bean.setChannelId(deatil.getChapterId());
		bean.setTrbRefid(deatil.getTrbrefId());
		if(deatil.getTrbrefId()==-1){ // For In-Class
			((BaseHomeActivity) singleton.getHomeScreen()).switchTabsMannually(3);
			singleton.getInClassResourcesBaseFragment().openModule(bean);

		}else {
			((BaseHomeActivity) singleton.getHomeScreen()).switchTabsMannually(1);
			singleton.getTrainingHomeFragment().openModule(bean);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the channel result code with data is handled. Missing extras default to 0 or null,
		// and the tracking task is tagged SEARCH with -1.
		if (resultCode == ConstantValues.CHANNEL_RESULT_CODE) {
			if (data != null) {
				// Post id for validation
				int postIdForValidation = data.getIntExtra("postId", 0);
				String StartDateTime = data.getStringExtra("startDatetime");
				double elapseTime = data.getDoubleExtra("elapseTime", 0);
				double totalTime = data.getDoubleExtra("seenlength", 0);
				// Seek Count
				int seekCount = data.getIntExtra("seekcount", 0);
				new TrackRecordForChannel(StartDateTime, postIdForValidation, elapseTime, totalTime, SearchActivity.this,seekCount, "SEARCH", -1).execute("Check");
			}
		}
	}
}
