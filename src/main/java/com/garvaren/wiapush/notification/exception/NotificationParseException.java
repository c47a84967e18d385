/*
 * Checked exception thrown out of NotificationFactory.getNotification; InAppActivity finishes on
 * it, and the messaging service relays the payload as silent.
 */
package com.garvaren.wiapush.notification.exception;

public class NotificationParseException extends Exception {
    public NotificationParseException () {

    }


    public NotificationParseException (String msg)
    {
        super(msg);
    }


    public NotificationParseException (Throwable t)
    {
        super(t);
    }


    public NotificationParseException (String msg, Throwable t)
    {
        super(msg, t);
    }
}
