/*
 * Lists the search categories, each pairing a drawable resource with a string resource.
 * initSearchCategory offers only Picture and Video, so Link is never in its list. Enum constants
 * exist once per process, so the setters change the values seen by every caller.
 */
package xyz.fenvaria.messenger.model;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;

public enum SearchCategory {
    Picture(R.drawable.ic_search_image, R.string.search_picture),
    
    Video(R.drawable.ic_search_video, R.string.search_video),
    
    Link(R.drawable.ic_search_link, R.string.search_link);
    
    private int imageRes;
    
    private int textStr;
    
    SearchCategory(int imageRes, int textStr) {
        this.imageRes = imageRes;
        this.textStr = textStr;
    }
    
    /**
     * Builds a new mutable list on each call, in the order Picture, Video. Link is left out.
     */
    public static List<SearchCategory> initSearchCategory() {
        List<SearchCategory> searchCategories = new ArrayList<>();
        searchCategories.add(Picture);
        searchCategories.add(Video);
        return searchCategories;
    }
    
    public int getImageRes() {
        return imageRes;
    }
    
    public int getTextStr() {
        return textStr;
    }
    
    /**
     * Changes the shared enum constant itself, not a copy.
     */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
    
    public void setTextStr(int textStr) {
        this.textStr = textStr;
    }
    
    @Override
    public String toString() {
        return "SearchCategory{" + "imageRes=" + imageRes + ", textStr=" + textStr + '}';
    }
}
