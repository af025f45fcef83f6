package info.quatavel.edw.event;

/**
 * EventBus event: the account was logged in elsewhere: close the pay screen.
 */
public class SingleLoginFinishEvent {
}
