package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;

import java.util.ArrayList;

/**
 * The posts the user bookmarked: wall posts open in the post screen, lesson posts through their
 * link in the lesson screen. A bookmark is removed from its row's cross. The lesson-feed reply
 * (get_feed_for_modules_subject_notification) only reports a failure here.
 */
public class BookMarkActivity extends BaseActivity {

	/**
	 * The adapter reads this field directly. Replacing it in onResume and then notifying is enough
	 * to show the new rows.
	 */
	private ArrayList<BookmarkBean> bookmarks = new ArrayList<BookmarkBean>();
	private BookmarkAdapter adapter;
	private TextView emptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_mark);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.book_mark_title), false);
		EduposseApplication.getInstance().trackScreenView("BOOKMARKS");
		emptyText = (TextView) findViewById(R.id.tv_book_mark_empty);
		ListView bookmarkList = (ListView) findViewById(R.id.lv_book_marks);
		adapter = new BookmarkAdapter(this);
		bookmarkList.setAdapter(adapter);
		bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openBookmark(bookmarks.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A post screen may have removed or added a bookmark meanwhile.
		bookmarks = new AccessDatabaseTables().getAllBookmarks(this);
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(bookmarks.size() == 0 ? View.VISIBLE : View.GONE);
	}

	private void openBookmark(BookmarkBean bean) {
		// The "CHANNEL" type is matched ignoring case. Any other type opens only when it has a
		// non-empty link, so tapping a lesson bookmark without a URL does nothing.
		if (bean.getPostType().equalsIgnoreCase("CHANNEL")) {
			Intent intent = new Intent(this, ChannelPostNewActivity.class);
			intent.putExtra("postId", bean.getPostid());
			intent.putExtra("sessionscreen", "BOOKMARK");
			startActivity(intent);
		} else if (bean.getPostUrl() != null && !bean.getPostUrl().equalsIgnoreCase("")) {
			Intent intent = new Intent(this, SingleLessonPostActivity.class);
			intent.putExtra("interlinkingurl", bean.getPostUrl());
			intent.putExtra("fromNotification", true);
			startActivity(intent);
		}
	}

	private void removeBookmark(BookmarkBean bean) {
		new AccessDatabaseTables().deleteBookmark(this, bean);
		// bean is the same object held in bookmarks, so remove finds it even when BookmarkBean
		// compares by identity.
		bookmarks.remove(bean);
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(bookmarks.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** The reply to get_feed_for_modules_subject_notification. */
	public void responseForLessonFeedPost(SubjectTopicContainerBean bean) {
		// Only a failure is shown; a successful reply needs nothing on this screen.
		if (!bean.response.equalsIgnoreCase("success")) {
			ToastLayout.show(this, bean.message, ToastLayout.sDuration);
		}
	}

	private class BookmarkAdapter extends BaseAdapter {

		private final Context context;

		BookmarkAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return bookmarks.size();
		}

		@Override
		public BookmarkBean getItem(int position) {
			return bookmarks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index is used as the id, so ids shift when a bookmark above is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled one is given. Rows are reused, so
				// every field and the listener are set again on each call.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_book_mark, parent, false);
			}
			// An empty bookmark text falls back to the post description.
			final BookmarkBean bean = bookmarks.get(position);
			((TextView) convertView.findViewById(R.id.tv_book_mark_channel)).setText(bean.getChannelName());
			((TextView) convertView.findViewById(R.id.tv_book_mark_text)).setText(
					bean.getBookmarkText().equalsIgnoreCase("") ? bean.getDescription() : bean.getBookmarkText());
			// The listener is replaced on every bind so a recycled row removes the bookmark it
			// shows now, not the one it first showed.
			convertView.findViewById(R.id.iv_book_mark_remove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeBookmark(bean);
				}
			});
			return convertView;
		}
	}
}
