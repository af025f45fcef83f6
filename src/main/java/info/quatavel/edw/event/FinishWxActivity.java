package info.quatavel.edw.event;

/**
 * EventBus event: the WeChat pay screen finished.
 */
public class FinishWxActivity {
}
