/*
 * Each run has the subscription manager check the subscriptions that are due, then sets one
 * wake-up alarm at the shortest interval among all subscriptions. The alarm fires a broadcast to
 * AlarmReceiver_, so every run schedules the next one.
 */
package ru.jalsatix.subscription.background;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.format.DateUtils;

import ru.jalsatix.subscription.manager.SubscriptionManager;
import ru.jalsatix.subscription.service.Task;

/** Checks the subscriptions, then sets the next alarm. */
public abstract class ServiceBase extends IntentService {

    /**
     * Must be set before onHandleIntent runs; nothing here assigns it.
     */
    SubscriptionManager subscriptionManager;

    public ServiceBase() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Zero means no interval seen yet; intervals 15, 60 and 30 give 15. With no subscriptions
        // it stays 0 and no alarm is set, so the runs stop until something starts the service
        // again.
        int interval = 0;
        for (Task task : subscriptionManager.check()) {
            interval = interval == 0 ? task.interval : Math.min(interval, task.interval);
        }
        // Request code 0, flags 0 and the same intent give the same PendingIntent on every run, so
        // AlarmManager replaces the earlier alarm instead of adding another.
        if (interval > 0) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + interval * DateUtils.MINUTE_IN_MILLIS,
                    PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver_.class), 0));
        }
    }

}
