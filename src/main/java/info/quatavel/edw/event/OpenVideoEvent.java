package info.quatavel.edw.event;

/**
 * EventBus event: the screen was unlocked: open a pending call invite.
 */
public class OpenVideoEvent {
}
