/*
 * Requests up to fifty items of a configured YouTube playlist from the YouTube URL and parses them
 * into a Youtube model. The playlist id is read from app configuration under the first-numbered
 * playlist key when the object is built, and it is then sent with the query through the inherited
 * get.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.YouTube.Youtube;

import java.lang.reflect.Type;

public class YoutubeJainRequest extends BaseRequest<Youtube> {
    /**
     * Field initializers run after super(null) returns and before the rest of the constructor, so
     * the id is read once per instance. A later change to the configuration does not affect an
     * existing object.
     */
    String youtubeId1 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.YOUTUBE_PLAYLIST_ID_1);
    public YoutubeJainRequest() {
        super(null);
    }

    public void getVideosList(BaseCallBack<Youtube> callBack) {
        // Here part asks for contentDetails and snippet, maxResults caps one reply at fifty items,
        // and fields limits the reply to the items list. Reading past fifty items would need a
        // page token, which is not sent.
        super.get(callBack, Maps.newHashMap(
                new ImmutableMap.Builder()
                        .put("part", "contentDetails,snippet")
                        .put("maxResults", "50")
                        .put("fields", "items")
                        .put("playlistId", youtubeId1)
                        .put("key","YOUR_YOUTUBE_API_KEY")
                        .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<Youtube>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        // A lone %s returns the YouTube URL unchanged, with no path added here.
        return String.format("%s", getYouTubeUrl());
    }
}
