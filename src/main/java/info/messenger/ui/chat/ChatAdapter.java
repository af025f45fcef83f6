package info.messenger.ui.chat;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ixdadex.im.db.Message;
import com.online.library.adapter.MultiTypeRecyclerViewAdapter;

import java.util.List;

/**
 * The chat rows: text, voice and image providers for both sides, all reading neighbours from this
 * adapter's own list (bind() refills it in place).
 */
public class ChatAdapter extends MultiTypeRecyclerViewAdapter<Message> {

    @SuppressWarnings("unchecked")
    public ChatAdapter(Context context, String peerAvatarUrl, FragmentManager fragmentManager) {
        super(context);
        List<Message> rows = getAdapterDataList();
        addItemViewProvider(new ChatTextLeftProvider(context, peerAvatarUrl, fragmentManager, rows));
        addItemViewProvider(new ChatTextRightProvider(context, rows));
        addItemViewProvider(new ChatVoiceLeftProvider(context, peerAvatarUrl, rows));
        addItemViewProvider(new ChatVoiceRightProvider(context, rows));
        addItemViewProvider(new LeftImageProvider(context, peerAvatarUrl, rows));
        addItemViewProvider(new RightImageProvider(context, rows));
    }
}
