/*
 * Holds one inbox entry as the panel sends it: an id, title, message, a sending date, a read flag
 * and an integer status. All are set once in the constructor and exposed only through getters.
 */
package com.garvaren.wiapush.core.model.host;

/**
 * One push of the device's inbox on the panel.
 */
public class Notification {
    private String id;
    private String title;
    /**
     * Stored as text, and nothing here parses it.
     */
    private String sendingDate;
    private String message;
    private boolean read;
    private int status;

    public Notification(String id, String title, String sendingDate, String message, boolean read, int status) {
        this.id = id;
        this.title = title;
        this.sendingDate = sendingDate;
        this.message = message;
        this.read = read;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSendingDate() {
        return sendingDate;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }
}
