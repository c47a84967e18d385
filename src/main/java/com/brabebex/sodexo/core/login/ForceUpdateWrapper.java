package com.brabebex.sodexo.core.login;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getVersion: the lowest version code that may run without updating, whether the update
 * is forced, the store link, the message and the two button labels (update, continue or close).
 */
public class ForceUpdateWrapper extends GenericWrapper {

    @SerializedName("forceUpdateVersion")
    @Expose
    private String forceUpdateVersion;
    @SerializedName("forceUpdate")
    @Expose
    private String forceUpdate;
    @SerializedName("storeLink")
    @Expose
    private String storeLink;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("buttons")
    @Expose
    private List<Object> buttons;

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getButtons() {
        return buttons;
    }
}
