package info.quatavel.edw.data.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.lang.reflect.Type;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.data.model.AgoraChannelKey;
import info.quatavel.edw.data.model.AgoraToken;
import info.quatavel.edw.data.model.AlipayInfo;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.BlockBean;
import info.quatavel.edw.data.model.ChangePassword;
import info.quatavel.edw.data.model.GiftList;
import info.quatavel.edw.data.model.CheckStatus;
import info.quatavel.edw.data.model.HostAutoReplyBean;
import info.quatavel.edw.data.model.LocationInfo;
import info.quatavel.edw.data.model.Login;
import info.quatavel.edw.data.model.MatchInfo;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.PurchaseHowMoneyDionmads;
import info.quatavel.edw.data.model.Register;
import info.quatavel.edw.data.model.SearchCriteria;
import info.quatavel.edw.data.model.UserList;
import info.quatavel.edw.data.model.VipCustomerModel;
import info.quatavel.edw.data.model.VipList;
import info.quatavel.edw.data.model.WeChatInfo;
import info.quatavel.edw.data.preference.PlatformPreference;

/**
 * The app's backend API. Each call posts to AppConstants.BASE_URL plus its path, with the user's
 * token and the platform info, and answers on the main thread: onSuccess with the model parsed
 * from the whole reply when isSucceed is "1", onFailure(msg, true) when the server refused, and
 * onFailure(message, false) when no readable answer came.
 */
public final class ChatApi {

    private static final Gson GSON = new Gson();

    private ChatApi() {
    }

    /** Register with a server-made account and password; the user is logged in. */
    public static void register(String nickName, int sex, String age, ApiCallback<Register> callback) {
        post("/user/register.json", params().add("nickName", nickName).add("gender", sex).add("age", age), Register.class, keepToken(callback));
    }

    /** Login with the account or the phone number. */
    public static void login(String account, String password, ApiCallback<Login> callback) {
        post("/user/login.json", params().add("account", account).add("password", password), Login.class, keepToken(callback));
    }

    public static void getMyInfo(ApiCallback<MyInfo> callback) {
        post("/user/myinfo.json", params(), MyInfo.class, callback);
    }

    public static void changePassword(String oldPassword, String newPassword, String confirmPassword, ApiCallback<ChangePassword> callback) {
        post("/user/changepassword.json", params().add("oldPassword", oldPassword).add("newPassword", newPassword)
                .add("confirmPassword", confirmPassword), ChangePassword.class, callback);
    }

    /** status "3" is do-not-disturb, "1" available. */
    public static void updateStatus(String status, ApiCallback<BaseModel> callback) {
        post("/user/status.json", params().add("status", status), BaseModel.class, callback);
    }

    public static void uploadLocation(LocationInfo location, ApiCallback<BaseModel> callback) {
        post("/user/location.json", params().add("locationInfo", GSON.toJson(location)), BaseModel.class, callback);
    }

    public static void sendAdvice(String detail, String content, ApiCallback<BaseModel> callback) {
        post("/user/advice.json", params().add("detail", detail).add("content", content), BaseModel.class, callback);
    }

    public static void reportLogout(ApiCallback<BaseModel> callback) {
        post("/user/logout.json", params(), BaseModel.class, callback);
    }

    /** Reports the first start of this device (identified by the platform info). */
    public static void activate(ApiCallback<BaseModel> callback) {
        post("/user/activate.json", params(), BaseModel.class, callback);
    }

    public static void getAuditStatus(ApiCallback<CheckStatus> callback) {
        post("/user/auditstatus.json", params(), CheckStatus.class, callback);
    }

    public static void loadVipCustomer(ApiCallback<VipCustomerModel> callback) {
        post("/user/vipcustomer.json", params(), VipCustomerModel.class, callback);
    }

    /** The raw JSON of the account config (third-party app ids). */
    public static void getAccountConfig(ApiCallback<String> callback) {
        post("/config/account.json", params(), String.class, callback);
    }

    /** One page (from 1) of the other users for the home cards. */
    public static void getUserList(int type, int pageNum, int pageSize, ApiCallback<UserList> callback) {
        post("/space/userlist.json", params().add("type", type).add("pageNum", pageNum).add("pageSize", pageSize), UserList.class, callback);
    }

