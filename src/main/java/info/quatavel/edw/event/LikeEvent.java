package info.quatavel.edw.event;

/**
 * EventBus event: say hello to the top card of the home list.
 */
public class LikeEvent {
}
