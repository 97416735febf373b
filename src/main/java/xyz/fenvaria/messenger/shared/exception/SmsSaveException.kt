/*
 * Rethrows any exception's message as an IllegalStateException, dropping the original cause.
 */
package xyz.fenvaria.messenger.shared.exception

class SmsSaveException(exception:Exception):
        IllegalStateException(exception.message) {
}
