/*
 * Hosts the video call screen: onCreate inflates the layout and registers a callback on the
 * preview surface, createEncoder builds the AVC encoder the camera frames go into, and onDestroy
 * releases the shared camera. onVideoError logs a message and closes the screen.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.ar_tel_prime_1543121755371_18189.R;

public class VideoCallFrameActivity extends Activity
{
    static int cameraId;
    static int cameraOrientation = 90;
    /**
     * Static, so it can be read without an activity instance; each onCreate replaces it.
     */
    static SurfaceView previewSurfaceView;
    CameraController cameraController;
    MediaCodec encoder;
    int videoWidth = 320;
    int videoHeight = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        previewSurfaceView = findViewById(R.id.previewSurfaceView);
        previewSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The camera is static and shared, so it is released here to keep it from outliving the
        // screen.
        CameraController.release();
    }

    MediaCodec createEncoder()
    {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
        format.setInteger("color-format", 21);
        format.setInteger("bitrate", 500000);
        format.setInteger("frame-rate", 15);
        format.setInteger("i-frame-interval", 1);
        try
        {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, 1);
            codec.start();
            return codec;
        }
        catch (Exception e)
        {
            // Any failure yields null, so callers must check the result before passing the codec
            // on.
            return null;
        }
    }

    static void onVideoError(VideoCallFrameActivity activity, String message)
    {
        Log.e("VideoCallFrameActivity", message);
        activity.finish();
    }
}
