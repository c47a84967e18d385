package touch;

/**
 * One touch on a screen: its x (longitude) and y (latitude), time in epoch milliseconds and the
 * screen's name.
 */
public class TouchEvent {
    private final double longitude;
    private final double latitude;
    private final long time;
    private final String screenName;

    public TouchEvent(double longitude, double latitude, long time, String screenName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.screenName = screenName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getTime() {
        return time;
    }

    public String getScreenName() {
        return screenName;
    }
}
