package info.quatavel.edw.ui.pay.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.online.library.util.ToastUtils;

import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.FirstPayFaildEvent;
import info.quatavel.edw.event.PayOriginEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order with the Alipay SDK and reports its answer to the checkout screen on the main
 * thread: paid ("9000") posts PayOriginEvent(200); anything else is a failure: the first one posts
 * FirstPayFaildEvent (the screen offers WeChat), then PayOriginEvent with the answer's code.
 */
public class AliPayHelper {

    /** The SDK's resultStatus of a paid order. */
    private static final String PAID = "9000";

    private static AliPayHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized AliPayHelper getInstance() {
        if (instance == null) {
            instance = new AliPayHelper();
        }
        return instance;
    }

    /**
     * Hands the order to Alipay on a worker thread (the SDK blocks until the user is done).
     */
    public void pay(Context context, String aliPayOrder, String serviceName, String price, int type, String paySource) {
        final PayTask task = new PayTask((Activity) context);
        new Thread(() -> {
            Map<String, String> answer = task.payV2(aliPayOrder, true);
            main.post(() -> report(answer));
        }).start();
    }

    private void report(Map<String, String> answer) {
        String status = answer.get("resultStatus");
        if (PAID.equals(status)) {
            EventBus.getDefault().post(new PayOriginEvent(200));
            return;
        }
        ToastUtils.showShort(answer.get("memo"));
        if (!UserPreference.isFirstPayFaild()) {
            UserPreference.setpayFaild(true);
            EventBus.getDefault().post(new FirstPayFaildEvent());
        }
        int code;
        try {
            code = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            code = -1;
        }
        EventBus.getDefault().post(new PayOriginEvent(code));
    }
}
