/*
 * Builds an order rating body from a list of RatingItem entries, a comment and the order id. It
 * has setters but no getters, and the list is stored as passed, so later changes to it show up in
 * the request.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.model.RatingItem;

public final class OrderRatingRequest {
    @SerializedName("ratings")
    private ArrayList<RatingItem> ratings;

    @SerializedName("comment")
    private String comment;

    @SerializedName("orderId")
    private String orderId;

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setRatings(ArrayList<RatingItem> ratingItems) {
        this.ratings = ratingItems;
    }
}
