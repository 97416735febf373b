/*
 * Holds the rows of one list and finds a row by view id. The lookup returns the first match in
 * list order, or null when the list is null or has no match.
 */
package torvetor;

import java.util.List;

public class ThinkItemList {

    public List<ThinkItemView> items;

    public boolean enabled = true;

    public ThinkItemList(List<ThinkItemView> items) {
        this.items = items;
    }

    public ThinkItemView getItemById(int id) {
        if (null == items) {
            return null;
        }

        for (ThinkItemView v : items) {
            if (v.getId() == id) {
                return v;
            }
        }
        return null;
    }
}
