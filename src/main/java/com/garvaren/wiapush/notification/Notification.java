/*
 * A mutable bean for one push, filled through its setters and read back through its getters. The
 * type field is meant to hold one of the six constants below. notificationActions starts as an
 * empty list so callers can add to it without a null check, while data stays null until setData is
 * called. toString serialises the whole object with fastjson, which makes a logged push readable
 * as JSON.
 */
package com.garvaren.wiapush.notification;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A push as NotificationFactory reads it from the message data.
 */
public class Notification {
    /**
     * Values for the type field, running from 0 to 5. Nothing in this class checks that type
     * actually holds one of them.
     */
    public static final int STANDART_PUSH = 0;
    public static final int RICH_PUSH = 1;
    public static final int INTERACTIVE_PUSH = 2;
    public static final int INTERACTIVE_RICH_PUSH = 3;
    public static final int INAPP_PUSH = 4;
    public static final int GEOFENCE = 5;

    /**
     * An int, unlike the string notificationId and messageId. Nothing in this class ties the three
     * together.
     */
    private int id;
    private String notificationId;
    private String title;
    private String message;
    private String imageUrl;
    private String color;
    private String location;
    private String messageId;
    private String messageType;
    private String pushScheduledID;
    private int type;
    private int priority;
    private int visibility;
    private int largeIcon;
    private int smallIcon;
    private int provider;
    private boolean vibrate;
    /**
     * A boolean flag, not a timestamp.
     */
    private boolean time;
    private boolean autoCancel;
    /**
     * Starts as an empty ArrayList, so getNotificationActions only returns null after
     * setNotificationActions has been given null.
     */
    private List<NotificationAction> notificationActions = new ArrayList<>();
    /**
     * Null until setData is called, so readers of getData must allow for null.
     */
    private Map<String, String> data;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNotificationId() { return notificationId; }
    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public void setLocation(String location) { this.location = location; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public void setPushScheduledID(String pushScheduledID) { this.pushScheduledID = pushScheduledID; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getVisibility() { return visibility; }
    public void setVisibility(int visibility) { this.visibility = visibility; }
    public int getLargeIcon() { return largeIcon; }
    public void setLargeIcon(int largeIcon) { this.largeIcon = largeIcon; }
    public int getSmallIcon() { return smallIcon; }
    public void setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; }
    public int getProvider() { return provider; }
    public void setProvider(int provider) { this.provider = provider; }
    public boolean isVibrate() { return vibrate; }
    public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
    public boolean isTime() { return time; }
    public void setTime(boolean time) { this.time = time; }
    public boolean isAutoCancel() { return autoCancel; }
    public void setAutoCancel(boolean autoCancel) { this.autoCancel = autoCancel; }
    public List<NotificationAction> getNotificationActions() { return notificationActions; }
    /**
     * Takes an ArrayList although the field and the getter use List. The list is kept as given,
     * not copied, so later changes the caller makes to it show through here.
     */
    public void setNotificationActions(ArrayList<NotificationAction> notificationActions) { this.notificationActions = notificationActions; }
    public Map<String, String> getData() { return data; }
    public void setData(Map<String, String> data) { this.data = data; }

    @Override
    public String toString() {
        // Returns the fastjson serialisation of this object, including the actions list and the
        // data map.
        return JSON.toJSONString(this);
    }
}
