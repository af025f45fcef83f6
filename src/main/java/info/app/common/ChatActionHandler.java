package info.app.common;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;
import com.online.library.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.event.UpdateChatDataEvent;

/**
 * Opens a locked private message (extendType 3): its gift is paid to the sender from the user's
 * balance; once paid, the message is marked opened (preference file and key = msgId, read by the
 * chat rows) and the chat reloads. A refusal (balance too small) is shown as a toast.
 */
public class ChatActionHandler {

    public void handle(Context context, String msgId, String giftId, String fromUid, String fromAccount,
                       String fromNickName, String fromAvatar, int type) {
        ChatApi.sendGift(fromUid, giftId, 1, new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data, boolean fromCache) {
                SharedPreferenceUtil.setStringValue(context, msgId, msgId, msgId);
                EventBus.getDefault().post(new UpdateChatDataEvent(fromUid));
            }

            @Override
            public void onFailure(String error, boolean isApiError) {
                ToastUtils.showShort(error);
            }
        });
    }
}
