/*
 * Holds the callback from which MessageSharedManager reads the main page class.
 */
package xyz.fenvaria.messenger.shared.framework

class MessageSharedConfig(val callback: MessageSharedConfigCallback)
