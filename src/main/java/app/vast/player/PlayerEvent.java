/*
 * Outcomes the VAST player can report: completion, skip, close, click, error and resume.
 */
package app.vast.player;

public enum PlayerEvent {

    VIDEO_COMPLETED,

    VIDEO_SKIPPED,

    CLOSE_BUTTON_CLICKED,

    CLICKED,

    ERROR,

    RESUME
}
