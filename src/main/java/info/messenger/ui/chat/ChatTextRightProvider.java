/*
 * Renders chat rows of type 1 with flag 1 into item_chat_text_right when the recycler adapter
 * picks this provider through isViewType and then calls convert. Each bind loads the current
 * user's small avatar and shows or hides a timestamp by comparing with the previous entry in the
 * shared message list. It then fills either a plain text bubble or a gift panel whose JSON content
 * Gson parses into PicInfo.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdadex.im.db.Message;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.adapter.provider.ItemViewProvider;
import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.DateTimeUtil;

import info.quatavel.edw.R;
import info.app.common.CallStateUtils;
import info.quatavel.edw.data.model.PicInfo;
import info.quatavel.edw.data.preference.UserPreference;

import java.util.List;

public class ChatTextRightProvider implements ItemViewProvider{
  private Context context;
  /**
   * Read by index at bind time, so it must be the adapter's own list in display order for position
   * - 1 to be the message shown just above.
   */
  private List<Message> messages;
  public ChatTextRightProvider(Context context, List<Message> list) {
    this.context = context;
    this.messages = list;
  }

  @Override public int getItemViewLayoutResId() {
    return R.layout.item_chat_text_right;
  }

  @Override public boolean isViewType(Object item, int position) {
    return isRightTextMessage((Message) item, position);
  }

  @Override public void convert(Object item, int position, RecyclerViewHolder holder) {
    renderRightText((Message) item, position, holder);
  }
  public boolean isRightTextMessage(Message item, int position) {
    return item.getType() == 1 && item.getFlag() == 1;
  }

  public void renderRightText(Message item, int position, RecyclerViewHolder holder) {

    // The avatar loads before the null check, so it is set even for a null item; the same
    // placeholder covers loading and failure.
    ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
        .transform(new CropCircleTransformation(context))
        .placeHolder(CallStateUtils.getAvatarPlaceholder())
        .error(CallStateUtils.getAvatarPlaceholder())
        .url(UserPreference.getSmallImage())
        .imageView(holder.getView(R.id.item_chat_text_avatar_right))
        .build());
    if (item!=null){

      // Show the time only when more than five minutes passed since the previous message
      if (position > 0) {
        long lastTime = messages.get(position - 1).getCreateTime();
        long currentTime = item.getCreateTime();

        // Integer division truncates to whole minutes: a 359000 ms gap gives 5 and hides the time,
        // 360000 ms gives 6 and shows it, and a negative gap also hides it.
        if ((currentTime - lastTime) / (1000 * 60) > 5) {
          holder.getView(R.id.item_chat_text_time_right).setVisibility(View.VISIBLE);
          holder.setText(R.id.item_chat_text_time_right, DateTimeUtil.convertTimeMillis2String(item.getCreateTime()));
        } else {
          holder.getView(R.id.item_chat_text_time_right).setVisibility(View.GONE);
        }
      } else {
        // The first row has no predecessor, so its time is always shown.
        holder.getView(R.id.item_chat_text_time_right).setVisibility(View.VISIBLE);
        holder.setText(R.id.item_chat_text_time_right, DateTimeUtil.convertTimeMillis2String(item.getCreateTime()));
      }

      TextView tvRight = holder.getView(R.id.item_chat_tv_right);
      LinearLayout llRightSendGifts = holder.getView(R.id.item_chat_ll_right_send_gifts);

      ImageView ivRight = holder.getView(R.id.item_chat_iv_right_gifts);
      TextView tvRightShuaige = holder.getView(R.id.item_chat_tv_right_meinv_or_shuaige);
      TextView tvRightNum = holder.getView(R.id.item_chat_tv_right_gifts_num);

      // JSON content describes a sent gift
      if (item.getContent().contains("{")&&item.getContent().contains("}")&&PicInfo.isGift(item.getContent())){

        tvRight.setVisibility(View.GONE);
        llRightSendGifts.setVisibility(View.VISIBLE);
        PicInfo picInfo = new Gson().fromJson(item.getContent(),PicInfo.class);

        if (picInfo!=null){
          ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder()
              .url(picInfo.getPicIcon())
              .placeHolder(0)
              .error(0)
              .imageView(ivRight)
              .build());
          // The greeting depends on the stored gender: hi_girl for male users, hi_boy otherwise.
          if (UserPreference.isMale()){
            tvRightShuaige.setText(context.getString(R.string.hi_girl));
          }else{
            tvRightShuaige.setText(context.getString(R.string.hi_boy));
          }

          // Joins the count, a fixed literal and the gift name with no spaces between them.
          tvRightNum.setText(picInfo.getPicNum()+"个"+picInfo.getPicName());

        }
      }else{
        // Both branches set both visibilities because a recycled row may still be showing the
        // other layout.
        tvRight.setVisibility(View.VISIBLE);
        llRightSendGifts.setVisibility(View.GONE);
        tvRight.setText(item.getContent());
      }
    }
  }
}
