package com.welvelix.common.track.constants;

/**
 * Event parameter values of the framework's tracking.
 */
public interface ThTrackEventParamValue {
}
