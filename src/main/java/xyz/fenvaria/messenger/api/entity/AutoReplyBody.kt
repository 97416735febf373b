package xyz.fenvaria.messenger.api.entity

/** The fields of an auto-reply: its id (0 for a new one), mode type, match pattern and text. */
data class AutoReplyBody(val id: Long, val type: String?, val pattern: String?, val response: String?)
