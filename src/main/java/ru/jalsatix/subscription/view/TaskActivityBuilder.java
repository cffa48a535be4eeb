/*
 * Targets TaskActivity_. Without a taskId extra the form reads id 0 and edits a new subscription;
 * with one it loads that row.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.content.Context;

/** Builds the intent that opens the task form. */
public class TaskActivityBuilder extends ActivityBuilder<TaskActivityBuilder> {

    public TaskActivityBuilder(Context context) {
        super(context, TaskActivity_.class);
    }

    public TaskActivityBuilder(Fragment fragment) {
        super(fragment.getActivity(), TaskActivity_.class);
    }

    public TaskActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), TaskActivity_.class);
    }

    /**
     * Stored as a long under the shared key, which the form reads back with getLongExtra and a
     * default of 0.
     */
    public TaskActivityBuilder taskId(long taskId) {
        return extra(TASK_ID, taskId);
    }

}
