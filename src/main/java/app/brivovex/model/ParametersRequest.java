/*
 * Wraps a FilterParams object under the JSON key "parameters", keeping the same instance the
 * caller passed.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

import app.model.FilterParams;

public final class ParametersRequest {
    @SerializedName("parameters")
    private FilterParams parameters;

    public final FilterParams getParameters() {
        return this.parameters;
    }

    public final void setParameters(FilterParams parameters) {
        this.parameters = parameters;
    }
}
