package com.welvelix.common.track.constants;

/**
 * Event names of the framework's tracking; app constant groups extend it.
 */
public interface ThTrackEventId {
}
