/*
 * Clears each frame to black and, once the GL surface exists, records the renderer, vendor,
 * version and extension strings in static fields for other code to read.
 */
package com.solsatra.android.ANMP.GloftIMCN.installer.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GPUInstallerRenderer implements GLSurfaceView.Renderer
{
    /**
     * Empty until onSurfaceCreated runs for the first time.
     */
    public static String sGPU   = "";
    public static String sGL_VENDOR = "";
    public static String sGL_VERSION = "";
    public static String sGL_EXTENSIONS = "";
    public GPUInstallerRenderer(Context context){
        super();
    }
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // The colour is set after the clear, so it takes effect from the next frame's clear.
        gl.glClearColor(0f, 0f, 0f, 1f);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread and runs again if the context is recreated, overwriting earlier
        // values.
        sGPU  = gl.glGetString(GL10.GL_RENDERER);
        sGL_VENDOR = gl.glGetString(GL10.GL_VENDOR);
        sGL_VERSION = gl.glGetString(GL10.GL_VERSION);
        sGL_EXTENSIONS = gl.glGetString(GL10.GL_EXTENSIONS);
    }

}
