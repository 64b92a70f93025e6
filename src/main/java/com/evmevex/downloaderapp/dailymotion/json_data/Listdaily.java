/*
 * A Gson-mapped data holder with getters and setters. @Keep preserves it through code shrinking,
 * and @SerializedName ties the id and title fields to their JSON keys.
 */
package com.evmevex.downloaderapp.dailymotion.json_data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One video of the API's "list" array: its id and title.
 */
@Keep
public class Listdaily {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
