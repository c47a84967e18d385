/*
 * Holds one address as a flat set of String, Integer and Boolean fields that Gson maps to and from
 * JSON through the @SerializedName keys, so the Java field names never reach the wire. Callers
 * fill it through setters and read it through getters, and neither side checks or converts a
 * value. Any field never set, or absent from incoming JSON, stays null, and with Gson's default
 * settings a null field is left out of the output.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class AddressModel {
    /**
     * Maps the bare JSON key "id"; a search for that key will not find the Java name addressId.
     */
    @SerializedName("id")
    private String addressId;

    @SerializedName("name")
    private String addressName;

    @SerializedName("userName")
    private String userName;

    /**
     * The key "RegionId" is capitalised, unlike most keys here; Gson matches keys by exact case,
     * so an incoming "regionId" would leave this field null.
     */
    @SerializedName("RegionId")
    private Integer RegionId;

    @SerializedName("regionName")
    private String regionName;

    /**
     * The short key "region" maps to regionCode, apart from RegionId and regionName; nothing here
     * keeps these three region fields consistent.
     */
    @SerializedName("region")
    private String regionCode;

    /**
     * Same capitalised-key pattern as RegionId; "province" and "provinceName" below are separate
     * keys.
     */
    @SerializedName("ProvinceId")
    private Integer ProvinceId;

    @SerializedName("provinceName")
    private String provinceName;

    @SerializedName("province")
    private String provinceCode;

    @SerializedName("details")
    private String details;

    /**
     * "type" and the "addressType" key further down are independent; setting one never changes the
     * other.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("company")
    private String company;

    @SerializedName("mobileNo")
    private String mobileNumber;

    @SerializedName("altNo")
    private String alternateNumber;

    @SerializedName("email")
    private String email;

    /**
     * Boxed, so null means not set and is distinct from false; unboxing getDefaultAddress() while
     * it is null throws NullPointerException.
     */
    @SerializedName("isDefault")
    private Boolean defaultAddress;

    @SerializedName("addressType")
    private String addressType;

    public final void setAddressType(String address_type) {
        this.addressType = address_type;
    }

    public final void setAlternateNumber(String altNo) {
        this.alternateNumber = altNo;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setDefaultAddress(Boolean defailt) {
        this.defaultAddress = defailt;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setAddressId(String id) {
        this.addressId = id;
    }

    public final void setMobileNumber(String mobileNo) {
        this.mobileNumber = mobileNo;
    }

    public final void setAddressName(String name) {
        this.addressName = name;
    }

    public final void setProvinceCode(String province) {
        this.provinceCode = province;
    }

    public final void setProvinceId(Integer ProvinceId) {
        this.ProvinceId = ProvinceId;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public final void setRegionCode(String region) {
        this.regionCode = region;
    }

    public final void setRegionId(Integer RegionId) {
        this.RegionId = RegionId;
    }

    public final void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }



    public final String getAddressType() {
        return addressType;
    }

    public final String getAlternateNumber() {
        return alternateNumber;
    }

    public final String getCompany() {
        return company;
    }

    public final Boolean getDefaultAddress() {
        return defaultAddress;
    }

    public final String getDetails() {
        return details;
    }

    public final String getEmail() {
        return email;
    }

    public final String getAddressId() {
        return addressId;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final String getAddressName() {
        return addressName;
    }

    public final String getProvinceCode() {
        return provinceCode;
    }

    public final Integer getProvinceId() {
        return ProvinceId;
    }

    public final String getProvinceName() {
        return provinceName;
    }

    public final String getRegionCode() {
        return regionCode;
    }

    public final Integer getRegionId() {
        return RegionId;
    }

    public final String getRegionName() {
        return regionName;
    }

    public final String getType() {
        return type;
    }

    public final String getUserName() {
        return userName;
    }
}
