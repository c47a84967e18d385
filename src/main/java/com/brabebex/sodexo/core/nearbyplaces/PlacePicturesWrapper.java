package com.brabebex.sodexo.core.nearbyplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getForumCommentsPicture: the photos of a place's comments, up to five a comment.
 */
public class PlacePicturesWrapper extends GenericWrapper {

    @SerializedName("pictures")
    @Expose
    private List<PlacePicture> pictures = new ArrayList<>();

    public List<PlacePicture> getPictures() {
        return pictures;
    }
}
