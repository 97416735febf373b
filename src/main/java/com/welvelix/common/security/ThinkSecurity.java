/*
 * Three static pass-through methods with no state; the key arguments are never read, and a null
 * text comes back as null.
 */
package com.welvelix.common.security;

/**
 * The framework's string protection. Hidden strings are not decoded, and the stored values are
 * kept as given (encrypt and decrypt return their text), so what is written reads back the same.
 */
public class ThinkSecurity {

    public static String decryptWithDefaultKey(String encrypted) {
        return encrypted;
    }

    public static String encrypt(String key, String text) {
        return text;
    }

    public static String decrypt(String key, String text) {
        return text;
    }
}
