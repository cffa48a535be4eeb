/*
 * Loads one subscription by its id extra, fills the form from it, and on save copies the fields
 * back, writes the row and starts the scheduling service. Spinner positions map to values:
 * interval positions index intervalValues, hour positions equal the hour, and ringtone positions
 * index the ringtones list, which is built alongside its labels. The form also opens the search
 * page for a URL and takes the chosen URL back into its field. initViews must run after onCreate,
 * because it reads the task loaded there.
 */
package ru.jalsatix.subscription.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.jalsatix.subscription.R;
import ru.jalsatix.subscription.background.SchedulingService_;
import ru.jalsatix.subscription.service.SubscriptionService;
import ru.jalsatix.subscription.service.Task;

/** The task form: edits a new or a saved subscription, saves or removes it. */
public class TaskBaseActivity extends Activity {

    /**
     * The interval spinner's values as strings of minutes, in the same order as its items; each
     * must parse as an int.
     */
    String[] intervalValues;
    EditText titleEditText;
    EditText urlEditText;
    Spinner intervalSpinner;
    CheckBox periodAllCheckBox;
    Spinner periodFromSpinner;
    Spinner periodToSpinner;
    Spinner ringtoneSpinner;
    Button resultsButton;
    /**
     * Used for loading, saving and removing; the database is opened by the first query, in
     * onCreate.
     */
    private final SubscriptionService subscriptionService = SubscriptionService.getInstance(this);
    private Task task;
    /**
     * Runs parallel to the ringtone spinner's items: position i holds the URI string for label i,
     * with null for silent at 0 and the default sound at 1.
     */
    private final List<String> ringtones = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Id 0, when no extra is given, or an unknown id yields a blank Task, so saving creates a
        // new subscription.
        task = subscriptionService.getTask(getIntent().getLongExtra(ActivityBuilder.TASK_ID, 0));
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    void initViews() {
        ArrayAdapter<String> labels = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        // Each label is added together with its URI, in the same order, which keeps positions
        // aligned.
        labels.add(getString(R.string.silent));
        ringtones.add(null);
        labels.add(getString(R.string.default_sound));
        ringtones.add(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        while (cursor.moveToNext()) {
            labels.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            // getRingtoneUri takes the cursor's position, so it is read while the cursor is on
            // that row.
            ringtones.add(ringtoneManager.getRingtoneUri(cursor.getPosition()).toString());
        }
        ringtoneSpinner.setAdapter(labels);
        ArrayAdapter<String> hours = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        // Position equals the hour, so the selections map straight to periodFrom and periodTo.
        for (int hour = 0; hour < 24; hour++) {
            hours.add(String.format("%02d:00", hour));
        }
        periodFromSpinner.setAdapter(hours);
        periodToSpinner.setAdapter(hours);
        // Set before setChecked below, so loading the task's periodAll already enables or disables
        // the hour spinners; checking the box disables them.
        periodAllCheckBox.setOnCheckedChangeListener((view, checked) -> {
            periodFromSpinner.setEnabled(!checked);
            periodToSpinner.setEnabled(!checked);
        });
        titleEditText.setText(task.title);
        urlEditText.setText(task.url);
        // An interval not in the list, such as 0 for a new task, falls back to the first item; an
        // interval of 60 selects the position of "60".
        intervalSpinner.setSelection(Math.max(0, Arrays.asList(intervalValues).indexOf("" + task.interval)));
        periodAllCheckBox.setChecked(task.periodAll);
        periodFromSpinner.setSelection(task.periodFrom);
        periodToSpinner.setSelection(task.periodTo);
        // A URI not in the list, such as a ringtone that is no longer offered, selects position 0,
        // silent.
        ringtoneSpinner.setSelection(Math.max(0, ringtones.indexOf(task.ringtone)));
        // Results need a saved row, so a new task with id 0 leaves the button disabled.
        resultsButton.setEnabled(task.id != 0);
    }

    void save() {
        // The title is checked in its own statement so that both empty fields get their error
        // mark, since the || below would skip the second check.
        boolean titleEmpty = isEmpty(titleEditText);
        if (isEmpty(urlEditText) || titleEmpty) {
            return;
        }
        task.title = titleEditText.getText().toString();
        task.url = urlEditText.getText().toString();
        // The selected position indexes intervalValues; position 2 holding "60" gives 60 minutes.
        task.interval = Integer.parseInt(intervalValues[intervalSpinner.getSelectedItemPosition()]);
        task.periodAll = periodAllCheckBox.isChecked();
        task.periodFrom = periodFromSpinner.getSelectedItemPosition();
        task.periodTo = periodToSpinner.getSelectedItemPosition();
        task.ringtone = ringtones.get(ringtoneSpinner.getSelectedItemPosition());
        subscriptionService.save(task);
        // Restarting the scheduling service recomputes the alarm from the new intervals. A new
        // task has lastCheck 0, so this run also checks it at once when its hours allow and
        // records its first hash.
        SchedulingService_.create(this).start();
        finish();
    }

    void remove() {
        // Removing an unsaved task deletes nothing; the current alarm is left as it is.
        subscriptionService.remove(task.id);
        finish();
    }

    void openSearch() {
        if (!isEmpty(urlEditText)) {
            // Request code 0 is never compared in onActivityResult, which acts on any RESULT_OK.
            SearchActivity_.create(this).url(urlEditText.getText().toString()).startForResult(0);
        }
    }

    void openResults() {
        ViewActivity_.create(this).taskId(task.id).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only the search page is started for a result here, and it returns the chosen URL.
            urlEditText.setText(data.getStringExtra(ActivityBuilder.URL));
        }
    }

    /**
     * Marks an empty field with the required error as a side effect; a field with text keeps any
     * error it already had.
     */
    private boolean isEmpty(EditText field) {
        if (field.length() == 0) {
            field.setError(getString(R.string.required));
        }
        return field.length() == 0;
    }

}
