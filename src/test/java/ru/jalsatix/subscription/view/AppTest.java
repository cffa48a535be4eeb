/*
 * Exercises the app end to end under Robolectric: the list screen, the task form with its search
 * page and results viewer, and the background check against a local HTTP server. All tests share
 * the Robolectric application's SQLite helper and notification manager. Helpers save tasks, open
 * the form on an id, and force a check by zeroing every lastCheck before running the scheduling
 * service once.
 */
package ru.jalsatix.subscription.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Calendar;

import ru.jalsatix.subscription.R;
import ru.jalsatix.subscription.background.AlarmReceiver_;
import ru.jalsatix.subscription.background.SchedulingService_;
import ru.jalsatix.subscription.service.SubscriptionService;
import ru.jalsatix.subscription.service.Task;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final SubscriptionService service = SubscriptionService.getInstance(context);
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    /**
     * The body the local server returns; changing it between checks changes the page hash.
     */
    private String page = "";

    /**
     * Saves with a 15-minute interval and periodAll left true; the returned task carries its new
     * id.
     */
    private Task save(String title, String url) {
        Task task = new Task();
        task.title = title;
        task.url = url;
        task.interval = 15;
        service.save(task);
        return task;
    }

    /**
     * setup drives the activity to resumed, so initViews has already filled the form from the
     * stored task.
     */
    private TaskActivity_ openForm(long taskId) {
        return Robolectric.buildActivity(TaskActivity_.class, TaskActivity_.create(context).taskId(taskId).get())
                .setup().get();
    }

    /**
     * Zeroing lastCheck makes every task due whatever its interval, leaving only the hour window
     * to decide.
     */
    private void check() {
        for (Task task : service.getTasks()) {
            task.lastCheck = 0;
            service.save(task);
        }
        Robolectric.buildIntentService(SchedulingService_.class).create().handleIntent();
    }

    @Test
    public void listOpensTheForm() {
        // The list screen must clear a notification posted before it opens.
        notifications.notify(1, new Notification());
        var controller = Robolectric.buildActivity(MainActivity_.class).setup();
        var list = controller.get();
        assertEquals(0, shadowOf(notifications).size());
        // There are no rows yet, so the list shows its empty view.
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        list.findViewById(R.id.add_task).performClick();
        assertEquals(TaskActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        save("Flats", "http://flats");
        long cars = save("Cars", "http://cars").id;
        // Pausing and resuming reload the cursor, which picks up rows saved directly through the
        // service.
        controller.pause().resume();
        assertEquals(View.GONE, list.emptyView.getVisibility());
        // Rows sort by title, so Cars sits at 0 and Flats at 1, and the tap on 0 opens Cars.
        assertEquals(1, shadowOf(list.tasksList).findIndexOfItemContainingText("Flats"));
        shadowOf(list.tasksList).performItemClick(0);
        assertEquals(cars, shadowOf(list).getNextStartedActivity().getLongExtra("taskId", 0));
        shadowOf(list).clickMenuItem(R.id.actionSettings);
        // The settings item opens the system details page for this package.
        assertEquals("package:ru.jalsatix.subscription", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void formTakesTheSearchPageSavesAndShowsTheResults() {
        var form = openForm(0);
        // A new task has id 0, so the results button is disabled.
        assertFalse(form.resultsButton.isEnabled());
        form.urlEditText.setText("http://search");
        form.findViewById(R.id.openSearchButton).performClick();
        var request = shadowOf(form).getNextStartedActivityForResult();
        var search = Robolectric.buildActivity(SearchActivity_.class, request.intent).setup().get();
        assertEquals("http://search", shadowOf(search.webView).getLastLoadedUrl());
        assertNotNull(shadowOf(search.webView).getWebViewClient());
        // Reporting 100 percent progress hides the bar.
        shadowOf(search.webView).getWebChromeClient().onProgressChanged(search.webView, 100);
        assertEquals(View.GONE, search.progressBar.getVisibility());
        search.webView.loadUrl("http://flats");
        // After navigating elsewhere, using the page returns the new URL rather than the start
        // URL.
        shadowOf(search).getOptionsMenu().performIdentifierAction(R.id.actionUsePage, 0);
        shadowOf(form).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("http://flats", form.urlEditText.getText().toString());
        // The title is still empty, so save marks the error and writes nothing.
        shadowOf(form).clickMenuItem(R.id.actionSave);
        assertNotNull(form.titleEditText.getError());
        assertTrue(service.getTasks().isEmpty());

        form.titleEditText.setText("Flats");
        // Interval position 2 holds 60 minutes; ringtone position 1 is the default sound.
        form.intervalSpinner.setSelection(2);
        form.ringtoneSpinner.setSelection(1);
        shadowOf(form).clickMenuItem(R.id.actionSave);
        // A valid save starts the scheduling service.
        assertNotNull(shadowOf(form).getNextStartedService());
        Task task = service.getTasks().get(0);
        assertEquals(60, task.interval);
        form = openForm(task.id);
        // The stored default-sound URI maps back to position 1.
        assertEquals(1, form.ringtoneSpinner.getSelectedItemPosition());
        // periodAll defaults to true, so the hour spinners load disabled.
        assertFalse(form.periodFromSpinner.isEnabled());

        // Posted under the task id, which is the id the viewer cancels.
        notifications.notify((int) task.id, new Notification());
        form.resultsButton.performClick();
        var viewer = Robolectric.buildActivity(ViewActivity_.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("http://flats", shadowOf(viewer.webView).getLastLoadedUrl());
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(viewer).clickMenuItem(R.id.actionRefresh);
        assertEquals(1, shadowOf(viewer.webView).getReloadInvocations());
        // The reopened form carries the saved id, so saving overwrites the same row.
        form.titleEditText.setText("Cars");
        shadowOf(form).clickMenuItem(R.id.actionSave);
        assertEquals("Cars", service.getTask(task.id).title);
        shadowOf(form).clickMenuItem(R.id.actionRemove);
        assertTrue(service.getTasks().isEmpty());
    }

    @Test
    public void checkNotifiesOfAChangedPageAndSetsTheAlarm() throws Exception {
        // Port 0 binds a free port. The /fail path answers 500, so reading it throws and that
        // task's download fails.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, 0);
            exchange.getResponseBody().write(page.getBytes());
            exchange.close();
        });
        server.start();
        var url = "http://127.0.0.1:" + server.getAddress().getPort();
        Task failing = save("Failing", url + "/fail");
        // Outside spans the next hour through the previous one, which is every hour except the
        // current one; at 10 that is 11 to 9, wrapping past midnight.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Task outside = save("Outside", url);
        outside.periodAll = false;
        outside.periodFrom = (hour + 1) % 24;
        outside.periodTo = (hour + 23) % 24;
        service.save(outside);
        Task task = save("Flats", url);
        task.periodAll = false;
        // Flats runs from max(hour, 1) to 0. At 10 that is 10 to 0, a wrapping window that
        // includes 10; at hour 0 the window 1 to 0 also includes 0.
        task.periodFrom = Math.max(hour, 1);
        service.save(task);
        // The first check records hashes without notifying; the second sees the same empty body,
        // so nothing is posted.
        check();
        check();
        page = "second";
        // Without zeroing lastCheck no task is due within its 15 minutes, so the changed body goes
        // unseen.
        Robolectric.buildIntentService(SchedulingService_.class).create().handleIntent();
        assertEquals(0, shadowOf(notifications).size());
        // The forced check sees the new body and notifies only for Flats.
        check();
        server.stop(0);
        // The failed download still recorded its check time.
        assertTrue(service.getTask(failing.id).lastCheck > 0);
        // Never checked, because the current hour lies outside its window.
        assertNull(service.getTask(outside.id).hash);
        var notification = shadowOf(notifications).getNotification((int) task.id);
        assertEquals("Flats", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification opens the viewer on this task's id.
        assertEquals(task.id, shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("taskId", 0));

        var alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Every task has a 15-minute interval, so the alarm lands about 15 minutes from now,
        // within 5 seconds.
        assertEquals(System.currentTimeMillis() + 15 * 60000L, alarm.triggerAtTime, 5000);
        // Delivering the alarm's broadcast to the receiver starts the service again.
        new AlarmReceiver_().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        assertNotNull(shadowOf(context).getNextStartedService());
    }
}
