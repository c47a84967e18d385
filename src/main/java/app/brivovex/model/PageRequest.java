/*
 * Asks for one page of results under the keys "size" and "page"; unlike StoreSearchRequest both
 * start null, so unset values are left out under Gson's default settings.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class PageRequest {
    @SerializedName("size")
    private Integer pageSize;

    @SerializedName("page")
    private Integer pageNumber;

    public final void setPageNumber(Integer pagenumber) {
        this.pageNumber = pagenumber;
    }

    public final void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public final Integer getPageNumber() {
        return pageNumber;
    }

    public final Integer getPageSize() {
        return pageSize;
    }
}
