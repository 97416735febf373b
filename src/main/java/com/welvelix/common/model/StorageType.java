/*
 * Names the three kinds of storage volume a StorageData can hold.
 */
package com.welvelix.common.model;

public enum StorageType {
    InternalStorage,
    ExternalStorage,
    SdCard
}
