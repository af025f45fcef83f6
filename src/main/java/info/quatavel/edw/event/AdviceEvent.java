package info.quatavel.edw.event;

/**
 * EventBus event: feedback was sent.
 */
public class AdviceEvent {
}
