package com.welvelix.message;

/**
 * Keeps permission strings as constants so that every check and request uses the same name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to read PrivateSpace's contacts data.
         */
        public static final String READ_PS_CONTACTS = "welvelix.permission.READ_PS_CONTACTS";
        public static final String WRITE_PS_CONTACTS = "welvelix.permission.WRITE_PS_CONTACTS";
    }
}
