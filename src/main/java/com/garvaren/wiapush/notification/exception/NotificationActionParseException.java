/*
 * Checked exception with no state of its own; the four constructors pass an optional message and
 * cause straight to Exception.
 */
package com.garvaren.wiapush.notification.exception;

public class NotificationActionParseException extends Exception {
    public NotificationActionParseException () {

    }


    public NotificationActionParseException (String msg)
    {
        super(msg);
    }


    public NotificationActionParseException (Throwable t)
    {
        super(t);
    }


    public NotificationActionParseException (String msg, Throwable t)
    {
        super(msg, t);
    }
}
