/*
 * Passes a click on to the task form's openResults, which opens the viewer with the task id of the
 * form.
 */
package ru.jalsatix.subscription.view;

import android.view.View;

/** Opens the results viewer on the subscription of the task form. */
public class ResultsClickListener implements View.OnClickListener {

    private final TaskBaseActivity activity;

    public ResultsClickListener(TaskBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openResults();
    }

}
