/*
 * Plays one finished video full screen with a custom control bar, a seek bar, and share and delete
 * actions. onCreate takes the file path from the "pathh" preference when the "fromEdit" extra is
 * true (its default), or from the "path" extra otherwise. It sizes views relative to a 1080x1920
 * reference screen and starts playback once the VideoView is prepared. The seekrunnable task on
 * mHandler keeps the seek bar and time labels in step every 100 ms while the video plays. Pausing
 * and seeking remove and repost it, and it lapses by itself once playback stops. Deleting through
 * the dialog removes the file and its MediaStore row, and both delete and back open
 * SEVENSTRID_MyCreation as a fresh task.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

public class SEVENSTRID_PlayVideo extends Activity {

    public static int displayPosition;
    ArrayList<String> arrFiles = new ArrayList<>();
    VideoView videoView;
    ImageView btnDel, share, back, play, play_pause;
    Handler mHandler;
    String path;
    RelativeLayout llvid, card_view;
    TextView total, prog;
    RelativeLayout header;
    SeekBar sb;
    Bitmap seek_point;
    int w;
    /**
     * Starts true but is overwritten in onCreate from the "fromEdit" extra, which also defaults to
     * true when the extra is missing.
     */
    boolean fromEdit = true;
    ImageLoader imgLoader;
    Typeface face;
    /**
     * Name of the private SharedPreferences file that onCreate reads for the "pathh" key when
     * fromEdit is true.
     */
    final String MY_PREFS_NAME = "app_settings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sevenstrid_activity_playanimatio);
        // Keeps the display awake for as long as this window is visible, so long playback is not
        // cut off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        card_view = findViewById(R.id.card_view);
        play_pause = findViewById(R.id.play_pause);
        TextView textView1 = findViewById(R.id.textView1);

        imgLoader = initImageLoader(this);
        fromEdit = getIntent().getBooleanExtra("fromEdit", true);
        if (fromEdit) {
            SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // If "pathh" was never stored, path becomes the empty string, and that empty value is
            // what gets parsed as the video URI and used by share and delete.
            path = prefs.getString("pathh", "");
        } else {
            path = getIntent().getStringExtra("path");
        }

        videoView = findViewById(R.id.grid);
        btnDel = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        back = findViewById(R.id.back);
        llvid = findViewById(R.id.vidbtm);
        total = findViewById(R.id.total);
        prog = findViewById(R.id.prog);
        sb = findViewById(R.id.seekBar);
        total.setTypeface(face);
        prog.setTypeface(face);

        seek_point = BitmapFactory.decodeResource(getResources(), R.drawable.pointer);
        // The thumb is scaled to 32/1080 of the screen width. For example, a 1080 px wide screen
        // gives 32 px and a 720 px screen gives 720*32/1080 = 21 px, square in both cases.
        w = getResources().getDisplayMetrics().widthPixels * 32 / 1080;
        sb.setThumb(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(seek_point, w, w, false)));

        // Tapping the video toggles playback the same way as the play button. It also shows the
        // bottom control bar and schedules it to hide again 2 seconds later; each touch posts its
        // own hide.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoView.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play);
                    play_pause.setVisibility(View.VISIBLE);
                    videoView.pause();
                    mHandler.removeCallbacks(seekrunnable);
                } else {
                    play.setBackgroundResource(R.drawable.pause);
                    play_pause.setVisibility(View.GONE);
                    videoView.start();
                    mHandler.postDelayed(seekrunnable, 100);
                }

                llvid.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        llvid.setVisibility(View.GONE);
                    }
                }, 2000);
                // Returning false leaves the touch unconsumed, so the VideoView's own touch
                // handling still runs after this listener.
                return false;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The seek bar works in milliseconds, because seekrunnable sets its max to the video
        // duration. A drag therefore maps its progress straight to a seekTo position.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                // The update chain is removed before it is reposted, so only one 100 ms chain runs
                // after a seek. If both were left in place, the label and bar updates would run
                // twice as often.
                mHandler.removeCallbacks(seekrunnable);
                videoView.seekTo(sb.getProgress());
                mHandler.postDelayed(seekrunnable, 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the periodic updates while the user drags, so the runnable does not pull
                // the thumb back to the current playback position mid-drag.
                mHandler.removeCallbacks(seekrunnable);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        play = findViewById(R.id.play);

        // The play button is a square of 110/1080 of the screen width with side margins of
        // 20/1080. On a 720 px wide screen that is 73 px with 13 px margins.
        RelativeLayout.LayoutParams voo = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 110 / 1080, getResources().getDisplayMetrics().widthPixels * 110 / 1080);
        voo.addRule(RelativeLayout.CENTER_VERTICAL);
        voo.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0);
        play.setLayoutParams(voo);

        // The bottom bar spans the full width and is 150/1920 of the screen height. For example, a
        // 1280 px tall screen gives a 100 px bar.
        RelativeLayout.LayoutParams y = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        y.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llvid.setLayoutParams(y);

        // Assigned here, after the listeners that use it are registered. This works because those
        // listeners only read mHandler when they fire, after onCreate has returned.
        mHandler = new Handler();

        // On completion the button returns to the play icon and the bar and label reset to zero.
        // seekrunnable then stops reposting by itself, because isPlaying is false.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setBackgroundResource(R.drawable.play);
                prog.setText("00:00");
                sb.setProgress(0);
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play);
                    play_pause.setVisibility(View.VISIBLE);
                    videoView.pause();
                    mHandler.removeCallbacks(seekrunnable);
                } else {
                    play.setBackgroundResource(R.drawable.pause);
                    play_pause.setVisibility(View.GONE);
                    videoView.start();
                    mHandler.postDelayed(seekrunnable, 100);
                }
            }
        });

        // Hides the control bar 2 seconds after the screen opens, matching the timed hide used on
        // touch.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                llvid.setVisibility(View.GONE);
            }
        }, 2000);

        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(path));
        // Playback starts automatically once the media is prepared, and the update chain is posted
        // from here.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
                mHandler.postDelayed(seekrunnable, 100);
            }
        });

        // If the video is not playing yet when this first run fires, the runnable does nothing and
        // does not repost. The post in onPrepared is what starts the lasting chain.
        mHandler.postDelayed(seekrunnable, 100);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI placed in EXTRA_STREAM without any
                // storage permission of its own.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                File file = new File(path);

                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException when the file lies outside the provider's configured
                // paths.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                intent.setType("video/*");

                intent.putExtra(Intent.EXTRA_TEXT, "Share this amazing video with your friend ");
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                // The intent is started only when some installed app can handle it; otherwise the
                // tap does nothing.
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteDialog();
            }
        });

        header = findViewById(R.id.rll);

        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        header.setLayoutParams(l);

        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().widthPixels * 90 / 1080);
        s.addRule(RelativeLayout.CENTER_VERTICAL);
        s.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(s);

        RelativeLayout.LayoutParams vv = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().widthPixels * 90 / 1080);
        vv.addRule(RelativeLayout.LEFT_OF, R.id.delete);
        vv.addRule(RelativeLayout.CENTER_VERTICAL);
        vv.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        share.setLayoutParams(vv);

        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().widthPixels * 90 / 1080);
        r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        r.addRule(RelativeLayout.CENTER_VERTICAL);
        r.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0);
        btnDel.setLayoutParams(r);

        // When a working folder path is set, its last character is dropped and that folder is
        // deleted with everything in it as the player opens.
        if (SEVENSTRID_Utils.full_folder_path != null) {
            File dir = new File(removeLastChar(SEVENSTRID_Utils.full_folder_path));
            if (dir.exists()) {
                deleteRecursive(dir);
            }
        }

        // The card fills its parent, less margins of 30/1080 of the width on the sides and 30/1920
        // of the height on top and bottom. On 1080x1920 that is 30 px on every side.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll.setMargins(getResources().getDisplayMetrics().widthPixels * 30 / 1080, getResources().getDisplayMetrics().heightPixels * 30 / 1920, getResources().getDisplayMetrics().widthPixels * 30 / 1080, getResources().getDisplayMetrics().heightPixels * 30 / 1920);
        card_view.setLayoutParams(ll);

    }

    /**
     * Shows a full-screen, cancelable confirmation dialog. Cancel only closes it, while OK deletes
     * the current video through deleteTmpFile and then closes it.
     */
    public void onDeleteDialog() {
        View v = getLayoutInflater().inflate(
                R.layout.sevenstrid_delete_dialog, null);

        final Dialog mBottomSheetDialog = new Dialog(SEVENSTRID_PlayVideo.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(v);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        LinearLayout main_lay = v.findViewById(R.id.main_lay);

        // The content box is 1041/1080 of the width by 597/1920 of the height. That is exactly
        // 1041x597 px on a 1080x1920 screen and 694x398 px on 720x1280.
        LinearLayout.LayoutParams vg1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1041 / 1080, getResources().getDisplayMetrics().heightPixels * 597 / 1920);
        vg1.gravity = Gravity.CENTER;
        main_lay.setLayoutParams(vg1);

        TextView title = v.findViewById(R.id.title);
        TextView msg = v.findViewById(R.id.msg);
        ImageView cancel = v.findViewById(R.id.cancel);
        ImageView ok = v.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTmpFile();
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Refreshes the seek bar and both time labels from the VideoView and reposts itself after 100
     * ms, but only while the video is playing. Once playback pauses or ends, the chain stops until
     * something posts it again.
     */
    Runnable seekrunnable = new Runnable() {

        public void run() {

            if (videoView != null && videoView.isPlaying()) {
                // The max is refreshed on every tick so that it always equals the duration in
                // milliseconds, the same unit as the current position fed to setProgress.
                sb.setMax(videoView.getDuration());
                int currentPos = videoView.getCurrentPosition();
                sb.setProgress(currentPos);
                total.setText("" + formatTimeUnit(videoView.getDuration()));
                try {
                    prog.setText("" + formatTimeUnit(currentPos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mHandler.postDelayed(seekrunnable, 100);
            }
        }
    };

    /**
     * Formats milliseconds as zero-padded minutes and seconds. The seconds are the total seconds
     * minus the whole minutes, so 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, which is
     * "02:05". Minutes are not wrapped into hours, so 6000000 ms gives "100:00".
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long timeInMilliSeconds)
            throws ParseException {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) -
                        TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(timeInMilliSeconds)));
    }

    /**
     * Sets the seek bar progress and max from the video and reposts itself every 100 ms, with no
     * check that the video is playing.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            sb.setProgress(videoView.getCurrentPosition());
            sb.setMax(videoView.getDuration());
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Deletes the video file and its MediaStore row when the file exists, then shows a toast. It
     * then opens SEVENSTRID_MyCreation with NEW_TASK and CLEAR_TASK so that this screen leaves the
     * back stack. The toast and navigation happen even if the file was already gone.
     */
    public void deleteTmpFile() {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            deleteFileFromMediaStore(getContentResolver(), file);
        }
        Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
        Intent p1 = new Intent(getApplicationContext(), SEVENSTRID_MyCreation.class);
        p1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(p1);
        finish();
    }

    /**
     * Removes the MediaStore row whose DATA column matches the file. It tries the canonical path
     * first and falls back to the absolute path if resolving the canonical path throws
     * IOException.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // A row may be indexed under the non-canonical path, for example one that passes through a
        // symbolic link. When the canonical match deletes nothing and the absolute path differs,
        // the absolute path is tried once more.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Sets up the shared ImageLoader singleton with memory and disk caching and views reset before
     * each load, then returns that same instance.
     */
    static ImageLoader initImageLoader(Context context) {
        ImageLoader imgLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
        imgLoader.init(config);
        return imgLoader;
    }

    /**
     * Deletes depth first, with children before their parent, because File.delete fails on a
     * directory that still has entries.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Drops the final character, so "a/b/" becomes "a/b". An empty string throws
     * StringIndexOutOfBoundsException, because the end index becomes -1.
     */
    private static String removeLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }

    /**
     * After the default back handling, opens SEVENSTRID_MyCreation in a cleared task, so back from
     * the player lands on that list and not on whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent p1 = new Intent(getApplicationContext(), SEVENSTRID_MyCreation.class);
        p1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(p1);
        finish();
    }

}
