/*
 * Follows the record-and-make path under Robolectric. previewOfSecondEffect taps the launcher's
 * second cell and builds the preview from the started intent, so the second effect and selected_no
 * 2 are chosen. The tests cover Done opening the recorder for a result, record and stop handing
 * back the clip path, the permission request and a cancelled return, and the maker writing the
 * output, saving its path and opening the player, which removes the work folder.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_CameraConfig;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

public class SEVENSTRID_RecordAndMakeTest extends SEVENSTRID_ScreenTest {

    /** The user's way in: the start screen's second effect, then Done in its preview. */
    private SEVENSTRID_PreviewActivity previewOfSecondEffect() {
        SEVENSTRID_MainActivity main = Robolectric.buildActivity(SEVENSTRID_MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        return Robolectric.buildActivity(SEVENSTRID_PreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void recordThenStopReturnsTheClipAndThePreviewOpensTheMaker() {
        SEVENSTRID_PreviewActivity preview = previewOfSecondEffect();
        preview.findViewById(R.id.done).performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(SEVENSTRID_RecordPortraitActivity.class.getName(), request.intent.getComponent().getClassName());

        // Permissions are granted before the recorder is built, so the record click finds them
        // granted and starts recording at once.
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SEVENSTRID_RecordPortraitActivity recorder = Robolectric.buildActivity(SEVENSTRID_RecordPortraitActivity.class, request.intent).setup().get();
        Button record = recorder.findViewById(R.id.record);
        record.performClick();
        assertEquals("Stop", record.getText().toString());
        // Reads the activity's package-private recorder while it is live, to check that the limits
        // from SEVENSTRID_CameraConfig were applied.
        assertEquals(SEVENSTRID_CameraConfig.MAX_DURATION_RECORD, shadowOf(recorder.recorder).getMaxDuration());
        assertEquals(SEVENSTRID_CameraConfig.MAX_FILE_SIZE_RECORD, shadowOf(recorder.recorder).getMaxFileSize());
        // The second click stops the recording, so the activity finishes with RESULT_OK and
        // url_file points into the external files root.
        record.performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertEquals(recorder.getExternalFilesDir(null), new File(SEVENSTRID_Utils.url_file).getParentFile());
        assertTrue(SEVENSTRID_Utils.url_file.endsWith(".mp4"));

        // Handing RESULT_OK back to the preview makes it start the maker with url_file as
        // video_path.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent maker = shadowOf(preview).getNextStartedActivity();
        assertEquals(SEVENSTRID_VideoMakerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals(SEVENSTRID_Utils.url_file, maker.getStringExtra("video_path"));
    }

    @Test
    public void recorderAsksForPermissionsAndBackReturnsNoResult() {
        SEVENSTRID_PreviewActivity preview = previewOfSecondEffect();
        preview.findViewById(R.id.done).performClick();
        Intent request = shadowOf(preview).getNextStartedActivityForResult().intent;
        // Nothing is granted, so the hasPermissions call in onCreate asks for both permissions,
        // CAMERA first.
        SEVENSTRID_RecordPortraitActivity recorder = Robolectric.buildActivity(SEVENSTRID_RecordPortraitActivity.class, request).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(recorder).getLastRequestedPermission().requestedPermissions);
        // Back without recording leaves the default result, RESULT_CANCELED.
        recorder.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());

        // Clears what was started so far, so the check below sees only what the cancelled result
        // starts.
        shadowOf(preview).clearNextStartedActivities();
        shadowOf(preview).receiveResult(request, shadowOf(recorder).getResultCode(), null);
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void makerWritesTheVideoAndPlayVideoPlaysItAndDropsTheWorkFolder() throws Exception {
        // Set directly instead of through the launcher, so the maker copies raw video_2.
        SEVENSTRID_Utils.selected_no = 2;
        File recorded = File.createTempFile("record_", ".mp4");
        Files.write(recorded.toPath(), "recorded clip".getBytes());
        Intent intent = new Intent().putExtra("video_path", recorded.getPath());
        SEVENSTRID_VideoMakerActivity maker = Robolectric.buildActivity(SEVENSTRID_VideoMakerActivity.class, intent).setup().get();
        // The maker works on its own thread and posts back to the main looper. The test therefore
        // sleeps and idles the looper in turns, for up to about 5 s (500 x 10 ms), until finish is
        // called.
        for (int i = 0; i < 500 && !maker.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File work = new File(SEVENSTRID_Utils.full_folder_path);
        assertTrue(SEVENSTRID_Utils.full_folder_path.endsWith("/"));
        assertEquals(maker.getFilesDir(), work.getParentFile());
        // The copied effect clip must be non-empty inside the work folder. This is checked before
        // the player is built, because building the player removes that folder.
        assertTrue(new File(work, "video_2.mp4").length() > 0);
        String made = maker.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("pathh", null);
        assertEquals(maker.getExternalFilesDir(Environment.DIRECTORY_MOVIES), new File(made).getParentFile());
        // With these inputs the made file holds exactly the recorded clip's bytes.
        assertArrayEquals("recorded clip".getBytes(), Files.readAllBytes(new File(made).toPath()));

        Intent play = shadowOf(maker).getNextStartedActivity();
        assertEquals(SEVENSTRID_PlayVideo.class.getName(), play.getComponent().getClassName());
        // Unlike My Creation's intent, this one has no fromEdit flag, yet the player still plays
        // the made file.
        assertFalse(play.hasExtra("fromEdit"));
        SEVENSTRID_PlayVideo player = Robolectric.buildActivity(SEVENSTRID_PlayVideo.class, play).setup().get();
        assertEquals(made, shadowOf((VideoView) player.findViewById(R.id.grid)).getVideoURIString());
        // Building the player removed the work folder.
        assertFalse(work.exists());
    }
}
