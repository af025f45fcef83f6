package info.quatavel.edw.event;

/**
 * EventBus event: close the pay screen.
 */
public class FinishPayEvent {
}
