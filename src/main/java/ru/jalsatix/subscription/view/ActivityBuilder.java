/*
 * Base of the activity intent builders. It holds the extra keys the activities read back, and it
 * starts for-result launches by casting the builder's context to an Activity.
 */
package ru.jalsatix.subscription.view;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/** Shared part of the activity builders: starts the intent from their activity. */
public abstract class ActivityBuilder<I extends ActivityBuilder<I>> extends ActivityIntentBuilder<I> {

    static final String TASK_ID = "taskId";
    static final String URL = "url";

    ActivityBuilder(Context context, Class<?> activity) {
        super(context, activity);
    }

    /**
     * The context must be an Activity or this throws ClassCastException; the request code comes
     * back to that activity's onActivityResult.
     */
    @Override
    public void startForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
