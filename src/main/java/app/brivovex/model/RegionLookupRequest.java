/*
 * Pairs a numeric region id with a store id sent under the key "id"; the region key here is
 * lowercase "regionId", unlike AddressModel's "RegionId".
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class RegionLookupRequest {
    @SerializedName("regionId")
    private Integer regionId;

    @SerializedName("id")
    private String storeId;

    public final void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public final void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public final String getStoreId() {
        return storeId;
    }

    public final Integer getRegionId() {
        return regionId;
    }
}
