/*
 * Walks every stored subscription and downloads the page of each one whose interval has passed and
 * whose hours allow it. It compares a hash of the page with the hash saved last time. A changed
 * hash posts a notification that opens the results viewer, and the check time and new hash are
 * written back for every checked task. check() returns the full list, including tasks that were
 * skipped, so the caller can work out the next alarm.
 */
package ru.jalsatix.subscription.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import ru.jalsatix.subscription.R;
import ru.jalsatix.subscription.service.SubscriptionService;
import ru.jalsatix.subscription.service.Task;
import ru.jalsatix.subscription.view.ViewActivity_;

/** Checks the subscriptions that are due and notifies of the pages that changed. */
public class SubscriptionManager {

    /**
     * Both fields must be set before check() is called; nothing here assigns them.
     */
    Context context;
    SubscriptionService subscriptionService;

    /** Checks the due subscriptions; returns all. */
    public List<Task> check() {
        long now = System.currentTimeMillis();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<Task> tasks = subscriptionService.getTasks();
        for (Task task : tasks) {
            // The hour window includes both ends and may wrap past midnight. With 22 to 6 it
            // accepts 23 and 3 but not 12; with 9 to 17 it accepts 9 through 17; equal ends accept
            // only that hour.
            boolean inPeriod = task.periodFrom <= task.periodTo
                    ? hour >= task.periodFrom && hour <= task.periodTo
                    : hour >= task.periodFrom || hour <= task.periodTo;
            // A task is due once interval minutes have passed since lastCheck, so one that was
            // never checked (lastCheck 0) is due at once. When periodAll is set, the hour window
            // is ignored.
            if (now - task.lastCheck >= task.interval * DateUtils.MINUTE_IN_MILLIS && (task.periodAll || inPeriod)) {
                check(task, now);
            }
        }
        return tasks;
    }

    private void check(Task task, long now) {
        // A failed download waits for the next interval too.
        task.lastCheck = now;
        // Reads the body byte by byte; try-with-resources closes the stream on every exit.
        try (InputStream in = new URL(task.url).openStream()) {
            int page = 1;
            for (int b = in.read(); b >= 0; b = in.read()) {
                // A rolling hash that multiplies by 31 and wraps on int overflow. For the bytes 65
                // and 66: 31*1+65 = 96, then 31*96+66 = 3042.
                page = 31 * page + b;
            }
            String hash = String.valueOf(page);
            // A null stored hash marks the first successful download, so the page is recorded
            // without a notification.
            if (task.hash != null && !task.hash.equals(hash)) {
                notify(task);
            }
            task.hash = hash;
        } catch (IOException ignored) {
        }
        // Saved even when the download failed, so lastCheck still moves forward while the old hash
        // stays.
        subscriptionService.save(task);
    }

    private void notify(Task task) {
        // The task id serves as both the notification id and the PendingIntent request code. Each
        // subscription therefore has one notification that a later change replaces, and the
        // content intents of different subscriptions stay distinct.
        Intent open = ViewActivity_.create(context).taskId(task.id).get();
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(task.title)
                .setContentText(context.getString(R.string.new_results))
                .setSound(task.ringtone == null ? null : Uri.parse(task.ringtone))
                .setContentIntent(PendingIntent.getActivity(context, (int) task.id, open, 0))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify((int) task.id, notification);
    }
}
