package info.quatavel.edw.event;

/**
 * EventBus event: a payment succeeded.
 */
public class PaySuccessEvent {
}
