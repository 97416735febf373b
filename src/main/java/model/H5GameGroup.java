/*
 * Mutable section record. The constructor keeps a reference to the given games list, so later
 * changes to that list show up here.
 */
package model;

import java.util.List;

/**
 * A titled section of the games screen (played, hot, or one category).
 */
public class H5GameGroup {
    public String id;
    public String title;
    public List<H5Game> games;

    public H5GameGroup(String id, String title, List<H5Game> games) {
        this.id = id;
        this.title = title;
        this.games = games;
    }
}
