/*
 * Renders an image received from the peer as a row: the peer's avatar in a circle, an optional
 * timestamp, and the picture loaded from its URL in a box one third of the screen wide. The
 * adapter selects this provider through isViewType, then calls convert with the row's position,
 * which indexes the shared messages list to compare times with the previous row. Tapping the
 * avatar posts a SeeDetailEvent on the default EventBus; tapping the picture opens it full screen.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import info.quatavel.edw.event.SeeDetailEvent;
import info.quatavel.edw.parcelable.BigPhotoParcelable;
import info.quatavel.edw.ui.photo.BigPhotoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeftImageProvider implements ItemViewProvider<Message> {
    private Context context;
    /**
     * Must be the list the adapter displays, since convert reads position - 1 from it.
     */
    private List<Message> messages;
    private String avatarUrl;

    @Override
    public boolean isViewType(Message message, int position) {
        // Matches received (flag 0) images (type 3), except those with extendType 3.
        return message.getType() == 3 &&
                message.getExtendType() != 3 &&
                message.getFlag() == 0;
    }

    @Override
    public void convert(Message message, int position, RecyclerViewHolder holder) {
        ImageView imageView = holder.getView(R.id.item_chat_image_avatar_left);
        ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
                .transform(new CropCircleTransformation(context))
                .placeHolder(AppUtils.getAvatarPlaceholder())
                .error(AppUtils.getAvatarPlaceholder())

                .url(avatarUrl)
                .imageView(imageView)
        .build());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SeeDetailEvent());
            }
        });

        if (message != null) {
            if (position > 0) {
                Message lastMessage = messages.get(position - 1);
                long lastTime = lastMessage.getCreateTime();
                // Integer division in minutes: a gap of 5 min 59 s gives 5 and hides the time,
                // while 6 min gives 6 and shows it.
                long intervals = (message.getCreateTime() - lastTime) / 60000;
                if (intervals > 5) {
                    holder.getView(R.id.item_chat_image_time_left).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_chat_image_time_left, DateTimeUtil.convertTimeMillis2String(message.getCreateTime()));
                } else {
                    holder.getView(R.id.item_chat_image_time_left).setVisibility(View.GONE);
                }
            } else {
                // The first row always shows its time.
                holder.getView(R.id.item_chat_image_time_left).setVisibility(View.VISIBLE);
                holder.setText(R.id.item_chat_image_time_left, DateTimeUtil.convertTimeMillis2String(message.getCreateTime()));
            }
            ChatImageView chatImageView = holder.getView(R.id.item_chat_image_left);
            // Example: a 1080 px wide screen gives a 360 x 480 px image box, a 3:4 shape.
            int dimen = DeviceUtil.getScreenWidth(context) / 3;
            chatImageView.setLayoutParams(new LinearLayout.LayoutParams(dimen, (int) (dimen * 4 / 3f)));
            Log.e("AAAAAAA", "convert: -----------------------------" + message.getUrl());
            ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
                    .placeHolder(AppUtils.getImagePlaceholder())
                    .error(AppUtils.getImagePlaceholder())
                    .url(message.getUrl())
                    .imageView(chatImageView)
            .build());

            chatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> image = new ArrayList<>();
                    image.add(message.getUrl());
                    // The viewer gets a one-item list and opens at index 0.
                    LaunchHelper.getInstance().launch(context, BigPhotoActivity.class, new BigPhotoParcelable(0, image));
                }
            });
        }
    }


    public LeftImageProvider(Context context, String avatarUrl, List<Message> messages) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.messages = messages;
    }

    @Override
    public int getItemViewLayoutResId() {
        return R.layout.item_chat_image_left;
    }
}
