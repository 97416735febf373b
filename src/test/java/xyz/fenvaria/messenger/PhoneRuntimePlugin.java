/*
 * Before each test's application is set up, it installs a JVM-wide default handler that prints the
 * thread's name and the stack trace to standard error and then returns, so the JVM keeps running
 * instead of ending.
 */
package xyz.fenvaria.messenger;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * A phone's runtime gives every app process a default handler for uncaught exceptions before the
 * app starts (it logs the crash and ends the process), and Crashlytics chains to it. A test JVM
 * has none, so Crashlytics would end the whole JVM: this one logs the crash as the phone does.
 */
public class PhoneRuntimePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
        });
    }
}
