package info.quatavel.edw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.online.library.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.event.FinishWxActivity;
import info.quatavel.edw.event.PayOriginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay (no window of its own). Started by the checkout with the WeChat order ("orderInf",
 * JSON with WeChat's pay fields) it asks WeChat to pay it; WeChat calls back here with the answer.
 * The outcome goes to the checkout: paid posts PayOriginEvent(200); not paid, or WeChat unable to
 * pay (not installed, order refused), posts FinishWxActivity, on which the checkout re-reads the
 * user and asks how the payment went.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String order = getIntent().getStringExtra("orderInf");
        JsonObject fields = order == null ? new JsonObject() : JsonParser.parseString(order).getAsJsonObject();
        api = BaseApplication.wxApi != null ? BaseApplication.wxApi : WXAPIFactory.createWXAPI(this, field(fields, "appid"));
        if (order != null) {
            pay(fields);
        } else {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void pay(JsonObject fields) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.wx_not_installed);
            report(false);
            return;
        }
        PayReq req = new PayReq();
        req.appId = field(fields, "appid");
        req.partnerId = field(fields, "partnerid");
        req.prepayId = field(fields, "prepayid");
        req.nonceStr = field(fields, "noncestr");
        req.timeStamp = field(fields, "timestamp");
        req.packageValue = field(fields, "package");
        req.sign = field(fields, "sign");
        if (!api.sendReq(req)) {
            report(false);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            report(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
    }

    private void report(boolean paid) {
        EventBus.getDefault().post(paid ? new PayOriginEvent(200) : new FinishWxActivity());
        finish();
    }

    private static String field(JsonObject fields, String name) {
        return fields.has(name) && !fields.get(name).isJsonNull() ? fields.get(name).getAsString() : null;
    }
}
