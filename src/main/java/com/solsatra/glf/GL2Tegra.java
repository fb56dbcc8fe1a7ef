package com.solsatra.glf;

/**
 * Hooks for NVIDIA Tegra devices around the activity's pause and resume. The engine keeps its
 * own GL state through GL2JNILib.onPause/onResume, so no other device needs anything here.
 */
public class GL2Tegra {

    /**
     * Empty body: calling it has no effect on any device.
     */
    public static void onPause() {
    }

    public static void onResume() {
    }
}
