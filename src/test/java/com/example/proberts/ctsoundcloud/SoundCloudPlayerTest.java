package com.example.proberts.ctsoundcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import stubs.server.LoopbackServer;

/**
 * The playlist player as an app hosts it: a CTFullPlayerView given its playlist through setInfo,
 * fed by the loopback playlist service, playing through the shared CTAudioPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundCloudPlayerTest {
    private static final String CLIENT_ID = "test-client";
    private String mBase;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mBase = LoopbackServer.start().getBaseUrl();
        // The player is shared across tests; clearing it keeps one test's songs and state out of
        // the next.
        CTAudioPlayer.setPlayer(null);
        for (String track : new String[]{"1", "2"}) {
            // The shadow plays only sources registered here: 180000 ms long, with no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(track)),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // The mini player reads the duration before any song is set; give the shadow one.
        final DataSource first = DataSource.toDataSource(stream("1"));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(first));
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void playlistShowsItsStreamableTracksAndPlaysRowsNextAndPrevious() throws Exception {
        CTFullPlayerView view = open("/soundcloud/playlist.json?format=json");
        CTAudioPlayer player = CTAudioPlayer.getPlayer();
        // The playlist is fetched off the main thread, so the test polls for it.
        await(() -> player.getSongList() != null);

        assertEquals(2, player.getSongList().size());
        assertEquals("Festival Mix", player.getSongList().get(1).PlayListName);
        ListView list = (ListView) view.findViewById(R.id.songList);
        // The adapter counts the footer as a row.
        assertEquals("two rows and the footer", 3, list.getAdapter().getCount());
        // The first track starts by itself.
        assertEquals("Opening Night", player.getCurSong().Track);
        assertEquals(DataSource.toDataSource(stream("1")), shadowOf(player.mMediaPlayer).getDataSource());
        await(() -> player.mMediaPlayer.isPlaying());
        assertEquals("Square Band", ((TextView) view.findViewById(R.id.uploader)).getText().toString());
        assertEquals("Opening Night", ((TextView) view.findViewById(R.id.title)).getText().toString());

        // Position 1 is the second song.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Last Call", player.getCurSong().Track);
        view.findViewById(R.id.next).performClick();
        assertEquals("next wraps to the first", "Opening Night", player.getCurSong().Track);
        view.findViewById(R.id.previous).performClick();
        assertEquals("Last Call", player.getCurSong().Track);
        assertEquals(DataSource.toDataSource(stream("2")), shadowOf(player.mMediaPlayer).getDataSource());
        assertEquals("Night Owls", ((TextView) view.findViewById(R.id.uploader)).getText().toString());

        // Play toggles, so the song has to be playing for this click to pause it.
        await(() -> player.mMediaPlayer.isPlaying());
        view.findViewById(R.id.play).performClick();
        assertTrue(player.isPaused());
        assertFalse(player.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.button_soundcloud_play, drawableId(view, R.id.play));

        view.findViewById(R.id.linkIcon).performClick();
        assertEquals(mBase + "/soundcloud/last-call.html", nextView());
        // Position 2 is the footer, which must leave the current song alone.
        list.performItemClick(view.footerView, 2, 2);
        assertEquals("the footer is no song", "Last Call", player.getCurSong().Track);
        view.footerView.performClick();
        assertEquals("the footer opens the playlist", mBase + "/soundcloud/festival-mix.html", nextView());
    }

    @Test
    public void repeatReplaysTheSongAndShuffleKeepsEverySong() throws Exception {
        CTFullPlayerView view = open("/soundcloud/playlist.json?format=json");
        CTAudioPlayer player = CTAudioPlayer.getPlayer();
        await(() -> player.getSongList() != null);

        view.findViewById(R.id.repeat).performClick();
        assertTrue(player.isRepeating());
        assertEquals(R.drawable.button_soundcloud_repeat_on, drawableId(view, R.id.repeat));
        // Ends the song as the media player would.
        shadowOf(player.mMediaPlayer).invokeCompletionListener();
        assertEquals("Opening Night", player.getCurSong().Track);

        view.findViewById(R.id.repeat).performClick();
        assertEquals(R.drawable.button_soundcloud_repeat_off, drawableId(view, R.id.repeat));
        // With repeat off, the end of a song moves on to the next one.
        shadowOf(player.mMediaPlayer).invokeCompletionListener();
        assertEquals("Last Call", player.getCurSong().Track);

        view.findViewById(R.id.shuffle).performClick();
        assertTrue(player.isShuffling());
        assertEquals(R.drawable.button_soundcloud_shuffle_on, drawableId(view, R.id.shuffle));
        view.findViewById(R.id.next).performClick();
        String shuffled = player.getCurSong().Track;
        view.findViewById(R.id.next).performClick();
        // With two songs, two nexts in one shuffled round must land on different songs.
        assertFalse("a shuffled round plays each song once", shuffled.equals(player.getCurSong().Track));
        view.findViewById(R.id.shuffle).performClick();
        assertEquals(R.drawable.button_soundcloud_shuffle_off, drawableId(view, R.id.shuffle));
    }

    @Test
    public void anotherPlaylistPlaysFromItsFirstSongOnward() throws Exception {
        open("/soundcloud/playlist.json?format=json");
        CTAudioPlayer player = CTAudioPlayer.getPlayer();
        await(() -> player.mMediaPlayer.isPlaying());
        // Paused first: a new playlist still begins at its first song.
        player.togglePlay();

        player.CTSoundCloudUpdatePlaylist(new CTSoundCloudPerams(CLIENT_ID, mBase + "/soundcloud/encore.json?format=json"));
        await(() -> "Encore One".equals(player.getCurSong().Track));
        shadowOf(player.mMediaPlayer).invokeCompletionListener();
        assertEquals("Encore Two", player.getCurSong().Track);
    }

    @Test
    public void switchingWhileASongPlaysPlaysOnThroughTheOtherPlaylistWithRepeatToo() throws Exception {
        CTFullPlayerView view = open("/soundcloud/playlist.json?format=json");
        CTAudioPlayer player = CTAudioPlayer.getPlayer();
        await(() -> player.mMediaPlayer.isPlaying());

        player.CTSoundCloudUpdatePlaylist(new CTSoundCloudPerams(CLIENT_ID, mBase + "/soundcloud/encore.json?format=json"));
        await(() -> player.getSongList().size() == 3);
        // The switch does not cut the playing song short. Only its end moves to the new list, so
        // the first completion brings "Encore One".
        for (String track : new String[]{"Encore One", "Encore Two", "Encore Three"}) {
            shadowOf(player.mMediaPlayer).invokeCompletionListener();
            assertEquals(track, player.getCurSong().Track);
            await(() -> player.mMediaPlayer.isPlaying());
        }

        // Repeat is set before the switch. The next completion moves to the new list's first song,
        // and the one after replays it.
        view.findViewById(R.id.repeat).performClick();
        player.CTSoundCloudUpdatePlaylist(new CTSoundCloudPerams(CLIENT_ID, mBase + "/soundcloud/playlist.json?format=json"));
        await(() -> player.getSongList().size() == 2);
        shadowOf(player.mMediaPlayer).invokeCompletionListener();
        assertEquals("Opening Night", player.getCurSong().Track);
        shadowOf(player.mMediaPlayer).invokeCompletionListener();
        assertEquals("repeated", "Opening Night", player.getCurSong().Track);
    }

    @Test
    public void nextAndPreviousBeforeThePlaylistArrivesWaitForIt() throws Exception {
        CTFullPlayerView view = open("/soundcloud/playlist.json?format=json");
        // Clicked before any song list exists: neither click may pick a song.
        view.findViewById(R.id.next).performClick();
        view.findViewById(R.id.previous).performClick();
        assertNull(CTAudioPlayer.getPlayer().getCurSong());

        await(() -> CTAudioPlayer.getPlayer().getCurSong() != null);
        assertEquals("Opening Night", CTAudioPlayer.getPlayer().getCurSong().Track);
    }

    @Test
    public void aViewAttachedAgainKeepsOneSetOfViewsAndItsListFollowsThePlayer() throws Exception {
        CTFullPlayerView view = open("/soundcloud/playlist.json?format=json");
        CTAudioPlayer player = CTAudioPlayer.getPlayer();
        await(() -> player.getSongList() != null);
        ViewGroup mini = (ViewGroup) view.findViewById(R.id.mini_player);
        int children = view.getChildCount();
        int miniChildren = mini.getChildCount();
        // Detaching and attaching the view again must not inflate its children a second time.
        mActivity.setContentView(new FrameLayout(mActivity));
        mActivity.setContentView(view);
        idle();

        assertEquals(children, view.getChildCount());
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.miniContainer)).getChildCount());
        assertEquals(miniChildren, mini.getChildCount());
        player.CTSoundCloudUpdatePlaylist(new CTSoundCloudPerams(CLIENT_ID, mBase + "/soundcloud/encore.json?format=json"));
        await(() -> player.getSongList().size() == 3);
        ListView list = (ListView) view.findViewById(R.id.songList);
        assertEquals("three rows and the footer", 4, list.getAdapter().getCount());
    }

    @Test
    public void failedFetchLeavesAnEmptyPlayer() throws Exception {
        CTFullPlayerView view = open("/soundcloud/missing.json?format=json");
        // A failure has no state to await, so a fixed sleep gives the fetch time to fail. Idling
        // then runs what it posted.
        Thread.sleep(300);
        idle();

        CTAudioPlayer player = CTAudioPlayer.getPlayer();
        assertNull(player.getSongList());
        assertNull(player.getCurSong());
        ListView list = (ListView) view.findViewById(R.id.songList);
        // A failed fetch sets no adapter at all, not an empty one.
        assertNull("no rows and no footer", list.getAdapter());
        assertEquals("", ((TextView) view.findViewById(R.id.title)).getText().toString());
    }

    private CTFullPlayerView open(String path) {
        CTFullPlayerView view = new CTFullPlayerView(mActivity);
        view.setInfo(new CTSoundCloudPerams(CLIENT_ID, mBase + path));
        mActivity.setContentView(view);
        return view;
    }

    private String stream(String track) {
        // Must match the stream address the player builds, or the shadow has no media info for it.
        return mBase + "/soundcloud/tracks/" + track + ".wav?client_id=" + CLIENT_ID;
    }

    /**
     * The address of the last page opened for viewing.
     */
    private String nextView() {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static int drawableId(CTFullPlayerView view, int id) {
        // The drawable resource the image was made from, which shows the button's state.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Tasks posted to the main looper run only when the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 × 20 ms = 4 s, idling each round so results posted from the fetch thread
        // arrive.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the wait ran out.
        assertTrue(condition.getAsBoolean());
    }
}
