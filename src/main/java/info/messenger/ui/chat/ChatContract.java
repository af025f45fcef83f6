package info.messenger.ui.chat;

import android.content.Context;

import com.ixdadex.im.db.Message;

import java.util.List;

/**
 * The chat screen's contract: ChatController drives a ChatView (ChatActivity).
 */
public interface ChatContract {

    interface ChatView {
        Context getContext();

        /** Scrolls to the newest row once a list is bound. */
        void scrollToBottom();

        /** The loaded history is empty (list null): the rows shown are cleared. */
        void showMessages(boolean empty, List<Message> list);

        ChatAdapter getChatAdapter();

        /** Ends the pull-to-refresh indicator. */
        void stopRefresh();

        /** Sends what to the controller's handleMessage after delay ms. */
        void scheduleTick(long delay, int what);

        /** Passes msg to the controller's handleMessage on the main thread. */
        void sendHandlerMessage(android.os.Message msg);

        /** Shows "typing" (type 1) or "speaking" (type 2) in the title for sleepTime ms. */
        void showThinking(int type, int sleepTime);

        String getInputText();

        void clearInput();

        void showToast(String text);

        void showSnackBar(String text);

        /** The pay-to-chat dialog with message; its confirm opens the VIP screen. */
        void showVipDialog(String message);

        /** Record popup: 0 hidden, 1 recording, 2 release to cancel. */
        void setRecordState(int mode);

        void hideRecordPanel();

        /** false: the normal input bar; true: the input the user's VIP/QA state allows. */
        void setSendEnabled(boolean isQAFree);

        void updateQAButtons();

        void onChatError(boolean isSendBlock, String text);
    }
}
