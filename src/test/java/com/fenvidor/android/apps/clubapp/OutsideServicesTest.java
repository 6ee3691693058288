/*
 * Drives three outward-facing features from the main screen after a login and checks what they
 * show: a location-based restaurant search, two YouTube playlist requests, and the Facebook
 * albums, album and photo screens. Each test logs in through mainScreen first. Moves between
 * screens work the same way throughout. After each click, the test reads the intent that screen
 * started with LoginTest.nextStarted and builds the next activity from it. Each build must
 * therefore come after the click that starts it.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.facebook.AlbumViewActivity;
import com.fenvidor.android.apps.clubapp.facebook.AlbumsActivity;
import com.fenvidor.android.apps.clubapp.facebook.ImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.Album;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;
import com.fenvidor.android.apps.clubapp.model.YouTube.Youtube;
import com.fenvidor.android.apps.clubapp.requests.YoutubeJainRequest;
import com.fenvidor.android.apps.clubapp.requests.YoutubeRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outside services: restaurant search, YouTube playlists and the Facebook albums. */
public class OutsideServicesTest extends AppTest {

    /**
     * The intent the login screen starts is taken and set aside. The main screen is then built on
     * its own, without that intent.
     */
    private static DrawerMainActivity mainScreen() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        return Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
    }

    @Test
    public void restaurantSearchListsNearbyPureVegPlacesAndARowOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission and a GPS last-known fix at 18.5204, 73.8567 are both set
        // before the main screen is built, so the search has a position to start from.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DrawerMainActivity main = mainScreen();
        main.iconClick(FeatureType.SEARCH_RESTAURANTS, "Restaurants");
        assertShows(main, "Annapurna Udupi");
        String screen = screenText(main);
        // Order is checked, not just presence: Shree Krishna Bhojanalay must come earlier in the
        // screen text than Annapurna Udupi. Kebab Corner and Green Leaf must not appear at all.
        assertTrue(screen, screen.indexOf("Shree Krishna Bhojanalay") < screen.indexOf("Annapurna Udupi"));
        assertFalse(screen, screen.contains("Kebab Corner") || screen.contains("Green Leaf"));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.search_list);
        // Child index 1 is the second row currently laid out. Its detail must show the address and
        // the cuisine.
        list.getChildAt(1).performClick();
        assertShows(main, "FC Road, Pune");
        assertShows(main, "South Indian");
    }

    @Test
    public void playlistRequestsParseThePlaylistsItemsInOrder() throws Exception {
        DrawerMainActivity main = mainScreen();
        final ArrayList<Youtube> answers = new ArrayList<>();
        // One callback serves both requests and collects each parsed answer into the same list.
        BaseCallBack<Youtube> callBack = new BaseCallBack<Youtube>(main) {
            @Override
            public void onDataReady(Youtube data) {
                answers.add(data);
            }
        };
        new YoutubeRequest().getVideosList(callBack);
        new YoutubeJainRequest().getVideosList(callBack);
        // The two requests may answer in either order, so the test waits until both answers are in
        // the list.
        waitFor(() -> answers.size() == 2);
        // The answers are told apart by item count: the one with exactly two items is the club
        // playlist. For example, if answers[0] has three items, club is answers[1] and calendar is
        // answers[0].
        Youtube club = answers.get(0).getItems().size() == 2 ? answers.get(0) : answers.get(1);
        Youtube calendar = club == answers.get(0) ? answers.get(1) : answers.get(0);
        // The first item's video id comes from contentDetails and the second item's title from
        // snippet. This checks that the items keep their playlist order.
        assertEquals("clubvid0001", club.getItems().get(0).getContentDetails().getVideoId());
        assertEquals("Annual day highlights", club.getItems().get(1).getSnippet().getTitle());
        assertEquals("Festival calendar", calendar.getItems().get(0).getSnippet().getTitle());
    }

    /**
     * Facebook's Graph server can't be reached here: AlbumLoader's request through facebook-core
     * fails and the screen says so. The loaders' answers are then handed on as they would be.
     */
    @Test
    public void albumsOpenFromTheDrawerAndLeadToAlbumAndPhoto() throws Exception {
        DrawerMainActivity main = mainScreen();
        main.iconClick(FeatureType.ALBUMS, "Albums");
        // The albums screen is built from the intent the drawer click started, so any extras the
        // drawer sets reach it.
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, LoginTest.nextStarted(main)).setup().get();
        assertShows(albums, albums.getString(R.string.no_albums));

        Album album = new Album();
        album.setId("555");
        album.setName("Annual Day");
        album.setCount(2);
        album.setCover_pic_link("");
        // The album is handed to onFinish as a loader would hand it. Its count of 2 must appear as
        // "2 photos" in the grid, and its empty cover link must not stop the grid from drawing it.
        albums.onFinish(new ArrayList<>(Arrays.asList(album)));
        assertShows(albums, "2 photos");
        GridView grid = (GridView) albums.findViewById(R.id.albums_grid);
        // Clicking position 0 must start the album screen with the album's id under the "albumId"
        // extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent albumIntent = LoginTest.nextStarted(albums);
        assertEquals("555", albumIntent.getStringExtra("albumId"));

        AlbumViewActivity albumView = Robolectric.buildActivity(AlbumViewActivity.class, albumIntent).setup().get();
        albumView.onFinish(new ArrayList<>(Arrays.asList(new FbPhoto("1", "Stage", ""), new FbPhoto("2", "Guests", ""))));
        GridView photos = (GridView) albumView.findViewById(R.id.gridView);
        // The grid is waited on until it has two child views, because clicking position 1 needs
        // the second child to exist.
        waitFor(() -> photos.getChildCount() == 2);
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        // The photo screen must show both the tapped photo's name and the album's name. The
        // album's name therefore has to pass from the album screen to the photo screen.
        ImageViewActivity photo = Robolectric.buildActivity(ImageViewActivity.class, LoginTest.nextStarted(albumView)).setup().get();
        assertShows(photo, "Guests");
        assertShows(photo, "Annual Day");
    }
}
