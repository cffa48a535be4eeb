/*
 * Passes a click on whatever view it is attached to on to the list activity's addTask, which opens
 * the form on a new, empty task.
 */
package ru.jalsatix.subscription.view;

import android.view.View;

/** Opens the task form for a new subscription. */
public class AddTaskClickListener implements View.OnClickListener {

    private final MainBaseActivity activity;

    public AddTaskClickListener(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addTask();
    }

}
