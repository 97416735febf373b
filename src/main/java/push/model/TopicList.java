/*
 * Groups a topic name with its entries, keeping the given list itself rather than a copy.
 */
package push.model;

import java.util.List;

public class TopicList {
    public String topic;

    public List<TopicEntry> items;

    public TopicList(String topic, String desc, String categoryId, List<TopicEntry> items) {
        this.topic = topic;
        this.items = items;
    }
}
