package com.brabebex.sodexo.core.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getListCategory and getListCategoryNew: the place categories (the new list leads with
 * one that stands for all).
 */
public class CategoryWrapper extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private List<Category> data = new ArrayList<>();

    public List<Category> getData() {
        return data;
    }

    /**
     * The same list as getData.
     */
    public List<Category> getCategories() {
        return data;
    }
}
