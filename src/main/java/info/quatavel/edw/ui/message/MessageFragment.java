/*
 * Lists the logged-in user's conversations from BaseApplication.messageClient in a RecyclerView.
 * onCreateView builds the adapter and then calls refresh. refresh replaces the rows, toggles the
 * empty text and posts the unread total on EventBus. Each row shows the peer's nickname and
 * avatar, a one-line summary of the conversation's last message and the unread count. A tap
 * dispatches ChatParams for the conversation's peer. onMsgBoxUpdate is just another way into
 * refresh.
 */
package info.quatavel.edw.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdadex.im.db.Conversation;
import com.ixdadex.im.db.Message;
import com.online.library.adapter.CommonRecyclerViewAdapter;
import com.online.library.adapter.MultiTypeRecyclerViewAdapter;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;

import java.util.List;

import info.app.common.AppUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.UnreadMsgChangedEvent;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams;

import org.greenrobot.eventbus.EventBus;

/**
 * The conversations tab: the message client's conversations of the logged-in user, newest first,
 * each with the peer, the last message and the unread count; a tap opens the chat with the peer.
 */
public class MessageFragment extends Fragment {

    /**
     * Most conversations read per refresh; they are always taken from page 1.
     */
    private static final int LIMIT = 100;

    private CommonRecyclerViewAdapter<Conversation> adapter;
    private View empty;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        // Empty-state text; refresh shows it only when no conversations come back.
        empty = root.findViewById(R.id.message_tv_empty);
        RecyclerView list = root.findViewById(R.id.message_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonRecyclerViewAdapter<Conversation>(getActivity(), R.layout.item_conversation) {
            @Override
            public void convert(Conversation conversation, int position, RecyclerViewHolder holder) {
                // The last element of the messages list is the one summarised; a conversation with
                // no messages gets a blank line.
                List<Message> messages = conversation.getMessages();
                String unread = conversation.getUnReadMsgCount();
                // The unread badge is hidden when the count string is null or empty.
                holder.setText(R.id.conversation_tv_nickname, conversation.getFromNickName())
                        .setText(R.id.conversation_tv_last, messages.isEmpty() ? "" : lastText(messages.get(messages.size() - 1)))
                        .setText(R.id.conversation_tv_unread, unread)
                        .setVisibility(R.id.conversation_tv_unread, !TextUtils.isEmpty(unread));
                // The avatar is not cropped here, unlike the person tab, and it falls back to the
                // default avatar.
                ImageLoaderUtil.getInstance().loadImage(getActivity(), new ImageLoader.Builder().url(conversation.getFromAvatar())
                        .placeHolder(AppUtils.getDefaultAvatarRes()).error(AppUtils.getDefaultAvatarRes())
                        .imageView(holder.getView(R.id.conversation_iv_avatar)).build());
            }
        };
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerViewHolder holder) {
                Conversation conversation = adapter.getItemByPosition(position);
                // The peer's uid is stored as a string and parsed to a long for ChatParams.
                ActionDispatcher.dispatch(new RouteParams.ChatParams(Long.parseLong(conversation.getFromUid()), conversation.getFromAccount(),
                        conversation.getFromAvatar(), conversation.getFromNickName(), 0));
            }
        });
        list.setAdapter(adapter);
        // Fills the list as soon as the view exists.
        refresh();
        return root;
    }

    /** Reloads the conversations and posts the unread total. */
    public void refresh() {
        // Before onCreateView has run, or while there is no message client, refresh returns
        // without doing anything.
        if (adapter == null || BaseApplication.messageClient == null) {
            return;
        }
        String me = UserPreference.getId();
        List<Conversation> conversations = BaseApplication.messageClient.listConversations(me, 1, LIMIT);
        // Clearing before binding makes each refresh replace the rows rather than append to them.
        adapter.clear();
        adapter.bind(conversations);
        empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        // The unread total for this user goes to any EventBus subscriber.
        EventBus.getDefault().post(new UnreadMsgChangedEvent(BaseApplication.messageClient.countUnread(me)));
    }

    /** The stored conversations changed (im.room.intent.MsgBoxUpdate). */
    public void onMsgBoxUpdate() {
        refresh();
    }

    /** A message as one line: its text, or what kind of message it is. */
    private String lastText(Message message) {
        // For example, a type 3 message shows the message_image text; types other than 2 and 3
        // show their content as it is.
        switch (message.getType()) {
            case 2:
                return getString(R.string.message_voice);
            case 3:
                return getString(R.string.message_image);
            default:
                return message.getContent();
        }
    }
}
