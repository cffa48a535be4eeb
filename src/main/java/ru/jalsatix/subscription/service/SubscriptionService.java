/*
 * Stores subscriptions as rows of a single SQLite table and maps each row to a Task and back.
 * getTasks reads every row sorted by title, and getTask searches that list. save inserts or
 * overwrites a whole row and writes the resulting row id back into the Task.
 */
package ru.jalsatix.subscription.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the subscriptions in SQLite. */
public class SubscriptionService extends SQLiteOpenHelper {

    private SubscriptionService(Context context) {
        super(context, "subscriptions.db", null, 1);
    }

    /**
     * Returns a new helper on every call, each over the same database file.
     */
    public static SubscriptionService getInstance(Context context) {
        return new SubscriptionService(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // read() depends on this column order, because it fetches values by index.
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                + " interval INTEGER, period_all INTEGER, period_from INTEGER, period_to INTEGER,"
                + " ringtone TEXT, last_check INTEGER, hash TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns all columns in table order, sorted by title; the caller owns the cursor and must
     * close it. The _id column lets a CursorAdapter report row ids.
     */
    public Cursor getTasksCursor() {
        return getReadableDatabase().query("tasks", null, null, null, null, null, "title");
    }

    public List<Task> getTasks() {
        List<Task> tasks = new ArrayList<>();
        // The cursor is closed once every row has been read into a Task.
        try (Cursor cursor = getTasksCursor()) {
            while (cursor.moveToNext()) {
                tasks.add(read(cursor));
            }
        }
        return tasks;
    }

    /**
     * A missing id, including 0, yields a blank Task with id 0, which save() then inserts as a new
     * row.
     */
    public Task getTask(long id) {
        for (Task task : getTasks()) {
            if (task.id == id) {
                return task;
            }
        }
        return new Task();
    }

    public void save(Task task) {
        ContentValues values = new ContentValues();
        // Id 0 stores a null _id, so SQLite assigns the next AUTOINCREMENT id; a nonzero id
        // targets the existing row.
        values.put("_id", task.id == 0 ? null : task.id);
        values.put("title", task.title);
        values.put("url", task.url);
        values.put("interval", task.interval);
        values.put("period_all", task.periodAll);
        values.put("period_from", task.periodFrom);
        values.put("period_to", task.periodTo);
        values.put("ringtone", task.ringtone);
        values.put("last_check", task.lastCheck);
        values.put("hash", task.hash);
        // replaceOrThrow removes any row with the same _id, inserts this one and returns its row
        // id, which becomes the task's id; on failure it throws SQLException.
        task.id = getWritableDatabase().replaceOrThrow("tasks", null, values);
    }

    public void remove(long id) {
        // An absent id, such as 0 for an unsaved task, deletes nothing.
        getWritableDatabase().delete("tasks", "_id = ?", new String[]{"" + id});
    }

    /**
     * Fetches columns by position, so it relies on the order in onCreate; period_all comes back as
     * 0 or 1.
     */
    private static Task read(Cursor cursor) {
        Task task = new Task();
        task.id = cursor.getLong(0);
        task.title = cursor.getString(1);
        task.url = cursor.getString(2);
        task.interval = cursor.getInt(3);
        task.periodAll = cursor.getInt(4) != 0;
        task.periodFrom = cursor.getInt(5);
        task.periodTo = cursor.getInt(6);
        task.ringtone = cursor.getString(7);
        task.lastCheck = cursor.getLong(8);
        task.hash = cursor.getString(9);
        return task;
    }
}
