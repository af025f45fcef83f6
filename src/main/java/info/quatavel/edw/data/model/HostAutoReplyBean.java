package info.quatavel.edw.data.model;

/**
 * Reply of the host auto-reply uploads (voice or text).
 */
public class HostAutoReplyBean extends BaseModel {
}
