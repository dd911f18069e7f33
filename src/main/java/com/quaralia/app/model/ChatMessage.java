/*
 * One chat entry with its text, source, timestamp and view type, all fixed at construction. The
 * TYPE_ constants name view types 0, 1 and 2, but the constructor stores whatever int it is given.
 */
package com.quaralia.app.model;

public class ChatMessage {

    public static final int TYPE_USER = 0;
    public static final int TYPE_AI   = 1;
    public static final int TYPE_TYPING = 2;

    private String message;
    private String source;
    private long timestamp;
    private int viewType;

    public ChatMessage(String message, String source, long timestamp, int viewType) {
        this.message = message;
        this.source = source;
        this.timestamp = timestamp;
        this.viewType = viewType;
    }

    public String getMessage() {
        return message;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getViewType() {
        return viewType;
    }
}
