/*
 * Ties the library's ServiceIntentBuilder to SchedulingService_, so any Context can build the
 * intent for that service and start it, with no extras added here.
 */
package ru.jalsatix.subscription.background;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/** Builds the intent that starts SchedulingService_. */
public class AlarmScheduler extends ServiceIntentBuilder<AlarmScheduler> {

    public AlarmScheduler(Context context) {
        super(context, SchedulingService_.class);
    }

}
