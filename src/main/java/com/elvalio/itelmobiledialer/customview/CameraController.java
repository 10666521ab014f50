/*
 * Wraps the legacy Camera API for a video call: open, configure, setPreviewDisplay and setEncoder
 * must all come before startPreview, which then feeds each preview frame into the encoder. The
 * camera lives in one static field, so all instances and the static isOpen and release calls share
 * one device.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraController
{
    /**
     * Package-private so tests in this package can reach the opened camera; it is null until open
     * succeeds and again after release.
     */
    static Camera camera;
    MediaCodec encoder;

    public CameraController(Context context)
    {
    }

    public static boolean isOpen()
    {
        return camera != null;
    }

    public static boolean isCameraAvailable(int id)
    {
        // Ids count from zero, so with two cameras id 1 passes and id 2 fails.
        return id < Camera.getNumberOfCameras();
    }

    public boolean open(int id, int orientation)
    {
        try
        {
            camera = Camera.open(id);
            camera.setDisplayOrientation(orientation);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean configure(int width, int height)
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        }
        catch (Exception e)
        {
            // Any failure, including a call before open has succeeded, reports false instead of
            // throwing.
            return false;
        }
    }

    public void setEncoder(MediaCodec codec)
    {
        encoder = codec;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws Exception
    {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview()
    {
        camera.setPreviewCallback((data, previewCamera) ->
        {
            // A zero timeout means no waiting: if no input buffer is free, this frame is dropped.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0)
            {
                encoder.getInputBuffer(index).put(data);
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
        camera.startPreview();
    }

    public void stopPreview()
    {
        camera.stopPreview();
    }

    public static void release()
    {
        if (camera != null)
        {
            camera.release();
            camera = null;
        }
    }
}
