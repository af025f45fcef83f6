// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through Alipay. There is no Alipay here, so no order is ever paid: every payment
 * ends as cancelled by the user (resultStatus "6001").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns resultStatus, result and memo; here always the cancelled answer. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "用户取消");
        return answer;
    }
}
