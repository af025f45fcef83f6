package info.quatavel.edw.receiver;

import com.igexin.sdk.PushService;

/**
 * 个推服务，继承于 PushService，用于个推的消息推送
 */
public class GeTuiPushService extends PushService {
}
