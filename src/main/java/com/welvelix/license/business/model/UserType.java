/*
 * Two-value enum with no stored number; only the constant names distinguish the cases.
 */
package com.welvelix.license.business.model;

/**
 * Whether the licence belongs to a logged-in account or to an anonymous install.
 */
public enum UserType {
    ANONYMOUS,
    LOGIN
}
