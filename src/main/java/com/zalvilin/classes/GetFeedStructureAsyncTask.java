package com.zalvilin.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.database.AccessDatabaseTables;

import java.util.ArrayList;

/**
 * Builds a chapter's stored module structure: its modules (groups), each with its lessons and the
 * lessons' comments and replies, as stored for the chapter's channel and the training batch. The
 * result holds one SubjectTopicFeedBean. Callers usually call doInBackground directly, on their
 * own thread. The annual planner ids identify the planner chapter the structure was opened for;
 * the stored modules are kept per channel and batch, so they don't change the result.
 */
public class GetFeedStructureAsyncTask extends AsyncTask<SubjectTopicFeedBean, Void, SubjectTopicContainerBean> {

    private final Context context;
    private final int trbrefid;

    public GetFeedStructureAsyncTask(Context context, int trbrefid, int aprefid, int slicerefid,
                                     String annualBook, String annualVchapter, int annualBookId, int annualVchapterId) {
        this.context = context;
        this.trbrefid = trbrefid;
    }

    @Override
    public SubjectTopicContainerBean doInBackground(SubjectTopicFeedBean... params) {
        AccessDatabaseTables tables = new AccessDatabaseTables();
        // Only the channel id of the first argument is read. A call with no argument throws.
        SubjectTopicFeedBean chapter = tables.getAllModules(context, params[0].getChannelId(), trbrefid);
        // Each step takes the bean the one before returned. Lessons are added to the loaded
        // modules before comments, and comments before their replies.
        chapter = tables.getAllFeedsLesson(context, chapter, trbrefid);
        chapter = tables.getAllFeedsCommentsLesson(context, chapter, trbrefid);
        chapter = tables.getAllFeedsReplyCommentsLesson(context, chapter, trbrefid);

        SubjectTopicContainerBean containerBean = new SubjectTopicContainerBean();
        // The container always holds exactly one chapter.
        containerBean.classesSubjectBeans = new ArrayList<SubjectTopicFeedBean>();
        containerBean.classesSubjectBeans.add(chapter);
        return containerBean;
    }
}
