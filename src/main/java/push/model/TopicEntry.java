/*
 * Holds one key and value pair; the no-argument constructor leaves both null.
 */
package push.model;

public class TopicEntry {
    public String key;
    public String value;

    public TopicEntry() {
    }

    public TopicEntry(String key, String value, String desc) {
        this.key = key;
        this.value = value;
    }
}
