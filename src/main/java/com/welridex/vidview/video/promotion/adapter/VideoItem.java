/*
 * Holds the title, thumbnail and video id of one listed video; they are set once in the
 * constructor and read through getters.
 */
package com.welridex.vidview.video.promotion.adapter;

public class VideoItem {
    private String title;
    private String thumbnail;
    private String videoId;

    public VideoItem(String title, String thumbnail, String videoId){
        this.title = title;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getTitle(){
        return title;
    }

    public String getThumbnail(){
        return thumbnail;
    }

    public String getVideoId(){
        return videoId;
    }
}
