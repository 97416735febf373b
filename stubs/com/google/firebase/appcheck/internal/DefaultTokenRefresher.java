// Stands in for firebase-appcheck's DefaultTokenRefresher (not served): the refresh step a
// dispatcher case runs; there is no provider to refresh from.
package com.google.firebase.appcheck.internal;

public class DefaultTokenRefresher {
    public static void a(DefaultTokenRefresher refresher) {
    }
}
