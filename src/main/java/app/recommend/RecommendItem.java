/*
 * A plain mutable holder; all three fields are null until set.
 */
package app.recommend;

/**
 * One recommended prompt of the chat tab; category picks its icon.
 */
public class RecommendItem {
    public String title;
    public String description;
    public String category;
}
