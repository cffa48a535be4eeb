/*
 * Reuses the search page's WebView for one subscription. onCreate cancels the notification posted
 * under that id and turns the id into a URL extra before initViews loads it. refresh reloads the
 * page currently shown.
 */
package ru.jalsatix.subscription.view;

import android.app.NotificationManager;
import android.os.Bundle;

import ru.jalsatix.subscription.service.SubscriptionService;

/** The results viewer: the search page on a subscription's URL, cancelling its notification. */
public class ViewBaseActivity extends SearchBaseActivity {

    NotificationManager notificationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long taskId = getIntent().getLongExtra(ActivityBuilder.TASK_ID, 0);
        // The same int cast SubscriptionManager.notify applies to the id, so the two ids match.
        notificationManager.cancel((int) taskId);
        // Loaded by initViews.
        getIntent().putExtra(ActivityBuilder.URL, SubscriptionService.getInstance(this).getTask(taskId).url);
    }

    void refresh() {
        webView.reload();
    }

}
