/*
 * Renders an image the local user sent as a row: the user's own avatar from stored preferences, an
 * optional timestamp, and the picture read from a local file path. Layout, sizing and timestamp
 * rules are the same as for received images; only the image source and the avatar differ.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixdadex.im.db.Message;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.adapter.provider.ItemViewProvider;
import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.DateTimeUtil;
import com.online.library.util.DeviceUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.widget.ChatImageView;

import info.quatavel.edw.R;
import info.app.common.AppUtils;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.parcelable.BigPhotoParcelable;
import info.quatavel.edw.ui.photo.BigPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RightImageProvider implements ItemViewProvider<Message> {
    private Context context;
    private List<Message> messages;

    @Override
    public boolean isViewType(Message message, int position) {
        // Any sent (flag 1) image matches, whatever its extendType.
        return message.getType() == 3 && message.getFlag() == 1;
    }

    @Override
    public void convert(Message message, int position, RecyclerViewHolder holder) {
        ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
                .transform(new CropCircleTransformation(context))
                .placeHolder(AppUtils.getAvatarPlaceholder())
                .error(AppUtils.getAvatarPlaceholder())

                .url(UserPreference.getSmallImage())
                .imageView(holder.getView(R.id.item_chat_image_avatar_right))
        .build());


        if (message != null) {
            if (position > 0) {
                Message lastMessage = messages.get(position - 1);
                long lastTime = lastMessage.getCreateTime();
                // The time shows only when the gap to the previous row exceeds 5 whole minutes, so
                // 5 min 59 s stays hidden; the first row always shows it.
                long intervals = (message.getCreateTime() - lastTime) / 60000;
                if (intervals > 5) {
                    holder.getView(R.id.item_chat_image_time_right).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_chat_image_time_right, DateTimeUtil.convertTimeMillis2String(message.getCreateTime()));
                } else {
                    holder.getView(R.id.item_chat_image_time_right).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.item_chat_image_time_right).setVisibility(View.VISIBLE);
                holder.setText(R.id.item_chat_image_time_right, DateTimeUtil.convertTimeMillis2String(message.getCreateTime()));
            }
            ChatImageView chatImageView = holder.getView(R.id.item_chat_image_right);
            int dimen = DeviceUtil.getScreenWidth(context) / 3;
            // Example: a 720 px wide screen gives a 240 x 320 px box.
            chatImageView.setLayoutParams(new LinearLayout.LayoutParams(dimen, (int) (dimen * 4 / 3f)));
            // The URL field is treated as a local path and wrapped in a File for Glide, while the
            // full-screen viewer receives the raw string.
            Glide.with(context).load(new File(message.getUrl())).error(AppUtils.getImagePlaceholder()).placeholder(AppUtils.getImagePlaceholder()).into(chatImageView);
            chatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> image = new ArrayList<>();
                    image.add(message.getUrl());
                    LaunchHelper.getInstance().launch(context, BigPhotoActivity.class, new BigPhotoParcelable(0, image));
                }
            });
        }
    }

    /**
     * messages must be the list the adapter binds, since convert indexes position - 1 in it.
     */
    public RightImageProvider(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemViewLayoutResId() {
        return R.layout.item_chat_image_right;
    }
}
