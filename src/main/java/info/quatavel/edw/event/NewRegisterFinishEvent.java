package info.quatavel.edw.event;

/**
 * EventBus event: registration finished: close the register screens.
 */
public class NewRegisterFinishEvent {
}
