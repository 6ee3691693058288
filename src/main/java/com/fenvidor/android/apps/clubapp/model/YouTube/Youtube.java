/*
 * Gson tree for a playlist reply: items holds one Item per playlist entry, each pairing a Snippet
 * with its title and description and a ContentDetails carrying the videoId.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

import java.util.List;

/**
 * The items of a YouTube playlist, as the playlistItems call sends them with
 * part=contentDetails,snippet and fields=items (Gson only).
 */
public class Youtube {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private Snippet snippet;
        private ContentDetails contentDetails;

        public Snippet getSnippet() {
            return snippet;
        }

        public ContentDetails getContentDetails() {
            return contentDetails;
        }
    }

    public static class Snippet {
        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class ContentDetails {
        /**
         * Null when the reply lacks contentDetails, as when that part is not requested.
         */
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
