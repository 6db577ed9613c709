package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;

/**
 * Shown right after a post is bookmarked. The user may rename the bookmark and add a note ("Done"
 * stores them through the host's updateBookMark), or take the bookmark back ("Remove" goes
 * through the host's deleteBookMark). The host is found from the runtime type of the context.
 */
public class BookMarkDialog extends Dialog implements View.OnClickListener {

    /**
     * Done and Remove only act when this is one of the three host activities; with any other
     * context the dialog just closes.
     */
    private Context ctx;
    private BookmarkBean bookmarkBean;
    private EditText bookmarkText, description;

    public BookMarkDialog(Context context, BookmarkBean bookmarkBean) {
        super(context);
        this.ctx = context;
        this.bookmarkBean = bookmarkBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the window throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_book_mark);
        TextView channelName = (TextView) findViewById(R.id.book_mark_channel_name);
        bookmarkText = (EditText) findViewById(R.id.book_mark_text);
        description = (EditText) findViewById(R.id.book_mark_description);
        TextView done = (TextView) findViewById(R.id.book_mark_done);
        TextView remove = (TextView) findViewById(R.id.book_mark_remove);

        channelName.setText(bookmarkBean.getChannelName());
        bookmarkText.setText(bookmarkBean.getBookmarkText());
        // The cursor goes to the end of the name, so typing adds to it.
        bookmarkText.setSelection(bookmarkText.getText().length());
        description.setText(bookmarkBean.getDescription());

        done.setOnClickListener(this);
        remove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values compiles only where ids are final constants, which holds in an
        // app module but not in a library module.
        switch (v.getId()) {
            case R.id.book_mark_done:
                // An emptied name keeps the post title the bookmark was created with.
                String text = bookmarkText.getText().toString().trim();
                if (!text.equalsIgnoreCase("")) {
                    bookmarkBean.setBookmarkText(text);
                }
                // The note is always taken, trimmed, so emptying it clears the stored note.
                bookmarkBean.setDescription(description.getText().toString().trim());
                // The bean passed in is changed in place before the host is told, even when no
                // host matches.
                if (ctx instanceof ChannelPostNewActivity) {
                    ((ChannelPostNewActivity) ctx).updateBookMark(bookmarkBean);
                } else if (ctx instanceof ChannelPostNewNotificationActivity) {
                    ((ChannelPostNewNotificationActivity) ctx).updateBookMark(bookmarkBean);
                } else if (ctx instanceof SingleLessonPostActivity) {
                    ((SingleLessonPostActivity) ctx).updateBookMark(bookmarkBean);
                }
                break;
            // Remove ignores any edits typed into the fields.
            case R.id.book_mark_remove:
                if (ctx instanceof ChannelPostNewActivity) {
                    ((ChannelPostNewActivity) ctx).deleteBookMark(bookmarkBean);
                } else if (ctx instanceof ChannelPostNewNotificationActivity) {
                    ((ChannelPostNewNotificationActivity) ctx).deleteBookMark(bookmarkBean);
                } else if (ctx instanceof SingleLessonPostActivity) {
                    ((SingleLessonPostActivity) ctx).deleteBookMark(bookmarkBean);
                }
                break;
            default:
                break;
        }
        // Both buttons close the dialog after their action.
        dismiss();
    }
}
