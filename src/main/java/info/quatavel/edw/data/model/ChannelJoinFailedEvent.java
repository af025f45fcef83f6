package info.quatavel.edw.data.model;

/**
 * EventBus event: joining the signalling channel of a call failed.
 */
public class ChannelJoinFailedEvent {
}
