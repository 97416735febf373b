package com.welvelix.common.track.constants;

/**
 * Event parameter names of the framework's tracking.
 */
public interface ThTrackEventParamKey {
}
