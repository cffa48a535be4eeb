/*
 * Lists every subscription as two lines, title and URL, from a SubscriptionService cursor that is
 * reloaded on each resume, and clears all notifications when the screen opens. The view and
 * service fields must be set before onCreate and initViews run. initViews must run before
 * onResume, because onResume uses the adapter that initViews creates.
 */
package ru.jalsatix.subscription.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import ru.jalsatix.subscription.service.SubscriptionService;

/** The subscription list; a tap opens one in the task form. */
public class MainBaseActivity extends Activity {

    NotificationManager notificationManager;
    SubscriptionService subscriptionService;
    ListView tasksList;
    RelativeLayout emptyView;
    private SimpleCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears every notification of the app, not just those of one subscription.
        notificationManager.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // changeCursor closes the previous cursor, and the fresh query shows rows saved in the
        // task form once the user returns.
        adapter.changeCursor(subscriptionService.getTasksCursor());
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    void initViews() {
        // Starts with no cursor; onResume supplies the first one.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"title", "url"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        tasksList.setAdapter(adapter);
        tasksList.setEmptyView(emptyView);
        // The adapter passes each row's _id as the item id, so a tap opens the form on that saved
        // subscription.
        tasksList.setOnItemClickListener(
                (parent, view, position, id) -> TaskActivity_.create(this).taskId(id).start());
    }

    void addTask() {
        TaskActivity_.create(this).start();
    }

    void openSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())));
    }

}
