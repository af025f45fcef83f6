package info.app.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdadex.im.model.MessageInterceptBean;
import com.ixdadex.im.model.SendMessageParam;
import com.ixdadex.im.net.MessageInterceptCallback;
import com.online.library.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.GiftList;
import info.quatavel.edw.data.model.PicInfo;
import info.quatavel.edw.data.preference.GiftPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.MessageArrive;
import info.quatavel.edw.view.dialog.DialogBuilder;

/**
 * Chat screen helpers: sending a gift to the peer and showing a preset question the peer asked.
 * Answers that arrive after release() (the screen closed) are dropped.
 */
public class ChatHelper {

    private static Activity host;

    /**
     * Loads the gift catalogue (kept in GiftPreference for the gift rows), lets the user pick one,
     * pays it on the server from the user's balance and sends it to the peer as a gift message
     * (the gift's JSON); a refusal, such as a balance too small, is shown as a toast.
     */
    public static void sendGift(Activity activity, String uid, String account, String imageUrl, String nickname,
                                int giftType, boolean fromCall, int source) {
        host = activity;
        ChatApi.getGiftList(new ApiCallback<GiftList>() {
            @Override
            public void onSuccess(GiftList data, boolean fromCache) {
                List<PicInfo> gifts = data.getGiftList();
                if (host != activity || gifts == null || gifts.isEmpty()) return;
                String[] names = new String[gifts.size()];
                for (int i = 0; i < names.length; i++) {
                    PicInfo gift = gifts.get(i);
                    GiftPreference.setPicId(gift.getPicId());
                    GiftPreference.setPicName(gift.getPicId(), gift.getPicName());
                    GiftPreference.setPicIcon(gift.getPicId(), gift.getPicIcon());
                    GiftPreference.setPicPrice(gift.getPicId(), gift.getPicPrice());
                    names[i] = activity.getString(R.string.chat_gift_item, gift.getPicName(), gift.getPicPrice());
                }
                DialogBuilder.showList(activity, names, (dialog, which) -> {
                    dialog.dismiss();
                    payAndSend(activity, gifts.get(which), uid, account, imageUrl, nickname);
                });
            }

            @Override
            public void onFailure(String error, boolean isApiError) {
                if (host == activity) ToastUtils.showShort(error);
            }
        });
    }

    private static void payAndSend(Activity activity, PicInfo gift, String uid, String account, String imageUrl, String nickname) {
        ChatApi.sendGift(uid, gift.getPicId(), 1, new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data, boolean fromCache) {
                gift.setPicNum("1");
                String content = new Gson().toJson(gift);
                BaseApplication.messageClient.sendMessage(new SendMessageParam(uid, account, nickname, imageUrl,
                        UserPreference.getId(), content, 1), new MessageInterceptCallback() {
                    @Override
                    public void onSuccess(MessageInterceptBean bean) {
                        EventBus.getDefault().post(new MessageArrive(uid));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (host == activity) ToastUtils.showShort(message);
                    }
                });
            }

            @Override
            public void onFailure(String error, boolean isApiError) {
                if (host == activity) ToastUtils.showShort(error);
            }
        });
    }

    /**
     * Shows the peer's preset question on anchor; a tap plays the question (questionUrl) and hides
     * it.
     */
    public static void showQA(Activity activity, String guid, String account, String questionUrl, String peerImageUrl,
                              String peerNickname, int flag, TextView anchor) {
        host = activity;
        anchor.setText(activity.getString(R.string.chat_qa_tip, peerNickname));
        anchor.setVisibility(View.VISIBLE);
        anchor.setOnClickListener(v -> {
            anchor.setVisibility(View.GONE);
            AudioPlayer.getInstance().play(questionUrl, null);
        });
    }

    /** The chat screen closed. */
    public static void release() {
        host = null;
    }
}
