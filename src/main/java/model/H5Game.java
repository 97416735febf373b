/*
 * Plain mutable record; every field starts as null or false until the parser sets it.
 */
package model;

/**
 * One H5 game of the games config, as parsed by H5GameManager.parseGame.
 */
public class H5Game {
    public String id;
    public String name;
    public String categoryId;
    public String thumbUrl;
    public String url;
    public boolean hot;
}
