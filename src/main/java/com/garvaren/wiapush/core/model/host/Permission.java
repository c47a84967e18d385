/*
 * Holds three strings and renders them as JSON in toString. The constructor stores its arguments
 * as given, so null arguments replace the empty-string defaults.
 */
package com.garvaren.wiapush.core.model.host;

import com.alibaba.fastjson.JSON;

public class Permission {
    private String permissionMessage = "";
    private String permissionText = "";
    private String permissionVersion = "";


    /**
     * Argument order is text, message, version, which differs from the field order.
     */
    public Permission(String permissionStr, String permissionMessageStr, String permissionVersionStr) {
        permissionText = permissionStr;
        permissionMessage = permissionMessageStr;
        permissionVersion = permissionVersionStr;
    }

    public String getPermissionMessage() {
        return this.permissionMessage;
    }

    public String getPermissionText() {
        return this.permissionText;
    }

    public String getPermissionVersion() {
        return this.permissionVersion;
    }

    public void setPermissionMessage(String str) {
        this.permissionMessage = str;
    }

    public void setPermissionText(String str) {
        this.permissionText = str;
    }

    public void setPermissionVersion(String str) {
        this.permissionVersion = str;
    }

    @Override
    public String toString() {
        // fastjson serializes through the public getters; any serialization error yields an empty
        // string instead of propagating.
        try {
            return JSON.toJSONString(this);
        } catch (Exception e) {
            return "";
        }
    }

}
