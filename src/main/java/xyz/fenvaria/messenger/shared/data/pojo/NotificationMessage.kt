/*
 * Mutable data holder for one notification message. It has an id, data, mime type, timestamp and a
 * nullable sender.
 */
package xyz.fenvaria.messenger.shared.data.pojo

data class NotificationMessage(var id : Long,
                               var data : String,
                               var mimeType : String,
                               var timestamp : Long,
                               var from : String?)
