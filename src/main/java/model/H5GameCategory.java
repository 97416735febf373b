/*
 * Plain mutable pair of category id and title, both null until set.
 */
package model;

/**
 * A game category of the "Categories" config.
 */
public class H5GameCategory {
    public String id;
    public String title;
}
