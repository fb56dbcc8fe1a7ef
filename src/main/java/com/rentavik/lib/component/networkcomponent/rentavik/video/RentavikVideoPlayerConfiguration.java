/*
 * Keeps a process-wide map from URL to video player parameters. Each get, set and remove locks on
 * the map itself, so calls from different threads see consistent entries; a URL with no entry
 * yields null, and setting an existing URL replaces its parameters.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.video;

import java.util.HashMap;
import java.util.Map;

public final class RentavikVideoPlayerConfiguration {

	private static final Map<String, VideoPlayerParams> PLAYER_PARAMS_MAP = new HashMap<String, VideoPlayerParams>(10);
	
	private RentavikVideoPlayerConfiguration() {
		
	}
	
	static VideoPlayerParams getVideoPlayerParams(String url) {
		synchronized (PLAYER_PARAMS_MAP) {
			return PLAYER_PARAMS_MAP.get(url);
		}
	}
	
	static void setVideoPlayerParams(String url, VideoPlayerParams params) {
		synchronized (PLAYER_PARAMS_MAP) {
			PLAYER_PARAMS_MAP.put(url, params);
		}
	}
	
	static void removeVideoPlayerParams(String url) {
		synchronized (PLAYER_PARAMS_MAP) {
			PLAYER_PARAMS_MAP.remove(url);
		}
	}
}
