/*
 * Holds one feedback type option: a display name and its stored value.
 */
package app.feedback;

public class FeedbackType {
    public String name;
    public String value;

    public FeedbackType(String name, String jiraProjectName) {
        this.name = name;
        this.value = jiraProjectName;
    }
}
