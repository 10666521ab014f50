/*
 * Robolectric tests drive the video call screen through its registered surface callback and
 * inspect the shadow camera and encoder. start adds camera 0, runs the activity through setup,
 * fires surfaceCreated and returns the shadow of the opened camera. Living in the customview
 * package lets the tests read CameraController's package-private camera field.
 */
package com.elvalio.itelmobiledialer.customview;

import static org.junit.Assert.*;

import android.hardware.Camera;
import android.view.*;

import com.elvalio.itelmobiledialer.video.VideoCallFrameActivity;
import com.elvalio.mobiledialer.ar_tel_prime_1543121755371_18189.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest
{
    ActivityController<?> call = Robolectric.buildActivity(VideoCallFrameActivity.class);
    SurfaceView view;
    SurfaceHolder.Callback callback;
    int encoded;

    ShadowCamera start()
    {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        view = call.setup().get().findViewById(R.id.previewSurfaceView);
        // The test expects exactly one callback on the preview surface and takes the first one.
        callback = Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
        callback.surfaceCreated(view.getHolder());
        return Shadows.shadowOf(CameraController.camera);
    }

    @Test
    public void twoCameras()
    {
        // The codec lambda records how many input bytes reach the encoder, so encoded shows
        // whether a preview frame got through.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(9, 9, (in, out) -> encoded = in.remaining()));
        // Together with camera 0, which start adds, this makes two cameras; the activity is then
        // expected to open id 1.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        ShadowCamera camera = start();
        assertTrue(ShadowCamera.getLastOpenedCameraId() == 1 && camera.getDisplayOrientation() == 90 && camera.isPreviewing() && camera.getPreviewDisplay() == view.getHolder());
        camera.invokePreviewCallback(new byte[9]);
        // The 9-byte frame arrives whole, which confirms the dequeue, put and queue path in
        // startPreview.
        assertEquals(9, encoded);
        callback.surfaceChanged(null, 0, 0, 0);
        assertTrue(view.isZOrderedOnTop());
        callback.surfaceDestroyed(null);
        assertFalse(camera.isPreviewing());
        call.destroy();
        // destroy runs onDestroy, whose static release must also make isOpen false.
        assertTrue(camera.isReleased() && !CameraController.isOpen());
    }

    @Test
    public void oneCamera()
    {
        start();
        assertTrue(ShadowCamera.getLastOpenedCameraId() == 0 && call.get().findViewById(R.id.cameraSwitchButton).getVisibility() == 8);
    }
}
