package com.garvaren.wiapush.core.model.host;

/**
 * The device's unread push count on the panel.
 */
public class Badge {
    private int badge;

    public Badge(int badge) {
        this.badge = badge;
    }

    public int getBadge() {
        return badge;
    }
}
