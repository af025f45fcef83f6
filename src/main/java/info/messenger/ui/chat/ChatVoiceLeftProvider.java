/*
 * Binds voice rows of type 2, flag 0 and any extendType other than 3 into item_chat_voice_left,
 * showing the avatar URL given to the constructor. Tapping the avatar posts a SeeDetailEvent on
 * the default EventBus, leaving the reaction to its subscribers. The timestamp follows the same
 * gap rule as the other chat providers, reading the preceding entry of the shared list. Tapping
 * the bubble hands playback to AudioPlayer.playWithWave together with the wave image.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.im.db.Message;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.adapter.provider.ItemViewProvider;
import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.DateTimeUtil;

import info.quatavel.edw.R;
import info.app.common.AudioPlayer;
import info.app.common.CallStateUtils;
import info.quatavel.edw.event.SeeDetailEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatVoiceLeftProvider implements ItemViewProvider{
  private Context context;
  private String avatarUrl;
  /**
   * Read by index at bind time; it must match the adapter's order so that position - 1 is the
   * message above this row.
   */
  private List<Message> messages;

  public ChatVoiceLeftProvider(Context context, String avatarUrl, List<Message> messages) {
    this.context = context;
    this.avatarUrl = avatarUrl;
    this.messages = messages;
  }

  @Override public void convert(Object item, int position, RecyclerViewHolder holder) {
    renderLeftVoice((Message) item, position, holder);
  }

  @Override public boolean isViewType(Object item, int position) {
    return isLeftVoiceMessage((Message) item, position);
  }
  public boolean isLeftVoiceMessage(Message item, int position) {
    // Excludes extendType 3 even when type and flag match.
    return item.getType() == 2 && item.getFlag() == 0&&item.getExtendType()!=3;
  }

  public void renderLeftVoice(Message item, int position, RecyclerViewHolder holder) {
      final ImageView avatarView=holder.getView(R.id.item_chat_voice_avatar_left);
      ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
              .transform(new CropCircleTransformation(context))
              .placeHolder(CallStateUtils.getAvatarPlaceholder())
              .error(CallStateUtils.getAvatarPlaceholder())
              .url(avatarUrl)
              .imageView(avatarView)
              .build());
      // A new listener is set on every bind, replacing the one left from the row's previous
      // message.
      avatarView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              EventBus.getDefault().post(new SeeDetailEvent());
          }
      });
    if (item != null) {
      // Show the time only when more than five minutes passed since the previous message
      if (position > 0) {
        long lastTime = messages.get(position - 1).getCreateTime();
        long currentTime = item.getCreateTime();

        // The truncated whole minutes must exceed 5, so any gap under 6 minutes hides the time.
        if ((currentTime - lastTime) / (1000 * 60) > 5) {
          holder.getView(R.id.item_chat_voice_time_left).setVisibility(View.VISIBLE);
          holder.setText(R.id.item_chat_voice_time_left, DateTimeUtil.convertTimeMillis2String(item.getCreateTime()));
        } else {
          holder.getView(R.id.item_chat_voice_time_left).setVisibility(View.GONE);
        }
      } else {
        holder.getView(R.id.item_chat_voice_time_left).setVisibility(View.VISIBLE);
        holder.setText(R.id.item_chat_voice_time_left, DateTimeUtil.convertTimeMillis2String(item.getCreateTime()));
      }

      final ImageView imageView = holder.getView(R.id.item_chat_voice_left);

      // The duration is printed as the raw number followed by an apostrophe; for example, 12
      // becomes 12'.
      holder.setText(R.id.item_chat_voice_left_duration, TextUtils.concat(String.valueOf(item.getAudioDuration()), "'").toString());

      holder.setOnClickListener(R.id.item_chat_voice_left_ll, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // playWithWave is given the wave ImageView, and onFinish resets that view to the static
          // sound_wave_left3 frame.
          AudioPlayer.getInstance().playWithWave(item.getUrl(), imageView, context, new AudioPlayer.PlayCallback() {
            @Override
            public void onFinish() {
              imageView.setImageResource(R.drawable.sound_wave_left3);
            }
          });
        }
      });
    }
  }

  @Override public int getItemViewLayoutResId() {
    return R.layout.item_chat_voice_left;
  }
}
