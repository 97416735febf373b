/*
 * Holds only a shared logger tagged "ZipUtils".
 */
package app.service;

import app.core.ThinkLog;

public class ZipUtils2 {

    public static final ThinkLog logger = new ThinkLog("ZipUtils");

}
