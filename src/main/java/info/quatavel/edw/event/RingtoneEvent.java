/*
 * Immutable EventBus payload that pairs a call invite with its direction. ActionDispatcher builds
 * it with incomingCall taken from the invite's isInvited flag, so the two agree when the event
 * comes from there.
 */
package info.quatavel.edw.event;

import info.quatavel.edw.parcelable.VideoInviteParcelable;

/**
 * EventBus event: an invite rings (incoming or outgoing).
 */
public class RingtoneEvent {

    private VideoInviteParcelable invite;
    private boolean incomingCall;

    public RingtoneEvent(VideoInviteParcelable invite, boolean incomingCall) {
        this.invite = invite;
        this.incomingCall = incomingCall;
    }

    public VideoInviteParcelable getInvite() {
        return invite;
    }

    public boolean isIncomingCall() {
        return incomingCall;
    }
}
