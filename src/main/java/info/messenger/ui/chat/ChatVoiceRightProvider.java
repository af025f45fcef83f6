/*
 * Binds voice rows of type 2 with flag 1 into item_chat_voice_right, using the current user's
 * small avatar from UserPreference and the same timestamp-gap rule as the other chat providers.
 * Unlike the left voice row, it animates the wave itself. A tap builds a frame animation from
 * three right-side drawables, starts it, stops any current AudioPlayer playback and plays the
 * message URL. The play callback then stops the animation and leaves the last frame showing. The
 * constructor's list must match the adapter's order, since binding reads position - 1 from it.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.online.library.util.Util;

import info.quatavel.edw.R;
import info.app.common.AudioPlayer;
import info.app.common.CallStateUtils;
import info.quatavel.edw.data.preference.UserPreference;

import java.util.ArrayList;
import java.util.List;

public class ChatVoiceRightProvider implements ItemViewProvider{
  private Context context;
  private List<Message> messages;

  public ChatVoiceRightProvider(Context context,List<Message> list) {
    this.context = context;
    this.messages = list;
  }

  @Override public void convert(Object item, int position, RecyclerViewHolder holder) {
    renderRightVoice((Message) item, position, holder);
  }

  @Override public boolean isViewType(Object item, int position) {
    return isRightVoiceMessage((Message) item, position);
  }

  @Override public int getItemViewLayoutResId() {
    return R.layout.item_chat_voice_right;
  }
  public boolean isRightVoiceMessage(Message item, int position) {
    // Unlike the left voice check, no extendType is tested, so any type 2, flag 1 message matches.
    return item.getType() == 2 && item.getFlag() == 1;
  }

  public void renderRightVoice(Message item, int position, RecyclerViewHolder holder) {

    ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
        .transform(new CropCircleTransformation(context))
        .placeHolder(CallStateUtils.getAvatarPlaceholder())
        .error(CallStateUtils.getAvatarPlaceholder())
        .url(UserPreference.getSmallImage())
        .imageView(holder.getView(R.id.item_chat_voice_avatar_right))
        .build());
    if (item!=null){
      // Show the time only when more than five minutes passed since the previous message
      if (position>0){
        long lastTime = messages.get(position - 1).getCreateTime();
        long currentTime = item.getCreateTime();

        // The truncated whole minutes must exceed 5; for example, a gap of 7 min 30 s (450000 ms)
        // yields 7 and shows the time.
        if((currentTime-lastTime)/(1000*60)>5){
          holder.getView(R.id.item_chat_voice_time_right).setVisibility(View.VISIBLE);
          holder.setText(R.id.item_chat_voice_time_right, DateTimeUtil.convertTimeMillis2String(item.getCreateTime()));
        }else{
          holder.getView(R.id.item_chat_voice_time_right).setVisibility(View.GONE);
        }
      }else{
        holder.getView(R.id.item_chat_voice_time_right).setVisibility(View.VISIBLE);
        holder.setText(R.id.item_chat_voice_time_right, DateTimeUtil.convertTimeMillis2String(item.getCreateTime()));
      }
      holder.setText(R.id.item_chat_voice_right_duration, TextUtils.concat(String.valueOf(item.getAudioDuration()), "'").toString());

      holder.setOnClickListener(R.id.item_chat_voice_right_ll, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The frames are fetched on each tap, and Context.getDrawable(int) requires API level 21
          // or higher.
          List<Drawable> list = new ArrayList<>();
          list.add(context.getDrawable(R.drawable.sound_wave_right1));
          list.add(context.getDrawable(R.drawable.sound_wave_right2));
          list.add(context.getDrawable(R.drawable.sound_wave_right3));

          final AnimationDrawable frameAnim = Util.getFrameAnim(list, true, 200);
          holder.setImageDrawable(R.id.item_chat_voice_right,frameAnim);
          frameAnim.start();

          // A tap interrupts whatever the shared player is currently playing before starting this
          // message's clip.
          if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
          }
          AudioPlayer.getInstance().play(item.getUrl(), new AudioPlayer.PlayCallback() {
            @Override
            public void onFinish() {
              // frameAnim is captured from this tap, so finishing stops the animation started here
              // and replaces it with the static third frame.
              frameAnim.stop();
              holder.setImageResource(R.id.item_chat_voice_right,R.drawable.sound_wave_right3);
            }
          });
        }
      });
    }
  }
}
