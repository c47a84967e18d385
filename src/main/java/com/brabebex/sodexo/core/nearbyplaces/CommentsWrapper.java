/*
 * Gson fills data from the reply's data array. The field starts as an empty list, so getData gives
 * an empty list rather than null when the key is missing.
 */
package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getForumCommentsText: a place's comments, newest first.
 */
public class CommentsWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<Comment> data = new ArrayList<>();

    public List<Comment> getData() {
        return data;
    }
}
