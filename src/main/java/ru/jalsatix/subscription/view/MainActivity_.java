/*
 * Binds the task list screen to MainBaseActivity. Before the base onCreate runs, it fills the base
 * class's notificationManager and subscriptionService. It then sets the activity_main layout and,
 * once the content view is set, binds the list, the empty view and the add button. The sequence is
 * onCreate, init, super.onCreate, setContentView, notifier, onViewChanged, initViews, so the view
 * fields stay null until the layout is set. The settings menu item goes to openSettings, and every
 * other item goes to the superclass.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.jalsatix.subscription.R;

public final class MainActivity_ extends MainBaseActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. It is the current notifier only while init and super.onCreate run, so
     * listeners registered in that window report to this activity.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Each create overload wraps its starting point (a platform fragment, a context or a support
     * fragment) in a MainActivityBuilder.
     */
    public static MainActivityBuilder create(Fragment fragment) {
        return new MainActivityBuilder(fragment);
    }

    public static MainActivityBuilder create(Context context) {
        return new MainActivityBuilder(context);
    }

    public static MainActivityBuilder create(android.support.v4.app.Fragment fragment) {
        return new MainActivityBuilder(fragment);
    }

    /**
     * Runs before super.onCreate, so the base class already sees both service fields. Registration
     * joins whichever notifier is current, and onCreate has made that the field notifier.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        subscriptionService = ru.jalsatix.subscription.service.SubscriptionService.getInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier and restoring the previous one afterwards keeps
        // registrations made during creation tied to this instance, even when notifiers nest.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore because this call fires notifyViewChanged, which binds the views
        // and calls initViews.
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed first appeared in Eclair, so on older platforms the first back event calls
        // it directly. A held key repeats with a count above zero and is skipped. The event still
        // reaches super in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The settings item returns true to mark it consumed. Any other id returns the
        // superclass's answer.
        switch (item.getItemId()) {
            case R.id.actionSettings:
                openSettings();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type throws ClassCastException
        // here.
        tasksList = (ListView) hasViews.findViewById(R.id.tasks);
        emptyView = (RelativeLayout) hasViews.findViewById(R.id.emptyView);
        {
            View view = hasViews.findViewById(R.id.add_task);
            // The listener is attached only when the layout contains add_task.
            if (view != null) {
                view.setOnClickListener(new AddTaskClickListener(this));
            }
        }
        // Runs after every field above is assigned, on each content-view change.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the layout is in place, so replacing the
        // content rebinds the fields and runs initViews again.
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

}
