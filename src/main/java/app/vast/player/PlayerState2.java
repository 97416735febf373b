/*
 * Player states; StateChangeListener kind 0 receives these as its previous and new states.
 */
package app.vast.player;

public enum PlayerState2 {

    SHOW_VIDEO,
    SHOW_COMPANION,
    CLOSE_PLAYER,
    PAUSE_PLAYER,
    IDLE_PLAYER,
    VIDEO_COMPLETED_BEFORE_PAUSE,
    SHOW_COMPANION_AFTER_CLICK
}