    public static void getBlockStatus(String uid, ApiCallback<BlockBean> callback) {
        post("/space/isblock.json", params().add("remoteUid", uid), BlockBean.class, callback);
    }

    public static void block(String uid, ApiCallback<BaseModel> callback) {
        post("/space/block.json", params().add("remoteUid", uid), BaseModel.class, callback);
    }

    public static void unblock(String uid, ApiCallback<BaseModel> callback) {
        post("/space/unblock.json", params().add("remoteUid", uid), BaseModel.class, callback);
    }

    public static void sayHello(String uid, ApiCallback<MatchInfo> callback) {
        post("/msg/sayhello.json", params().add("remoteUid", uid), MatchInfo.class, callback);
    }

    /** Whether chatting with the user is behind the pay wall. */
    public static void getInterceptInfo(long uid, ApiCallback<PurchaseHowMoneyDionmads> callback) {
        post("/msg/intercept.json", params().add("remoteUid", String.valueOf(uid)), PurchaseHowMoneyDionmads.class, callback);
    }

    /** Whether an invite from the user may connect at once. */
    public static void queryRemoteStatus(String uid, String account, String type, ApiCallback<PurchaseHowMoneyDionmads> callback) {
        post("/video/remotestatus.json", params().add("remoteUid", uid).add("remoteAccount", account).add("type", type),
                PurchaseHowMoneyDionmads.class, callback);
    }

    /** Reports how a call ended; refuseType "1" accepted, "2" refused, "3" timed out. */
    public static void reportStatus(String uid, String remoteUid, String type, String refuseType, ApiCallback<BaseModel> callback) {
        post("/video/callstatus.json", params().add("userId", uid).add("remoteUid", remoteUid).add("type", type).add("refuseType", refuseType),
                BaseModel.class, callback);
    }

    public static void fetchToken(ApiCallback<AgoraToken> callback) {
        post("/agora/token.json", params(), AgoraToken.class, callback);
    }

    public static void fetchChannelKey(String channelId, ApiCallback<AgoraChannelKey> callback) {
        post("/agora/channelkey.json", params().add("channelId", channelId), AgoraChannelKey.class, callback);
    }

    /** Uploads a call error log. */
    public static void sendLog(String uid, String channelId, String remoteAccount, String errorCode, String message, ApiCallback<BaseModel> callback) {
        post("/agora/log.json", params().add("userId", uid).add("channelId", channelId).add("remoteAccount", remoteAccount)
                .add("errorCode", errorCode).add("message", message), BaseModel.class, callback);
    }

    public static void logEvent(String event, ApiCallback<BaseModel> callback) {
        post("/log/event.json", params().add("event", event), BaseModel.class, callback);
    }

    /** Reports a push recall: "<recall>_receive" or "<recall>_click". */
    public static void reportRecall(String recall, ApiCallback<BaseModel> callback) {
        post("/push/recall.json", params().add("recall", recall), BaseModel.class, callback);
    }

    public static void uploadClientId(String clientId, String pushType, ApiCallback<BaseModel> callback) {
        post("/push/clientid.json", params().add("clientId", clientId).add("pushType", pushType), BaseModel.class, callback);
    }

    public static void uploadVoiceReply(String type, String seconds, File voice, ApiCallback<HostAutoReplyBean> callback) {
        post("/host/autoreply/voice.json", params().add("type", type).add("audioSeconds", seconds).file("file", voice),
                HostAutoReplyBean.class, callback);
    }

    public static void sendTextReply(String type, String content, ApiCallback<HostAutoReplyBean> callback) {
        post("/host/autoreply/text.json", params().add("type", type).add("content", content), HostAutoReplyBean.class, callback);
    }

    public static void getAlipayInfo(String uid, String serviceId, ApiCallback<AlipayInfo> callback) {
        post("/pay/alipay.json", params().add("userId", uid).add("serviceId", serviceId), AlipayInfo.class, callback);
    }

