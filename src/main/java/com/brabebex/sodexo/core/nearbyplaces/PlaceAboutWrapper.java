/*
 * Gson response model for place details: a list of PlaceAboutModel under "data" plus the
 * "searchTypeResult" string, added to GenericWrapper's fields.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

public class PlaceAboutWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<PlaceAboutModel> data = new ArrayList<>();
    @SerializedName("searchTypeResult")
    @Expose
    private String searchTypeResult;


    public List<PlaceAboutModel> getData() {
        return data;
    }

    public String getSearchTypeResult() {
        return searchTypeResult;
    }

    public void setData(List<PlaceAboutModel> data) {
        this.data = data;
    }

    public void setSearchTypeResult(String searchTypeResult) {
        this.searchTypeResult = searchTypeResult;
    }
}
