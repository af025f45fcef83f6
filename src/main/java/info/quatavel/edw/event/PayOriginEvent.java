package info.quatavel.edw.event;

/**
 * EventBus event from a pay origin; code 200 asks to bind a phone.
 */
public class PayOriginEvent {

    private int code;

    public PayOriginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
