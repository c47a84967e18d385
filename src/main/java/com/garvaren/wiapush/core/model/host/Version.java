/*
 * Plain holder for seven values: two cancel strings, two market strings, a last-version string and
 * two flags. The constructor sets every field, and the setters can change each one afterwards.
 * Nothing here validates or combines the values.
 */
package com.garvaren.wiapush.core.model.host;

public class Version {
    /**
     * The constructor overwrites each of these initializers, even with null, so they never show
     * through.
     */
    private String cancelButtonText = "";
    private String cancelButtonUrl = "";
    private boolean forceUpdate = false;
    private String lastVersion = "";
    private String marketButtonText = "";
    private String marketButtonUrl = "";
    private boolean sdkStatus = false;

    /**
     * Parameter order differs from field order: both cancel strings, both market strings, then
     * sdkStatus, lastVersion and forceUpdate last. Swapping the two booleans at a call site still
     * compiles because they share a type.
     */
    public Version(String cancelButtonText, String cancelButtonUrl, String marketButtonText, String marketButtonUrl, boolean sdkStatus, String lastVersion, boolean forceUpdate) {
        this.cancelButtonText = cancelButtonText;
        this.cancelButtonUrl = cancelButtonUrl;
        this.marketButtonText = marketButtonText;
        this.marketButtonUrl = marketButtonUrl;
        this.sdkStatus = sdkStatus;
        this.lastVersion = lastVersion;
        this.forceUpdate = forceUpdate;
    }

    public String getCancelButtonText() {
        return this.cancelButtonText;
    }

    public String getCancelButtonUrl() {
        return this.cancelButtonUrl;
    }

    public String getLastVersion() {
        return this.lastVersion;
    }

    public String getMarketButtonText() {
        return this.marketButtonText;
    }

    public String getMarketButtonUrl() {
        return this.marketButtonUrl;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public boolean isSdkStatus() {
        return this.sdkStatus;
    }

    public void setCancelButtonText(String str) {
        this.cancelButtonText = str;
    }

    public void setCancelButtonUrl(String str) {
        this.cancelButtonUrl = str;
    }

    public void setForceUpdate(boolean z) {
        this.forceUpdate = z;
    }

    public void setLastVersion(String str) {
        this.lastVersion = str;
    }

    public void setMarketButtonText(String str) {
        this.marketButtonText = str;
    }

    public void setMarketButtonUrl(String str) {
        this.marketButtonUrl = str;
    }

    public void setSdkStatus(boolean z) {
        this.sdkStatus = z;
    }


}
