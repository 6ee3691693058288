/*
 * Plain mutable holder for one album's id, name, photo count and cover link; it is filled through
 * setters and read by the album grid's adapter and click handler.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A Facebook album of the club's page, filled by AlbumLoader from the Graph answer.
 */
public class Album {
    private String id;
    private String name;
    /**
     * Shown in the grid through the photos_count string; it reads 0 until set.
     */
    private int count;
    private String cover_pic_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover_pic_link() {
        return cover_pic_link;
    }

    public void setCover_pic_link(String cover_pic_link) {
        this.cover_pic_link = cover_pic_link;
    }
}
