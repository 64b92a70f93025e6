/*
 * Gson model for one page of a Dailymotion videos response. It maps the JSON keys explicit,
 * has_more, limit, page, total and list onto fields with plain getters and setters.
 */
package com.evmevex.downloaderapp.dailymotion.json_data;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DailymotionData {

    /**
     * Every field uses a boxed type, so a key missing from the JSON leaves it null rather than
     * false or 0. Unboxing such a value throws NullPointerException.
     */
    @SerializedName("explicit")
    private Boolean explicit;
    @SerializedName("has_more")
    private Boolean hasMore;
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("page")
    private Integer page;
    @SerializedName("total")
    private Integer total;

    /**
     * If the response has no "list" key, this field stays null rather than holding an empty list,
     * so callers must check it before iterating.
     */
    @SerializedName("list")
    private List<Listdaily> list = null;

    public Boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<Listdaily> getList() {
        return list;
    }

    public void setList(List<Listdaily> list) {
        this.list = list;
    }

}
