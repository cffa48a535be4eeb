/*
 * Binds a web view screen to ViewBaseActivity and adds a refresh action. init sets
 * notificationManager from the system notification service before super.onCreate, so the base
 * class can use it during creation. setContentView(activity_view) then fires the notifier, which
 * binds the web view and progress bar and calls initViews. The refresh item calls refresh() and
 * returns true, and other items go to the superclass.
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
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.jalsatix.subscription.R;

public final class ViewActivity_ extends ViewBaseActivity implements HasViews, OnViewChangedListener {

    /**
     * Made current only while init and super.onCreate run, so listener registration lands on this
     * instance.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Each create overload wraps a platform fragment, a context or a support fragment in a
     * ViewActivityBuilder.
     */
    public static ViewActivityBuilder create(Fragment fragment) {
        return new ViewActivityBuilder(fragment);
    }

    public static ViewActivityBuilder create(Context context) {
        return new ViewActivityBuilder(context);
    }

    public static ViewActivityBuilder create(android.support.v4.app.Fragment fragment) {
        return new ViewActivityBuilder(fragment);
    }

    private void init(Bundle savedInstanceState) {
        // Registers with the notifier onCreate has just installed. Without that swap,
        // onViewChanged would not be tied to this activity's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetched before super.onCreate, so the base class already holds the manager while it is
        // created.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier afterwards keeps nested or later activities from sharing
        // this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after the restore, because this call triggers view binding and initViews.
        setContentView(R.layout.activity_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed appeared in Eclair. On older platforms the first back event, with repeat
        // count zero, calls it directly, and repeats do not. Super still handles the key.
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
        // refresh() runs only for the refresh item, which returns true. Other ids return the
        // superclass's result.
        switch (item.getItemId()) {
            case R.id.actionRefresh:
                refresh();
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
        // A missing id leaves its field null, and initViews sees that null.
        progressBar = (ProgressBar) hasViews.findViewById(R.id.web_view_progress_bar);
        webView = (WebView) hasViews.findViewById(R.id.web_view);
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload rebinds both views and reruns initViews after replacing
        // the layout.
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
