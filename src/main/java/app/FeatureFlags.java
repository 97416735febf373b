/*
 * Compile-time feature switches, read through static getters; changing one needs a rebuild.
 */
package app;

/**
 * Build-time switches of the social screen.
 */
public class FeatureFlags {
    /** The H5 games (title-bar game button and the game exit reminder) are part of this build. */
    private static final boolean H5_GAME_ENABLED = true;

    public static boolean isH5GameEnabled() {
        return H5_GAME_ENABLED;
    }
}
