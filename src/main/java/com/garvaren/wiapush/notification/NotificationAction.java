/*
 * Built from the string fields of one action in a push. The constructor checks the name and turns
 * the action-type text into a number. Everything else is stored as given and read back through
 * getters.
 */
package com.garvaren.wiapush.notification;

import com.garvaren.wiapush.notification.exception.NotificationActionParseException;

import java.util.Map;

/**
 * One action of a push. Its name tells where it sits (1 click, 3 delete, 4 button); its action
 * type what it does (0 or 1 open the url, 2 open the app with the url, 5 the default).
 */
public class NotificationAction {
    private String name;
    private int actionId;
    private int actionType;
    private String type;
    private String title;
    private Map<String, String> data;
    private int iconResId;
    private String url;

    public NotificationAction(String name, String actionType, String type, String title, Map<String, String> data, int iconResId, String url) throws NotificationActionParseException {
        // A missing name fails the whole action, since actionId below is derived from it.
        if (name == null) {
            throw new NotificationActionParseException("Action name missing.");
        }
        try {
            // Null or empty text falls back to 5; otherwise the text must parse as an int. For
            // example, "2" gives 2, while "x" throws NumberFormatException, which is rethrown as
            // NotificationActionParseException carrying the bad value.
            this.actionType = actionType == null || actionType.isEmpty() ? 5 : Integer.parseInt(actionType);
        } catch (NumberFormatException e) {
            throw new NotificationActionParseException("Action type not supported: " + actionType);
        }
        // Any name other than "click" or "delete" maps to 4; for example, "share" gives 4.
        this.actionId = name.equals("click") ? 1 : name.equals("delete") ? 3 : 4;
        this.name = name;
        this.type = type;
        this.title = title;
        this.data = data;
        this.iconResId = iconResId;
        this.url = url;
    }

    public int getActionId() { return actionId; }
    public int getActionType() { return actionType; }
    public String getName() { return name; }
    public CharSequence getTitle() { return title; }
    public Map<String, String> getData() { return data; }
    public int getIconResId() { return iconResId; }
    public String getUrl() { return url; }

    @Override
    public String toString() {
        return "NotificationAction{name=" + name + ", actionId=" + actionId + ", actionType=" + actionType + ", type=" + type + ", title=" + title + ", url=" + url + "}";
    }
}
