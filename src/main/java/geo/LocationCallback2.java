package geo;

import android.location.Location;

/**
 * Receives a location from app.location.LocationSource, or the reason there is none.
 */
public interface LocationCallback2 {

    void onLocation(Location location);

    void onError(Exception e);
}
