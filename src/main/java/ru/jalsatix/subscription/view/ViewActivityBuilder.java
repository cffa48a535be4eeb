/*
 * Targets ViewActivity_ and puts the subscription id under the shared task id key; the viewer uses
 * it to load the URL and to cancel that subscription's notification.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.content.Context;

/** Builds the intent that opens the results viewer on a subscription. */
public class ViewActivityBuilder extends ActivityBuilder<ViewActivityBuilder> {

    public ViewActivityBuilder(Context context) {
        super(context, ViewActivity_.class);
    }

    public ViewActivityBuilder(Fragment fragment) {
        super(fragment.getActivity(), ViewActivity_.class);
    }

    public ViewActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), ViewActivity_.class);
    }

    /**
     * Stored as a long; the viewer casts it to int to get the notification id.
     */
    public ViewActivityBuilder taskId(long taskId) {
        return extra(TASK_ID, taskId);
    }

}
