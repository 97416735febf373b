package app.service;

import app.core.AppLog;

public class LoggerInit {

    static {
        // Runs once, when this class is first loaded. The returned logger is not kept.
        AppLog.forClass(LoggerInit.class);
    }
}
