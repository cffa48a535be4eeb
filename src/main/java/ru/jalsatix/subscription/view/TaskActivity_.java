/*
 * Hosts the task editing form on TaskBaseActivity. init loads the interval_values string array
 * before super.onCreate. setContentView(activity_task) then fires the notifier, and onViewChanged
 * binds eight form widgets, attaches two click listeners and calls initViews. The save and remove
 * menu items go to save() and remove(), and other items go to the superclass. Widget fields stay
 * null until the layout is set, so code running in the base onCreate cannot use them.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.jalsatix.subscription.R;

public final class TaskActivity_ extends TaskBaseActivity implements HasViews, OnViewChangedListener {

    /**
     * Installed as the current notifier only while init and super.onCreate run, so the
     * registration in init targets this instance.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The three create overloads accept a platform fragment, a context or a support fragment and
     * wrap it in a TaskActivityBuilder.
     */
    public static TaskActivityBuilder create(Fragment fragment) {
        return new TaskActivityBuilder(fragment);
    }

    public static TaskActivityBuilder create(Context context) {
        return new TaskActivityBuilder(context);
    }

    public static TaskActivityBuilder create(android.support.v4.app.Fragment fragment) {
        return new TaskActivityBuilder(fragment);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded here so intervalValues is set before the base onCreate and before initViews. Its
        // length comes from the resource, not from this code.
        intervalValues = getResources().getStringArray(R.array.interval_values);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after creation, so it is not left pointing at
        // this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore and fires onViewChanged on this activity's own notifier.
        setContentView(R.layout.activity_task);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_task, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed first appeared in Eclair. Below that level, the first back event calls it
        // once and repeats are ignored. Super still receives every event.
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
        // Both handled ids return true so menu handling stops here. Unknown ids return the
        // superclass result.
        switch (item.getItemId()) {
            case R.id.actionSave:
                save();
                result = true;
                break;
            case R.id.actionRemove:
                remove();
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
        // All eight lookups finish before initViews, which may read any of them. An id missing
        // from activity_task leaves its field null, and a mismatched widget type throws
        // ClassCastException.
        periodFromSpinner = (Spinner) hasViews.findViewById(R.id.taskPeriodFrom);
        resultsButton = (Button) hasViews.findViewById(R.id.buttonResults);
        periodToSpinner = (Spinner) hasViews.findViewById(R.id.taskPeriodTo);
        ringtoneSpinner = (Spinner) hasViews.findViewById(R.id.taskRingtone);
        urlEditText = (EditText) hasViews.findViewById(R.id.taskUrl);
        periodAllCheckBox = (CheckBox) hasViews.findViewById(R.id.taskPeriodAll);
        intervalSpinner = (Spinner) hasViews.findViewById(R.id.taskInterval);
        titleEditText = (EditText) hasViews.findViewById(R.id.taskTitle);
        {
            // The search button is not stored in a field. It is looked up only to attach
            // OpenSearchClickListener and is skipped if absent.
            View view = hasViews.findViewById(R.id.openSearchButton);
            if (view != null) {
                view.setOnClickListener(new OpenSearchClickListener(this));
            }
        }
        // resultsButton was already stored above, so the null check reuses the field instead of a
        // second lookup.
        if (resultsButton != null) {
            resultsButton.setOnClickListener(new ResultsClickListener(this));
        }
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the layout is replaced, so any later call rebinds all eight
        // fields and calls initViews again.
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
