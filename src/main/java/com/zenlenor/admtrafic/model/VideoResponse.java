/*
 * Holds one video's id and title, read by Gson from the keys "id_video" and "title"; Video360
 * holds one of these.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoResponse {
    @Expose
    @SerializedName("id_video")
    private String idVideo;
    @Expose
    @SerializedName("title")
    private String title;

    public String getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The label printed here is "Respense" rather than the class name, so log lines show that
        // word.
        return "Respense{" +
                "idVideo='" + idVideo + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
