/*
 * A mutable record of one subscription whose fields map one to one onto the columns of the tasks
 * table; each check updates lastCheck and hash.
 */
package ru.jalsatix.subscription.service;

/** One subscription, with what its last check saw. */
public class Task {
    public long id;
    public String title;
    public String url;
    /** In minutes. */
    public int interval;
    public boolean periodAll = true;
    /**
     * Hours from 0 to 23, both ends included; used only when periodAll is false.
     */
    public int periodFrom;
    public int periodTo;
    /** The sound's URI, null for silent. */
    public String ringtone;
    public long lastCheck;
    public String hash;
}
