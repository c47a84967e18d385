/*
 * Describes a store search: an optional region, a location as latitude and longitude, and paging.
 * Region and coordinates start null, while paging starts at page 0 with 10 items, so a request
 * that never calls the paging setters still asks for the first ten.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class StoreSearchRequest {
    @SerializedName("regionId")
    private Integer regionId;

    /**
     * Pages count from 0 here; passing null to setPageSize or setPageNumber drops the default.
     */
    @SerializedName("size")
    private Integer pageSize = 10;

    @SerializedName("page")
    private Integer pageNumber = 0;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public final void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public final Integer getRegionId() {
        return regionId;
    }

    public final Integer getPageSize() {
        return pageSize;
    }

    public final Integer getPageNumber() {
        return pageNumber;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }
}
