/*
 * Maps a JSON reply through Gson: the keys "searchTypeResult" and "data" fill two string fields
 * beside those GenericWrapper supplies. An absent key leaves its field null.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class ForgotWrapper extends GenericWrapper {

    @SerializedName("searchTypeResult")
    @Expose
    private String searchTypeResult;
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSearchTypeResult() {
        return searchTypeResult;
    }

    public void setSearchTypeResult(String searchTypeResult) {
        this.searchTypeResult = searchTypeResult;
    }

}
