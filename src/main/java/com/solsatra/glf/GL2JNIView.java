/*
 * Runs the engine's OpenGL ES 2 rendering inside a GLSurfaceView. The constructor first calls
 * GL2JNILib.getViewSettings, then installs a context factory, a config chooser and a renderer. The
 * chooser reads GL2JNILib's pixel, depth, stencil and coverage fields when the surface is created,
 * and the renderer forwards surface creation, resize and every frame to native code. The context
 * factory also builds shared extra contexts, each with its own pbuffer, keeps them in this view
 * and reports how many it made, so another thread can later bind one through setCurrentContext.
 * Touches are forwarded per pointer, and focus changes reach the engine and may resume the
 * activity.
 */
package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's OpenGL ES 2 view. The engine gives its surface settings (GL2JNILib.setViewSettings)
 * and the number of extra shared contexts it wants for its loader threads; the renderer drives
 * GL2JNILib.initGL, resize and step; touches and window focus go to the engine.
 */
public class GL2JNIView extends GLSurfaceView {

    /**
     * Attribute and bit values that EGL10 does not name: the client-version key, the ES 2
     * renderable bit and the two coverage-sampling keys.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
    private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

    /**
     * Set by createContext. Until it runs, the empty arrays put every threadId out of range, so
     * setCurrentContext returns false without reading the still-null mEgl.
     */
    private EGL10 mEgl;
    private EGLDisplay mDisplay;
    private EGLContext[] mExtraContexts = new EGLContext[0];
    private EGLSurface[] mExtraSurfaces = new EGLSurface[0];

