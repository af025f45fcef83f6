package info.quatavel.edw.event;

/**
 * EventBus event: close the open screens (after login or logout).
 */
public class FinishEvent {
}
