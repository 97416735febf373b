package app.service;

import app.core.AppLog;

public class ZipUtils2 {

    /**
     * The tag is "ZipUtils", not the class name, so its entries log under that tag.
     */
    public static final AppLog logger = new AppLog("ZipUtils");

}