    public GL2JNIView(Context context, boolean translucent) {
        super(context);
        // The engine's view settings are fetched here, but they are only read later, when the
        // surface is created and the chooser and context factory run.
        GL2JNILib.getViewSettings();
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // GLSurfaceView needs the context factory and config chooser set before setRenderer, which
        // starts its GL thread.
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser(translucent));
        setRenderer(new Renderer());
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Makes extra context threadId current on the calling thread; false if there is none. */
    public boolean setCurrentContext(int threadId) {
        // The range is the number of contexts actually made, which can be smaller than the number
        // the engine asked for.
        if (threadId < 0 || threadId >= mExtraContexts.length) {
            return false;
        }
        // Each extra context uses its own 1x1 pbuffer as both draw and read surface; the result is
        // EGL's success flag.
        return mEgl.eglMakeCurrent(mDisplay, mExtraSurfaces[threadId], mExtraSurfaces[threadId], mExtraContexts[threadId]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A move event carries every pointer at once, so each one is forwarded with its own id: a
        // two-finger drag gives two touchEvent calls per event.
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                GL2JNILib.touchEvent(MotionEvent.ACTION_MOVE, (int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
            }
            return true;
        }
        // A second finger counts as a down, its lift or a cancel as an up, for that pointer only.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            action = MotionEvent.ACTION_DOWN;
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            action = MotionEvent.ACTION_UP;
        } else if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            // Other actions, such as hover or outside touches, are left unconsumed.
            return false;
        }
        // The action index names the pointer that changed. Lifting the second of two fingers sends
        // ACTION_UP with only that finger's id, while the first finger stays down.
        int i = event.getActionIndex();
        GL2JNILib.touchEvent(action, (int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The engine receives focus as 1 or 0.
        GL2JNILib.focusChanged(hasFocus ? 1 : 0);
        // The activity resumes the engine only if the window already has focus; otherwise it is here.
        // The first focus after the start resumes nothing, but keeps the screen on from then.
        GL2JNIActivity activity = GL2JNIActivity.s_activity;
        // Before the activity is initialised, focus changes only reach the engine.
        if (hasFocus && activity != null && activity.m_isInitialized) {
            if (activity.m_isPaused) {
                activity.onFocus();
            } else {
                activity.keepScreenOn(GL2JNIActivity.m_bKeepScreenOn);
            }
        }
    }

    private class ContextFactory implements GLSurfaceView.EGLContextFactory {
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // An ES 2 context; the extra contexts reuse the same attributes.
            int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
            // Extra contexts share the main one's objects, each with a 1x1 pbuffer to be current on.
            int wanted = GL2JNILib.getNumExtraContext();
            int[] pbuffer = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };
            EGLContext[] contexts = new EGLContext[wanted];
            EGLSurface[] surfaces = new EGLSurface[wanted];
            int made = 0;
            while (made < wanted) {
                contexts[made] = egl.eglCreateContext(display, config, context, attribs);
                surfaces[made] = egl.eglCreatePbufferSurface(display, config, pbuffer);
                // The loop stops at the first failure. For example, with 3 wanted and the second
                // pbuffer failing, made stays 1 and only the first pair is kept.
                if (contexts[made] == EGL10.EGL_NO_CONTEXT || surfaces[made] == EGL10.EGL_NO_SURFACE) {
                    break;
                }
                made++;
            }
            mEgl = egl;
            mDisplay = display;
            // copyOf trims both arrays to the pairs that fully succeeded.
            mExtraContexts = java.util.Arrays.copyOf(contexts, made);
            mExtraSurfaces = java.util.Arrays.copyOf(surfaces, made);
            // The engine is told the real count, so it can keep its thread ids below it.
            GL2JNILib.setNumExtraContext(made);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // The extra contexts are destroyed before the main one they share with. The arrays are
            // then emptied, so setCurrentContext returns false until the next createContext.
            for (int i = 0; i < mExtraContexts.length; i++) {
                egl.eglDestroySurface(display, mExtraSurfaces[i]);
                egl.eglDestroyContext(display, mExtraContexts[i]);
            }
            mExtraContexts = new EGLContext[0];
            mExtraSurfaces = new EGLSurface[0];
            egl.eglDestroyContext(display, context);
        }
    }

    /** Colour, depth and stencil sizes from GL2JNILib, with NVIDIA coverage sampling when mCSAA asks. */
    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private final boolean mTranslucent;

        ConfigChooser(boolean translucent) {
            mTranslucent = translucent;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            EGLConfig config = null;
            // Coverage sampling is tried first only when mCSAA is positive; if no config matches,
            // a plain config with the same sizes is tried.
            if (GL2JNILib.mCSAA > 0) {
                config = choose(egl, display, new int[] { EGL_COVERAGE_BUFFERS_NV, 1, EGL_COVERAGE_SAMPLES_NV, GL2JNILib.mCSAA });
            }
            if (config == null) {
                config = choose(egl, display, new int[0]);
            }
            if (config == null) {
                // The error names the requested pixel, depth and stencil sizes.
                throw new IllegalArgumentException("No EGL config for " + GL2JNILib.mPixelSize + "/" + GL2JNILib.mDepthSize + "/" + GL2JNILib.mStencilSize);
            }
            return config;
        }

        private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] extra) {
            // A pixel size of 16 or less asks for 5/6/5 colour, anything larger for 8 bits per
            // channel. Alpha is 8 when the view is translucent or the size is at least 32, else 0;
            // for example, 24 opaque gives 8/8/8/0.
            boolean rgb565 = GL2JNILib.mPixelSize <= 16;
            int[] base = {
                EGL10.EGL_RED_SIZE, rgb565 ? 5 : 8,
                EGL10.EGL_GREEN_SIZE, rgb565 ? 6 : 8,
                EGL10.EGL_BLUE_SIZE, rgb565 ? 5 : 8,
                EGL10.EGL_ALPHA_SIZE, (mTranslucent || GL2JNILib.mPixelSize >= 32) ? 8 : 0,
                EGL10.EGL_DEPTH_SIZE, GL2JNILib.mDepthSize,
                EGL10.EGL_STENCIL_SIZE, GL2JNILib.mStencilSize,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            };
            // base holds 14 ints. With 4 extra ints the array is 19 long: the extras follow base
            // and the last slot ends the list.
            int[] attribs = java.util.Arrays.copyOf(base, base.length + extra.length + 1);
            System.arraycopy(extra, 0, attribs, base.length, extra.length);
            attribs[attribs.length - 1] = EGL10.EGL_NONE;
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // eglChooseConfig treats these sizes as minimums, and only its first match is used.
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                return null;
            }
            return configs[0];
        }
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the GL thread, after the context factory has made the main and extra
            // contexts.
            GL2JNILib.initGL();
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GL2JNILib.resize(width, height);
        }

        public void onDrawFrame(GL10 gl) {
            GL2JNILib.step();
        }
    }
}
