/*
 * Covers the creations list and the player under Robolectric. creation writes a small file with a
 * set modification time into the app's external Movies folder, and play opens SEVENSTRID_PlayVideo
 * the way My Creation does. background reads which drawable a view's background came from. The
 * tests cover newest-first listing and opening, play and pause with the time display, sharing
 * through the file provider, delete with confirmation and the MediaStore row, and back leading to
 * My Creation.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

public class SEVENSTRID_PlayVideoTest extends SEVENSTRID_ScreenTest {

    /**
     * The content is the file's own name, so every file is non-empty. modified is in milliseconds,
     * and tests pass a larger value for the newer file.
     */
    private static File creation(String name, long modified) throws IOException {
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File file = new File(movies, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    /** PlayVideo as My Creation opens it. */
    private static SEVENSTRID_PlayVideo play(File video) {
        Intent intent = new Intent().putExtra("fromEdit", false).putExtra("path", video.getPath());
        return Robolectric.buildActivity(SEVENSTRID_PlayVideo.class, intent).setup().get();
    }

    /**
     * Returns the resource id the background was inflated from, so it can be compared with
     * R.drawable.play or R.drawable.pause.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void myCreationListsNewestFirstAndOpensTheTappedVideo() throws IOException {
        // Built before any file is written, so the Movies folder has no videos and the grid has no
        // cells.
        ListAdapter empty = ((GridView) Robolectric.buildActivity(SEVENSTRID_MyCreation.class).setup().get().findViewById(R.id.grid)).getAdapter();
        assertEquals(0, empty.getCount());

        File older = creation("older.mp4", 1000000000000L);
        File newer = creation("newer.mp4", 2000000000000L);
        SEVENSTRID_MyCreation creations = Robolectric.buildActivity(SEVENSTRID_MyCreation.class).setup().get();
        GridView grid = creations.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 holds the file with the later lastModified, which shows the newest-first
        // sort.
        assertEquals(newer.getPath(), grid.getAdapter().getItem(0));

        // Cell 1 is the older file. Both the cell itself and its play button must open the player
        // with that path.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.performClick();
        Intent play = shadowOf(creations).getNextStartedActivity();
        assertEquals(SEVENSTRID_PlayVideo.class.getName(), play.getComponent().getClassName());
        assertFalse(play.getBooleanExtra("fromEdit", true));
        assertEquals(older.getPath(), play.getStringExtra("path"));
        cell.findViewById(R.id.play_btn).performClick();
        assertEquals(older.getPath(), shadowOf(creations).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void playerTogglesPlaybackAndShowsTheTimes() throws IOException {
        File video = creation("clip.mp4", 1000000000000L);
        SEVENSTRID_PlayVideo player = play(video);
        VideoView grid = player.findViewById(R.id.grid);
        ShadowVideoView shadow = shadowOf(grid);
        View play = player.findViewById(R.id.play);
        View overlay = player.findViewById(R.id.play_pause);
        assertEquals(video.getPath(), shadow.getVideoURIString());

        // The duration is 65000 ms before onPrepared fires, so total reads 01:05. Seeking to 5000
        // and letting 100 ms of main-looper time pass lets the player's queued update show 00:05
        // and move the seek bar to 5000.
        shadow.setDuration(65000);
        shadow.getOnPreparedListener().onPrepared(null);
        grid.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("01:05", ((TextView) player.findViewById(R.id.total)).getText().toString());
        assertEquals("00:05", ((TextView) player.findViewById(R.id.prog)).getText().toString());
        assertEquals(5000, ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());

        // One click on play leaves the video stopped, with the play icon and the overlay shown.
        play.performClick();
        assertFalse(grid.isPlaying());
        assertEquals(R.drawable.play, background(play));
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // A touch on the video view itself resumes playback and hides the overlay.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(grid.isPlaying());
        assertEquals(R.drawable.pause, background(play));
        assertEquals(View.GONE, overlay.getVisibility());

        // Completion resets the icon, the time text and the seek bar to the start.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.play, background(play));
        assertEquals("00:00", ((TextView) player.findViewById(R.id.prog)).getText().toString());
        assertEquals(0, ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());
        // 3725000 ms is 3725 s, that is 62 min 5 s; minutes are not folded into hours.
        assertEquals("62:05", SEVENSTRID_PlayVideo.formatTimeUnit(3725000));
    }

    @Test
    public void shareSendsTheVideosContentUri() throws Exception {
        File video = creation("clip.mp4", 1000000000000L);
        SEVENSTRID_PlayVideo player = play(video);
        // A receiver for video ACTION_SEND is registered so the share click has an activity to
        // resolve to.
        ComponentName receiver = new ComponentName("com.example.share", "Receiver");
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(receiver, filter);

        player.findViewById(R.id.share).performClick();
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri comes from the package's ".provider" authority, and the provider's path
        // for the Movies folder begins with /creations.
        assertEquals(player.getPackageName() + ".provider", stream.getAuthority());
        assertEquals("/creations/clip.mp4", stream.getPath());
    }

    @Test
    public void deleteAsksFirstAndOkRemovesTheVideo() throws IOException {
        File video = creation("clip.mp4", 1000000000000L);
        // Registers the in-memory MediaStore under "media" and seeds it with the canonical path.
        // The row is removed only if the player's delete passes that same form of the path.
        SEVENSTRID_MediaStoreProvider store = Robolectric.setupContentProvider(SEVENSTRID_MediaStoreProvider.class, "media");
        store.paths.add(video.getCanonicalPath());
        SEVENSTRID_PlayVideo player = play(video);

        player.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog, keeps the file and starts nothing.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());
        assertNull(shadowOf(player).getNextStartedActivity());

        player.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(video.exists());
        assertTrue(store.paths.isEmpty());
        assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
        // OK removes the file and the row, shows a toast, opens My Creation and finishes the
        // player.
        assertEquals(SEVENSTRID_MyCreation.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void backOpensMyCreation() throws IOException {
        SEVENSTRID_PlayVideo player = play(creation("clip.mp4", 1000000000000L));
        player.findViewById(R.id.back).performClick();
        Intent creations = shadowOf(player).getNextStartedActivity();
        assertEquals(SEVENSTRID_MyCreation.class.getName(), creations.getComponent().getClassName());
        // Started from the application context: without a new task a device refuses it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, creations.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(player.isFinishing());
    }
}
