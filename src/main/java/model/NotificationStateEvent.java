package model;

/**
 * EventBus event: the notification switch changed; the social home's drawer toggle follows it.
 */
public class NotificationStateEvent {
}
