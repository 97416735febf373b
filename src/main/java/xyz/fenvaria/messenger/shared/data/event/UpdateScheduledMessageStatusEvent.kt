package xyz.fenvaria.messenger.shared.data.event

/** A scheduled message was sent (or dropped), so the scheduled list and its alarm are refreshed. */
class UpdateScheduledMessageStatusEvent(val scheduledMessageId: Long)
