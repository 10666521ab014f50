/*
 * Drives the camera preview and video encoder through the lifecycle of the video call's preview
 * surface. When the surface is created, a camera is opened and configured only if the activity has
 * no controller or no camera is open. The activity then builds an encoder, which is handed to the
 * controller before the preview starts on this surface. A failure at any step finishes the
 * activity. When the surface is destroyed, the preview is stopped and the encoder is stopped and
 * released.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.ar_tel_prime_1543121755371_18189.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback
    {
        /**
         * Shared with the activity: this callback reads its video size and views, and replaces its
         * controller and encoder.
         */
        final VideoCallFrameActivity activity;

        VideoSurfaceCallback(VideoCallFrameActivity videoCallFrameActivity)
        {
            activity = videoCallFrameActivity;
        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder)
        {
            Log.i("encodingCallback", "surfaceCreated");
            // An already open camera is reused, so a recreated surface skips reopening but still
            // gets a fresh encoder below.
            if (activity.cameraController == null || !CameraController.isOpen())
            {
                activity.cameraController = new CameraController(activity.getApplicationContext());
                // Use camera 1 when present, otherwise fall back to camera 0 and hide the switch button
                if (CameraController.isCameraAvailable(1))
                {
                    VideoCallFrameActivity.cameraId = 1;
                } else
                {
                    VideoCallFrameActivity.cameraId = 0;
                    activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
                }
                // Opening and then configuring at the activity's video width and height must both
                // succeed, or the call screen closes.
                if (!activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation))
                {
                    Log.e("Camera", "Failed to open camera");
                    activity.finish();
                    return;
                }
                if (!activity.cameraController.configure(activity.videoWidth, activity.videoHeight))
                {
                    Log.e("Camera", "Failed to access camera");
                    activity.finish();
                    return;
                }
            }
            // Rebuilt on every surface creation because surfaceDestroyed stops and releases the
            // previous encoder.
            activity.encoder = activity.createEncoder();
            if (activity.encoder == null)
            {
                Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
                Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
            Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
            try
            {
                // Order is encoder attached, then display surface set, then preview started; an
                // exception from any of them finishes the activity.
                activity.cameraController.setEncoder(activity.encoder);
                activity.cameraController.setPreviewDisplay(holder);
                activity.cameraController.startPreview();
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                activity.finish();
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
            // Reapplied on every size or format change so the preview surface stays drawn above
            // the window.
            VideoCallFrameActivity.previewSurfaceView.setZOrderOnTop(true);
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder)
        {
            Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
            try
            {
                // Both checks matter because the surface can be destroyed after surfaceCreated
                // returned early without a controller or encoder.
                if (activity.cameraController != null)
                {
                    activity.cameraController.stopPreview();
                }
                if (activity.encoder != null)
                {
                    activity.encoder.stop();
                    activity.encoder.release();
                }
                // Returning here means the video error below is reported only when stopping or
                // releasing threw.
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            VideoCallFrameActivity.onVideoError(activity, "");
        }
    }
