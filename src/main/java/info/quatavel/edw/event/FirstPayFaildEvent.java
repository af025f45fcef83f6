package info.quatavel.edw.event;

/**
 * EventBus event: a first payment failed.
 */
public class FirstPayFaildEvent {
}
