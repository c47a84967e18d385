/*
 * Holds a point as latitude and longitude under the short JSON keys "lat" and "lng", plus a third
 * value under "text".
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class GeoPointModel {
    @SerializedName("lat")
    private Double latitude;

    @SerializedName("lng")
    private Double longitude;

    /**
     * Typed Double, so Gson can fill it only from numeric input; a non-numeric string under "text"
     * makes parsing throw.
     */
    @SerializedName("text")
    private Double textValue;

    public final void setTextValue(Double text) {
        this.textValue = text;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final Double getTextValue() {
        return textValue;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }
}
