/*
 * Binds the search screen to SearchBaseActivity. onCreate sets the activity_search layout and,
 * through the notifier, hands the web view and its progress bar to the base class before initViews
 * runs. init only registers the listener and sets no other state, so both view fields stay null
 * through the base onCreate. The search menu is inflated, and no item handling is added here.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.jalsatix.subscription.R;

public final class SearchActivity_ extends SearchBaseActivity implements HasViews, OnViewChangedListener {

    /**
     * Current only during init and super.onCreate, so the registration in init reaches this
     * instance.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static SearchActivityBuilder create(Fragment fragment) {
        return new SearchActivityBuilder(fragment);
    }

    public static SearchActivityBuilder create(Context context) {
        return new SearchActivityBuilder(context);
    }

    public static SearchActivityBuilder create(android.support.v4.app.Fragment fragment) {
        return new SearchActivityBuilder(fragment);
    }

    private void init(Bundle savedInstanceState) {
        // Must run while onCreate has this activity's notifier installed; otherwise onViewChanged
        // would not be tied to this notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier and restoring the previous one keeps registrations made during
        // creation scoped to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, and through it initViews, after the old notifier is back in
        // place.
        setContentView(R.layout.activity_search);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than Eclair, only the first, non-repeated back event calls
        // onBackPressed directly. Every key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field is null if its id is absent from activity_search, and initViews then
        // receives that null.
        progressBar = (ProgressBar) hasViews.findViewById(R.id.web_view_progress_bar);
        webView = (WebView) hasViews.findViewById(R.id.web_view);
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any later setContentView call rebinds both views and calls initViews again.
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
