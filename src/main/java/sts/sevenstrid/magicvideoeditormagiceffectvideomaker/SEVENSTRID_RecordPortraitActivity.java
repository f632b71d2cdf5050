/*
 * Shows a camera preview on a SurfaceView and records one clip to an mp4 named by the current
 * time. The camera opens when the surface is created or after the permission answer. The button
 * starts a recording when no recorder exists and stops it otherwise. A good stop releases recorder
 * and camera, publishes the path and finishes. onPause drops any recording in progress and the
 * camera. camera and recorder are null whenever they are not held, and each method checks or
 * resets them on that basis.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_CameraConfig;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

/**
 * Records a portrait clip with the camera into the app's external files. Stop (or a
 * SEVENSTRID_CameraConfig limit) sets SEVENSTRID_Utils.url_file and returns RESULT_OK.
 */
public class SEVENSTRID_RecordPortraitActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Request code matched in onRequestPermissionsResult; answers with any other code are ignored.
     */
    final int REQUEST_PERMISSIONS = 144;
    SurfaceView surface;
    Button record;
    Camera camera;
    MediaRecorder recorder;
    String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sevenstrid_activity_record);
        surface = findViewById(R.id.surface);
        surface.getHolder().addCallback(this);

        record = findViewById(R.id.record);
        // The button is sized and placed as a share of the screen, scaled from a 1080 x 1920
        // layout. On a 720 x 1280 screen it is 200 x 100 px with a 40 px bottom margin, since
        // multiplication happens before the integer division.
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 300 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        r.addRule(RelativeLayout.CENTER_HORIZONTAL);
        r.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 60 / 1920);
        record.setLayoutParams(r);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null recorder means a recording is under way, so the same button toggles
                // between start and stop.
                if (recorder != null) {
                    stopRecording();
                } else if (hasPermissions()) {
                    startRecording();
                }
            }
        });
        // Called only to raise the permission request at start; its result is not used here.
        hasPermissions();
    }

    /**
     * Asks for CAMERA and RECORD_AUDIO when either is not granted yet.
     */
    private boolean hasPermissions() {
        // Below API 23 permissions are granted at install time, so true is returned without any
        // check.
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Runs whatever the user answered. If opening fails, openCamera logs the error and
            // camera stays null.
            openCamera();
        }
    }

    /**
     * Opens the default camera with a portrait preview. A call while the camera is held does
     * nothing, and any failure releases the camera so camera stays null.
     */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null on a device without a back-facing camera. The next call
            // then throws NullPointerException, which the catch handles.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surface.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.e("SEVENSTRID_Record", "camera", e);
            releaseCamera();
        }
    }

    private void startRecording() {
        openCamera();
        if (camera == null) {
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name uses the current milliseconds, so each recording gets a new file in the
        // external files root.
        outputPath = new File(getExternalFilesDir(null), "record_" + System.currentTimeMillis() + ".mp4").getPath();
        // MediaRecorder can only take the camera once it is unlocked; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs this order: sources, then output format, then encoders and the other
        // settings, then prepare. Calls out of order throw IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Marks the file to be shown rotated 90 degrees, matching the portrait preview.
        recorder.setOrientationHint(90);
        recorder.setMaxFileSize(SEVENSTRID_CameraConfig.MAX_FILE_SIZE_RECORD);
        recorder.setMaxDuration(SEVENSTRID_CameraConfig.MAX_DURATION_RECORD);
        recorder.setOutputFile(outputPath);
        recorder.setPreviewDisplay(surface.getHolder().getSurface());
        // Reaching either limit ends the clip as Stop does.
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    stopRecording();
                }
            }
        });
        try {
            recorder.prepare();
            recorder.start();
            record.setText("Stop");
        } catch (Exception e) {
            Log.e("SEVENSTRID_Record", "recorder", e);
            releaseRecorder();
            Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached only with a live recorder: the button checks recorder first, and the info listener
     * belongs to the recorder in use.
     */
    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no clip.
            releaseRecorder();
            record.setText("Record");
            return;
        }
        releaseRecorder();
        releaseCamera();
        // Set before finish so the activity that asked for a result can read the path once it
        // receives RESULT_OK.
        SEVENSTRID_Utils.url_file = outputPath;
        setResult(RESULT_OK);
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            // Gives the camera back to this activity after the recorder used it, so it can be
            // released or recorded with again.
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview needs a surface, so the camera opens here. Calling openCamera again after
        // the permission answer covers a failed open at this point.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-recording drops the clip without setting a result and resets the button; the
        // camera is released in either case.
        if (recorder != null) {
            releaseRecorder();
            record.setText("Record");
        }
        releaseCamera();
    }
}
