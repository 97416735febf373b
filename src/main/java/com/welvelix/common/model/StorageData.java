/*
 * An immutable pair of a StorageType and a path string. Neither value is checked for null.
 */
package com.welvelix.common.model;

/**
 * A storage volume: its kind and root path.
 */
public class StorageData {
    private final StorageType mStorageType;
    private final String mStoragePath;

    public StorageData(StorageType storageType, String storagePath) {
        mStorageType = storageType;
        mStoragePath = storagePath;
    }

    public StorageType getStorageType() {
        return mStorageType;
    }

    public String getStoragePath() {
        return mStoragePath;
    }

    @Override
    public String toString() {
        // Prints the constant name, a colon, then the path. For example, type SdCard with path p
        // prints "SdCard: p".
        return mStorageType + ": " + mStoragePath;
    }
}