    public static void getWeChatInfo(String uid, String serviceId, ApiCallback<WeChatInfo> callback) {
        post("/pay/wechat.json", params().add("userId", uid).add("serviceId", serviceId), WeChatInfo.class, callback);
    }

    /** The VIP offers on sale, with the pay switches of the checkout. */
    public static void getVipList(ApiCallback<VipList> callback) {
        post("/pay/viplist.json", params(), VipList.class, callback);
    }

    /** Binds a mobile number to the account. */
    public static void bindMobile(String mobile, ApiCallback<BaseModel> callback) {
        post("/user/bindmobile.json", params().add("mobile", mobile), BaseModel.class, callback);
    }

    /** One page (from 1) of the users I said hello to. */
    public static void getFollowList(int pageNum, int pageSize, ApiCallback<UserList> callback) {
        post("/space/followlist.json", params().add("pageNum", pageNum).add("pageSize", pageSize), UserList.class, callback);
    }

    /** Another user's info, in the form of my info. */
    public static void getUserInfo(String uid, ApiCallback<MyInfo> callback) {
        post("/user/userinfo.json", params().add("remoteUid", uid), MyInfo.class, callback);
    }

    /** The other users that match the criteria (none when no country is set). */
    public static void searchUsers(SearchCriteria criteria, ApiCallback<UserList> callback) {
        post("/space/search.json", params().add("searchCriteria", GSON.toJson(criteria)), UserList.class, callback);
    }

    /** The gift catalogue. */
    public static void getGiftList(ApiCallback<GiftList> callback) {
        post("/gift/list.json", params(), GiftList.class, callback);
    }

    /** Sends num of a gift to the user, paid from my balance; refused when it costs more than the balance. */
    public static void sendGift(String uid, String giftId, int num, ApiCallback<BaseModel> callback) {
        post("/gift/send.json", params().add("remoteUid", uid).add("giftId", giftId).add("num", num), BaseModel.class, callback);
    }

    /** Reports a user with a reason. */
    public static void report(String uid, String reason, ApiCallback<BaseModel> callback) {
        post("/user/report.json", params().add("remoteUid", uid).add("reason", reason), BaseModel.class, callback);
    }

    /** What every request carries: the user's token and the platform info. */
    private static Params.Builder params() {
        return Params.newBuilder().add("token", PlatformPreference.getToken()).add("platformInfo", PlatformPreference.getPlatformJsonString());
    }

    /** Register and login answers carry the token that the later requests send. */
    private static <T> ApiCallback<T> keepToken(final ApiCallback<T> callback) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T data, boolean fromCache) {
                PlatformPreference.setToken(data instanceof Login ? ((Login) data).getToken() : ((Register) data).getToken());
                callback.onSuccess(data, fromCache);
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                callback.onFailure(msg, isApiError);
            }
        };
    }

    private static <T> void post(String path, Params.Builder params, final Type type, final ApiCallback<T> callback) {
        Kalle.post(AppConstants.BASE_URL + path).params(params.build()).converter(CONVERTER).perform(new Callback<T, String>() {
            @Override
            public Type getSucceed() {
                return type;
            }

            @Override
            public Type getFailed() {
                return String.class;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SimpleResponse<T, String> response) {
                if (response.isSucceed()) {
                    callback.onSuccess(response.succeed(), false);
                } else {
                    callback.onFailure(response.failed(), true);
                }
            }

            @Override
            public void onException(Exception e) {
                callback.onFailure(e.getMessage() != null ? e.getMessage() : e.toString(), false);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {
            }
        });
    }

    /** Reads the envelope; on success parses the whole body as the model (a String type gets the raw body). */
    private static final Converter CONVERTER = new Converter() {
        @Override
        @SuppressWarnings("unchecked")
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
            String body = response.body().string();
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            Object data = null;
            String error = null;
            if ("1".equals(string(envelope, "isSucceed"))) {
                data = succeed == String.class ? body : GSON.fromJson(body, succeed);
            } else {
                error = string(envelope, "msg");
                if (error == null) error = "HTTP " + response.code();
            }
            return SimpleResponse.<S, F>newBuilder().code(response.code()).headers(response.headers()).fromCache(fromCache).succeed((S) data).failed((F) error).build();
        }
    };

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
