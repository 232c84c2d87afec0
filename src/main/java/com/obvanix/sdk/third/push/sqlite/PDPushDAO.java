/*
 * Mutable bean for one local notification, carried between callers and the notification store; no
 * setter checks its value, so title or content stay null when unset.
 */
package com.obvanix.sdk.third.push.sqlite;

/**
 * One stored local notification: its title, content and due time (local millis).
 */
public class PDPushDAO {
    private int id;
    private String title;
    private String content;
    /**
     * Due time in epoch milliseconds; PushTest expects it cut to the whole minute.
     */
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
