/*
 * Builds one shared holder for phone-number metadata, with a store, a cache and a source that
 * reads the phone-number metadata resource from the classpath. The constructor hands the same
 * cache and store to each provider it creates, so all of them share one cache and one store.
 */
package phonenumbers;

import cache.MetadataCache;

import formats.AlternateFormatsProvider;

import provider.MetadataProvider;

import source.BaseKeyProvider;
import source.DefaultKeyProvider;
import source.DelegatingKeyProvider;
import source.MetadataSource;
import source.ResourceMetadataSource;

import store.DefaultMetadataCache;
import store.MetadataStore;

/**
 * Sets up the metadata sources for phone numbers, short numbers and alternate formats.
 */
public final class PhoneNumberMetadataHolder {
    public final MetadataStore metadataStore;
    public final MetadataCache metadataCache;
    public final MetadataSource phoneNumberMetadataSource;

    /**
     * Holds the one instance built in the static initializer below. JVM class initialization runs
     * once and is synchronized, so every caller sees the same fully constructed holder.
     */
    public static final PhoneNumberMetadataHolder INSTANCE;

    public PhoneNumberMetadataHolder() {
        this.metadataStore = new MetadataStore(false);
        this.metadataCache = new DefaultMetadataCache();
        // The path starts with a slash, so the resource is resolved from the classpath root rather
        // than relative to this package.
        this.phoneNumberMetadataSource = new ResourceMetadataSource("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto");
        new MetadataProvider(this.metadataCache, this.metadataStore, new DefaultKeyProvider());
        new ResourceMetadataSource("/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto");
        new MetadataProvider(this.metadataCache, this.metadataStore, new DelegatingKeyProvider(new BaseKeyProvider()));
        ResourceMetadataSource alternateFormatsSource = new ResourceMetadataSource("/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto");
        new AlternateFormatsProvider(alternateFormatsSource, this.metadataCache, this.metadataStore);
    }

    static {
        INSTANCE = new PhoneNumberMetadataHolder();
    }
}
