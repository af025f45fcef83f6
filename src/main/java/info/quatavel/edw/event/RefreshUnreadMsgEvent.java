package info.quatavel.edw.event;

/**
 * EventBus event: the unread message count may have changed.
 */
public class RefreshUnreadMsgEvent {
}
