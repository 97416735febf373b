/*
 * Holds indexing state: a shared static sendParams, plus each instance's timer and last tree sent.
 * All of these are public fields set from outside.
 */
package app.indexing;

import java.util.Timer;

/**
 * Sends the view tree for indexing: ads/debug/TaskRunner case 7 (re)starts its timer, which runs the
 * indexing task every second, and clears the last tree sent.
 */
public class TreeSender {
    public static final String TAG = "TreeSender";
    public static SendParams sendParams;

    public Timer indexingTimer;
    public String lastTree;

    /** Parameters of a send. */
    public static class SendParams {
    }
}
