/*
 * Mutable per-URL player state: two callback string arrays, a weakly held adaptor and a prepared
 * flag.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.video;

import java.lang.ref.WeakReference;

public final class VideoPlayerParams {
	public String[] mEndVideoCallback;
	public String[] mMiddleVideoCallback;
	public WeakReference<RentavikVideoAdaptor> mComponent;
	public boolean mIsPrepared;
}
