/*
 * Share settings copied from a Builder: subject, text, MIME type, chooser title and an activity.
 */
package share;

import android.app.Activity;

import app.core.ThinkLog;

public class ShareHelper {
  public static final ThinkLog LOG = new ThinkLog("SocialShare");

  public String subject;
  public String text;
  public String mimeType;
  public String title;

  public Activity activity;

  /**
   * Copies each builder field once, so later reassignments on the builder do not reach this
   * object.
   */
  public ShareHelper(Builder builder) {
    this.activity = builder.activity;
    this.mimeType = builder.mimeType;
    this.text = builder.text;
    this.subject = builder.subject;
    this.title = builder.title;
  }


  public static class Builder {

    public String text;
    public String subject;
    /** The chooser's title. */
    public String title;
    /**
     * Defaults to the wildcard that matches any MIME type.
     */
    public String mimeType = "*/*";

    public Activity activity;

    public Builder(Activity activity) {
      this.activity = activity;
    }
  }

}
