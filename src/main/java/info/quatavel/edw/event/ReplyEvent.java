package info.quatavel.edw.event;

/**
 * EventBus event: the host auto-reply was saved.
 */
public class ReplyEvent {
}
