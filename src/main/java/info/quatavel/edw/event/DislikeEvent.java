package info.quatavel.edw.event;

/**
 * EventBus event: discard the top card of the home list.
 */
public class DislikeEvent {
}
