/*
 * Gson fills the five slots from the keys pic1 to pic5 of one entry in a reply's pictures list.
 * The class only reads them back, so a caller checks each getter for null or empty before loading
 * that photo.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The photo addresses of one comment; an unused slot is empty or absent.
 */
public class PlacePicture {

    @SerializedName("pic1")
    @Expose
    private String pic1;
    @SerializedName("pic2")
    @Expose
    private String pic2;
    @SerializedName("pic3")
    @Expose
    private String pic3;
    @SerializedName("pic4")
    @Expose
    private String pic4;
    @SerializedName("pic5")
    @Expose
    private String pic5;

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
    }
}
