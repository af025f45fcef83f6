package info.quatavel.edw.event;

/**
 * EventBus event: open the chat peer's profile.
 */
public class SeeDetailEvent {
}
