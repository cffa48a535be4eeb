/*
 * Passes a click on to the task form's openSearch, which does nothing while the URL field is
 * empty.
 */
package ru.jalsatix.subscription.view;

import android.view.View;

/** Opens the search page on the URL typed in the task form. */
public class OpenSearchClickListener implements View.OnClickListener {

    private final TaskBaseActivity activity;

    public OpenSearchClickListener(TaskBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSearch();
    }

}
