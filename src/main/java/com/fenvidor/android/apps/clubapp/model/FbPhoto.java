package com.fenvidor.android.apps.clubapp.model;

import java.io.Serializable;

/**
 * A photo of a Facebook album, filled by PicturesLoader; Serializable because the album's photo
 * list travels to ImageViewActivity as an extra.
 */
public class FbPhoto implements Serializable {
    private String id;
    private String name;
    private String source;

    public FbPhoto(String id, String name, String source) {
        this.id = id;
        this.name = name;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
