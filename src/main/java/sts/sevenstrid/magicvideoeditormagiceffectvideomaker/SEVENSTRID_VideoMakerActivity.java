/*
 * Makes a fresh work folder under the app files and publishes its path, with a trailing slash, in
 * SEVENSTRID_Utils.full_folder_path. A background thread copies raw video_<selected_no> into it
 * and renders the recorded clip with that effect into a timestamped mp4 in the external Movies
 * folder. Back on the UI thread it saves the output path and opens SEVENSTRID_PlayVideo.
 * selected_no must already be set when this activity starts. Success and failure both finish the
 * activity; a failure shows a toast and saves nothing.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.renderer.SEVENSTRID_EffectRenderer;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

/**
 * Makes the effect video from the recorded clip ("video_path") and the chosen effect's clip, off
 * the UI thread, then plays it in SEVENSTRID_PlayVideo, which deletes the work folder.
 */
public class SEVENSTRID_VideoMakerActivity extends Activity {
    /**
     * Shared preferences file where the finished video's path is saved under "pathh".
     */
    final String MY_PREFS_NAME = "app_settings";
    String video_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sevenstrid_activity_videomaker);
        video_path = getIntent().getStringExtra("video_path");

        final File folder = new File(getFilesDir(), "work_" + System.currentTimeMillis());
        folder.mkdirs();
        SEVENSTRID_Utils.full_folder_path = folder.getPath() + "/";
        // getIdentifier returns 0 when no raw resource video_<n> exists. openRawResource then
        // throws Resources.NotFoundException, a RuntimeException, which the thread reports as a
        // failed make.
        final int rawResourceId = getResources().getIdentifier("video_" + SEVENSTRID_Utils.selected_no, "raw", getPackageName());
        // The output name is fixed here, before the background work starts.
        final File output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Magic_" + System.currentTimeMillis() + ".mp4");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File effect = new File(folder, "video_" + SEVENSTRID_Utils.selected_no + ".mp4");
                    SEVENSTRID_Utils.copy(getResources().openRawResource(rawResourceId), effect);
                    // Creates the Movies folder if it is missing, so the renderer can write into
                    // it.
                    output.getParentFile().mkdirs();
                    SEVENSTRID_EffectRenderer.render(video_path, effect.getPath(), output.getPath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only after render returned, so the saved path names a finished
                            // file.
                            getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("pathh", output.getPath()).apply();
                            startActivity(new Intent(SEVENSTRID_VideoMakerActivity.this, SEVENSTRID_PlayVideo.class));
                            finish();
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    Log.e("SEVENSTRID_VideoMaker", "make", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Video making failed", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }
}
