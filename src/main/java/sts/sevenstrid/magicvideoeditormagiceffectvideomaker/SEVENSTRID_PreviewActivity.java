/*
 * Previews a bundled sample video on a loop and lets the user go on to record their own clip.
 * onCreate stores the incoming "path" extra in SEVENSTRID_Utils.guide_path, shows the display name
 * of SEVENSTRID_Utils.bean, and plays the raw resource named after SEVENSTRID_Utils.selected_no.
 * The done button starts SEVENSTRID_RecordPortraitActivity for a result. onActivityResult then
 * opens SEVENSTRID_VideoMakerActivity with a "video_path" extra chosen by request code.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_ImageFilePath;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

public class SEVENSTRID_PreviewActivity extends Activity {
    /**
     * The two request codes let onActivityResult tell a gallery pick apart from a recording.
     */
    final int REQUEST_TAKE_GALLERY_VIDEO = 122;
    final int REQUEST_TAKE_VIDEO = 133;
    VideoView videoView;
    ImageView back;
    String path;
    RelativeLayout header;
    TextView video_name;
    ImageView done;
    int orientation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sevenstrid_activity_preview);

        orientation = getIntent().getIntExtra("orientation", 0);
        path = getIntent().getStringExtra("path");
        videoView = findViewById(R.id.grid);
        // The incoming path is saved globally before path is reused for the raw resource URI a few
        // lines below.
        SEVENSTRID_Utils.guide_path = path;
        video_name = findViewById(R.id.video_name);
        video_name.setText(SEVENSTRID_Utils.bean.getDisplayName());

        // getIdentifier looks up "video_" followed by the selected number, so selected_no 3
        // resolves "video_3". It returns 0 when no raw resource has that name.
        int rawResourceId = getResources().getIdentifier("video_" + SEVENSTRID_Utils.selected_no, "raw", getPackageName());
        path = "android.resource://" + getPackageName() + "/" + rawResourceId;

        videoView.setVideoURI(Uri.parse(path));
        videoView.requestFocus();
        // Restarting on completion makes the preview loop. The URI is set again after stopPlayback
        // because stopPlayback releases the player.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.stopPlayback();
                videoView.setVideoURI(Uri.parse(path));
                videoView.start();

            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        header = findViewById(R.id.rll);

        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        header.setLayoutParams(l);

        back = findViewById(R.id.back);

        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().widthPixels * 90 / 1080);
        s.addRule(RelativeLayout.CENTER_VERTICAL);
        s.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(s);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                onBackPressed();
            }
        });

        done = findViewById(R.id.done);
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().widthPixels * 90 / 1080);
        r.addRule(RelativeLayout.CENTER_VERTICAL);
        r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        r.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0);
        done.setLayoutParams(r);

        // Recording happens in SEVENSTRID_RecordPortraitActivity, and its outcome comes back
        // through onActivityResult with REQUEST_TAKE_VIDEO.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent takeVideoIntent = new Intent(SEVENSTRID_PreviewActivity.this, SEVENSTRID_RecordPortraitActivity.class);
                startActivityForResult(takeVideoIntent, REQUEST_TAKE_VIDEO);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so the user stays on this preview.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                // A gallery result carries a content URI, which SEVENSTRID_ImageFilePath converts
                // to a file path before it is handed on.
                String selectedVideoPath = SEVENSTRID_ImageFilePath.getPath(this, data.getData());
                Intent ii = new Intent(this, SEVENSTRID_VideoMakerActivity.class);
                ii.putExtra("video_path", selectedVideoPath);
                startActivity(ii);
            } else if (requestCode == REQUEST_TAKE_VIDEO) {
                Intent ii = new Intent(this, SEVENSTRID_VideoMakerActivity.class);
                // The recorded file's path is read from SEVENSTRID_Utils.url_file, not from the
                // returned intent, so the data intent is not used in this branch.
                ii.putExtra("video_path", SEVENSTRID_Utils.url_file);
                startActivity(ii);

            }

        }
    }
}
