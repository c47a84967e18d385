/*
 * Holds a JSON reply as Gson parses it. The keys "searchTypeResult", "removeCardExplanationText"
 * and "data" fill three string fields, alongside whatever GenericWrapper declares. A key missing
 * from the JSON leaves its field null, and data stays a raw string rather than a parsed object, so
 * callers read it as text and check it before use.
 */
package com.brabebex.sodexo.core.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class AddCardModelWrapper extends GenericWrapper {

    @SerializedName("searchTypeResult")
    @Expose
    private String searchTypeResult;
    @SerializedName("removeCardExplanationText")
    @Expose
    private String removeCardExplanationText;
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRemoveCardExplanationText() {
        return removeCardExplanationText;
    }

    public void setRemoveCardExplanationText(String removeCardExplanationText) {
        this.removeCardExplanationText = removeCardExplanationText;
    }

    public String getSearchTypeResult() {
        return searchTypeResult;
    }

    public void setSearchTypeResult(String searchTypeResult) {
        this.searchTypeResult = searchTypeResult;
    }

}
