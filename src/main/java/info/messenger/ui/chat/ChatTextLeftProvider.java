/*
 * Renders left-side chat rows and timestamp-only rows for a RecyclerView adapter, all from one
 * shared item layout. isViewType routes messages through isLeftItem, and convert hands each one to
 * bindMessage, which shows and hides bubbles by type, extendType, content and recall flag.
 * Call-invite rows run 30-second countdowns held in the fields inviteTimer and remainingTimer;
 * timerHandler cancels and finishes them, and reportCallStatus sends the accept, refuse or timeout
 * outcome. The click debounce stamp and the autoRejectEnabled switch are fields too, so every row
 * bound by one provider shares them. Text bubbles can get a styled first URL and, for one
 * configured sender, a tappable phone number through setMessageText and linkifyPhoneNumbers.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.adapter.provider.ItemViewProvider;
import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.DateTimeUtil;
import com.online.library.util.DeviceUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.SharedPreferenceUtil;
import com.online.library.widget.ChatImageView;

import info.quatavel.edw.R;
import info.app.common.ActionHelper;
import info.app.common.AudioPlayer;
import info.app.common.CallStateUtils;
import info.app.common.ChatActionHandler;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.PicInfo;
import info.quatavel.edw.data.model.QaMessage;
import info.quatavel.edw.data.model.QaMsg;
import info.quatavel.edw.data.preference.GiftPreference;
import info.quatavel.edw.data.preference.SwitchPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.QAEvent;
import info.quatavel.edw.event.SeeDetailEvent;
import info.quatavel.edw.parcelable.PrivateMessageParcelable;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams;
import info.quatavel.edw.ui.detail.ChatImageTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves every left row of a list, so the timer, click-time and auto-reject fields
 * carry state from one bound row to the next. bindMessage creates Handlers and CountDownTimers, so
 * it must run on a thread with a Looper.
 */
public class ChatTextLeftProvider implements ItemViewProvider {
    /**
     * Used for strings, colours, image loading, launching activities and dialling; the URL intent
     * is started from it directly.
     */
    private Context context;
    /**
     * One avatar URL for the whole conversation: every left row shows it, and accept passes it to
     * sendCallInvite whatever sender a message carries.
     */
    private String avatarUrl;
    /**
     * Read only by sendCallRequest, which does nothing while it is null.
     */
    private androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Shared 2-second debounce stamp: an accept or recall tap on any row blocks call requests from
     * every row for the next two seconds.
     */
    private long lastClickTime = 0;
    /**
     * The single fresh-invite countdown. Starting a new one cancels the held one first, and the
     * field is nulled once a refuse tap or timerHandler finishes it.
     */
    private CountDownTimer inviteTimer;
    /**
     * Countdown for an invite bound partway through its window. A later such bind overwrites the
     * field, and timerHandler nulls it after finishing it.
     */
    private CountDownTimer remainingTimer;
    /**
     * Starts true and is set false by accept and by a refusal on a mid-window invite. The shown
     * code never sets it back, so after one such tap no invite timeout on this provider reports
     * status 3.
     */
    private boolean autoRejectEnabled = true;
    /**
     * Must stay index-aligned with adapter positions, since bindMessage reads the entry at
     * position - 1 to decide whether to show a time header.
     */
    private List<com.ixdadex.im.db.Message> messages;

    public ChatTextLeftProvider(Context context, String avatarUrl, androidx.fragment.app.FragmentManager fragmentManager, List<com.ixdadex.im.db.Message> messages) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.fragmentManager = fragmentManager;
        this.messages = messages;
    }

    /**
     * && binds tighter than ||, so type 1, type 4 and extendType 3 rows qualify only with flag 0,
     * while type 10 qualifies with any flag. For example, type 1 with flag 1 is rejected and type
     * 10 with flag 1 is accepted. position is unused.
     */
    public boolean isLeftItem(com.ixdadex.im.db.Message message, int position){
        return (message.getType()==1 || message.getExtendType()==3 || message.getType()==4) && message.getFlag()==0 || message.getType()==10;
    }

    /**
     * Branches first on type 10, then on the recall flag, then on content and extendType. Holders
     * are recycled, so the branches set visibility explicitly; otherwise a view would keep the
     * previous row's state.
     */
    public void bindMessage(com.ixdadex.im.db.Message message, int position,RecyclerViewHolder holder){
        // Type 10 rows show only their content in the time view; the avatar, call card and text
        // bubble are all hidden.
        if (message.getType()==10){
            holder.setText(R.id.item_chat_text_time_left,message.getContent());
            holder.setVisibility(R.id.item_chat_send_video_left,false);
            holder.setVisibility(R.id.item_chat_text_avatar_left,false);
            holder.setVisibility(R.id.item_chat_text_left,false);
            holder.setVisibility(R.id.item_chat_text_time_left,true);
        }else {
            holder.setVisibility(R.id.item_chat_send_video_left,true);
            holder.setVisibility(R.id.item_chat_text_avatar_left,true);
            ImageView imageView=holder.getView(R.id.item_chat_text_avatar_left);
            // A local copy, so the first-view path can change it to 2 without touching the
            // message; the text-bubble checks near the end read this copy.
            int withdraw=message.getWithdraw();
            if(withdraw==1){
                int delayedTime=0;
                // The msgId is marked at once, so the delayed reveal happens only the first time a
                // recalled message is bound; later binds take the immediate path with delayedTime
                // 0.
                if (UserPreference.isFirstInfoChat(message.getMsgId())) {
                    UserPreference.setFirstIntoChat(message.getMsgId());
                    Random random = new Random();
                    // nextInt(4) gives 0 to 3, so the delay is 2 to 5 seconds; a draw of 1 gives
                    // 3, posted as 3000 ms.
                    delayedTime=(random.nextInt(4) + 2);
                    // The avatar is loaded here because the recalled row stays visible as a normal
                    // message until the delayed hide runs.
                    ImageLoaderUtil.getInstance().loadImage(context,
                            new ImageLoader.Builder()
                                    .transform(new CropCircleTransformation(context))
                                    .placeHolder(CallStateUtils.avatarPlaceholder())
                                    .error(CallStateUtils.avatarPlaceholder())
                                    .url(avatarUrl)
                                    .imageView(imageView)
                                    .build()
                    );
                    // With 2 instead of 1, the text bubble further down is still shown, so the
                    // recalled message appears briefly before the revocation notice replaces it.
                    withdraw=2;
                }
                // Recalls already seen (delay 0) go straight to the revocation notice, with
                // avatar, call card and text hidden.
                if (delayedTime==0){
                    holder.setVisibility(R.id.item_chat_text_revocation, true);
                    holder.setText(R.id.item_chat_text_revocation, context.getString(R.string.revocation));
                    imageView.setVisibility(View.GONE);
                    holder.setVisibility(R.id.item_chat_send_video_left, false);
                    holder.setVisibility(R.id.item_chat_text_left, false);
                }else {
                    // new Handler() uses the current thread's Looper. The runnable captures this
                    // holder, so it changes whatever row that holder displays when it fires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.setVisibility(R.id.item_chat_text_revocation, true);
                            holder.setText(R.id.item_chat_text_revocation, context.getString(R.string.revocation));
                            imageView.setVisibility(View.GONE);
                            holder.setVisibility(R.id.item_chat_send_video_left, false);
                            holder.setVisibility(R.id.item_chat_text_left, false);
                        }
                    }, delayedTime*1000);
                }

            }else {
                // Rows that are not recalled hide the notice and make the avatar visible again,
                // undoing a revocation layout left on a recycled holder.
                holder.setVisibility(R.id.item_chat_text_revocation, false);
                if(imageView !=null){
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().loadImage(context,
                            new ImageLoader.Builder()
                                    .transform(new CropCircleTransformation(context))
                                    .placeHolder(CallStateUtils.avatarPlaceholder())
                                    .error(CallStateUtils.avatarPlaceholder())
                                    .url(avatarUrl)
                                    .imageView(imageView)
                                    .build()
                    );
                }
            }
            // These lookups run for every row except type 10. Only some of these views are
            // null-checked later, so the layout has to contain the rest.
            TextView countDown=holder.getView(R.id.item_chat_send_video_tv_countdown_left);
            ImageView callTypeIcon=holder.getView(R.id.item_chat_send_video_iv_left);
            // Filled from the hostPrice extra further down; shown only when the pay switch is on.
            TextView price=holder.getView(R.id.item_chat_send_video_tv_price_left);
            TextView charge=holder.getView(R.id.item_chat_send_video_tv_charge_left);
            TextView refuse=holder.getView(R.id.item_chat_send_video_tv_refuse_left);
            TextView recall=holder.getView(R.id.item_chat_send_video_tv_callback_left);
            TextView accept=holder.getView(R.id.item_chat_send_video_tv_accept_left);
            TextView sendType=holder.getView(R.id.item_chat_send_video_tv_left);
            ImageView privateImage =holder.getView(R.id.item_chat_private_message_iv_left);
            ImageView sendTextType =holder.getView(R.id.iv_send_text);
            TextView privateText =holder.getView(R.id.item_chat_private_message_tv_left);
            TextView text =holder.getView(R.id.tv_send_type);
            TextView textClick =holder.getView(R.id.tv_send_text_click);
            TextView unLock =holder.getView(R.id.item_chat_private_message_tv_callback_left) ;
            ChatImageView chatImageView=holder.getView(R.id.item_chat_image_left);
            RelativeLayout privateImageLayout=holder.getView(R.id.item_chat_private_image_left);  //图片信息的整个布局
            ImageView privateVideoLockIvLeft =holder.getView(R.id.private_video_lock_iv_left);
            RelativeLayout unLockRelativeLayout=holder.getView(R.id.item_private_video_unlock_left); //视频解锁的整个布局
            ImageView voiceLeft=holder.getView(R.id.item_chat_voice_left); //语音左边播放icon
            TextView voiceLeftDuration=holder.getView(R.id.item_chat_voice_left_duration); //语音left 时长
            LinearLayout leftVoice=holder.getView(R.id.item_chat_voice_left_ll); // 点击语音播放的整个布局
            View viewBottom=holder.getView(R.id.item_chat_view_bottom);
            LinearLayout giftsLayout=holder.getView(R.id.item_chat_ll_left_send_gifts);
            ImageView  giftsImage=holder.getView(R.id.item_chat_iv_left_gifts);
            TextView   giftsName=holder.getView(R.id.item_chat_tv_left_meinv_or_shuaige);
            TextView   giftsNum=holder.getView(R.id.item_chat_tv_left_gifts_num);
            LinearLayout leftForQa=holder.getView(R.id.item_chat_voice_left_ll_qa_voice); //QA left
            ImageView imageViewForQa=holder.getView(R.id.item_chat_voice_iv_qa_left);
            TextView textForQaTime=holder.getView(R.id.item_chat_voice_tv_qa_time);
            // Avatar taps post SeeDetailEvent on the default EventBus; nothing else in this class
            // handles them.
            if (imageView!=null){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new SeeDetailEvent());
                    }
                });
            }

            if (message!=null) {
                // The header appears when the gap to the previous entry exceeds 5 whole minutes.
                // Integer division floors, so a gap of 5 min 59 s gives 5 and hides it, while 6
                // minutes shows it.
                if (position>0){
                    long time=messages.get(position-1).getCreateTime();
                    if ((message.getCreateTime()-time)/(60*1000)>5){
                        holder.getView(R.id.item_chat_text_time_left).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_chat_text_time_left, DateTimeUtil.convertTimeMillis2String(message.getCreateTime()));
                    }else {
                        TextView hiddenTime=holder.getView(R.id.item_chat_text_time_left);
                        if (hiddenTime!=null){
                            hiddenTime.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // The first row always gets a header.
                    holder.getView(R.id.item_chat_text_time_left).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_chat_text_time_left, DateTimeUtil.convertTimeMillis2String(message.getCreateTime()));
                }
                //礼物
                if(message.getContent().contains("{") && message.getContent().contains("}") && PicInfo.isGift(message.getContent())){
                    // Gift JSON rows, meaning content with braces that PicInfo.isGift accepts,
                    // hide every other bubble and fill the gift strip instead.
                    holder.setVisibility(R.id.item_chat_text_left,false);
                    holder.setVisibility(R.id.item_chat_voice_left_ll,false);
                    holder.setVisibility(R.id.item_chat_private_message_left,false);
                    holder.setVisibility(R.id.item_private_video_unlock_left,false);
                    holder.setVisibility(R.id.item_chat_private_image_left,false);
                    holder.setVisibility(R.id.item_chat_send_video_left,false);
                    giftsLayout.setVisibility(View.VISIBLE);
                    // Gson parses the same content into PicInfo for icon, count and name.
                    PicInfo picInfo=new Gson().fromJson(message.getContent(), PicInfo.class);
                    if(picInfo !=null){
                        ImageLoaderUtil.getInstance().loadImage(context,
                                new ImageLoader.Builder()
                                        .url(picInfo.getPicIcon())
                                        .placeHolder(0)
                                        .error(0)
                                        .imageView(giftsImage)
                                        .build());
                        // The greeting depends only on the local user's gender preference, not on
                        // the sender.
                        if (UserPreference.isMale()){
                            giftsName.setText(context.getString(R.string.hi_boy));
                        }else {
                            giftsName.setText(context.getString(R.string.hi_girl));
                        }
                        // The text is the count, then the one string, then the gift name, joined
                        // with no spaces; a count of 3 yields "3", that string and the name.
                        giftsNum.setText(picInfo.getPicNum()+context.getString(R.string.one)+picInfo.getPicName());
                    }
                }else {
                    if (giftsLayout!=null){
                        giftsLayout.setVisibility(View.GONE);
                    }
                    // Captured as finals so the accept and recall listeners below use this row's
                    // values when tapped.
                    final String fromNickName=message.getFromNickName();
                    final String fromAvatar=message.getFromAvatar();
                    final String accid=message.getFromAccount();
                    final String imMessageUserId=String.valueOf(message.getFromUid());
                    final int callType=message.getExtendType();
                    // Selects the accept path below: 0 sends a call invite, and 1 sends a call
                    // request.
                    int hostCallTag=message.getHostCallTag();
                    Map<String, String> ext = message.getExt();
                    if (ext != null) {
                        // Only a non-empty hostPrice changes the price text; otherwise the view
                        // keeps whatever it showed before.
                        String hostPrices = ext.get("hostPrice");
                        if (!TextUtils.isEmpty(hostPrices)) {
                            price.setText(hostPrices + context.getString(R.string.invite_video_unit));
                        }
                    }
                    // extendType 19 is a voice question: the QA voice strip replaces the text
                    // bubble and the call card.
                    if (message.getExtendType() == 19) {
                        leftForQa.setVisibility(View.VISIBLE);
                        imageViewForQa.setVisibility(View.VISIBLE);
                        textForQaTime.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.item_chat_text_left, false);
                        holder.setVisibility(R.id.item_chat_send_video_left, false);
                        String qaContent=message.getQaContent();
                        if (!TextUtils.isEmpty(qaContent)){
                            QaMessage qaMessage=new Gson().fromJson(qaContent,QaMessage.class);
                            if (qaMessage!=null){
                                QaMsg qaMsg=new QaMsg(message.getMsgId(),message.getFromAccount(),1);
                                // The event is posted on every bind while the click status stays
                                // 0, so listeners can receive it more than once for one message.
                                if (message.getQaClickStatus()==0){
                                    EventBus.getDefault().post(new QAEvent(qaMessage,message.getFromAccount(),message.getFromUid(),qaMsg));
                                }
                                // The duration is shown as the number followed by an apostrophe; 7
                                // becomes 7'.
                                textForQaTime.setText(TextUtils.concat(""+message.getAudioDuration(),"'").toString());
                                leftForQa.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Plays the question audio with the wave animation on the
                                        // QA icon; the callback resets the icon to the third wave
                                        // frame.
                                        AudioPlayer.getInstance().playWithWave(qaMessage.getQuestionContent(), imageViewForQa, context, new AudioPlayer.PlayCallback() {
                                            @Override
                                            public void onFinish() {
                                                imageViewForQa.setImageResource(R.drawable.sound_wave_left3);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }else if (message.getContent().contains(".mp3")){
                        // Content naming an mp3 is treated as a voice clip in the same QA strip;
                        // its label is always 5' regardless of the clip's length.
                        leftForQa.setVisibility(View.VISIBLE);
                        imageViewForQa.setVisibility(View.VISIBLE);
                        textForQaTime.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.item_chat_text_left, false);
                        holder.setVisibility(R.id.item_chat_send_video_left, false);
                        textForQaTime.setText(TextUtils.concat(String.valueOf(5),"'").toString());
                        leftForQa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Three wave frames at 200 ms each form the playing animation,
                                // which starts before playback and stops in the finish callback.
                                List<Drawable> list=new ArrayList<>();
                                list.add(context.getDrawable(R.drawable.sound_wave_left1));
                                list.add(context.getDrawable(R.drawable.sound_wave_left2));
                                list.add(context.getDrawable(R.drawable.sound_wave_left3));
                               AnimationDrawable animationDrawable= CallStateUtils.createFrameAnimation(list,true,200);
                               holder.setImageDrawable(R.id.item_chat_voice_iv_qa_left,animationDrawable);
                               animationDrawable.start();
                               // The player is a singleton, so a clip already playing from any row
                               // is stopped before this one starts.
                               if (AudioPlayer.getInstance().isPlaying()){
                                   AudioPlayer.getInstance().stop();
                               }
                               AudioPlayer.getInstance().play(message.getContent(), new AudioPlayer.PlayCallback() {
                                   @Override
                                   public void onFinish() {
                                       animationDrawable.stop();
                                       imageViewForQa.setImageResource(R.drawable.sound_wave_left3);
                                   }
                               });
                            }
                        });
                    }
                    // extendType 9 only posts the QA event. Unlike 19, it passes the sender id as
                    // a String and changes no views.
                    if (message.getExtendType() == 9) {
                        String qa=message.getQaContent();
                        if (!TextUtils.isEmpty(qa)){
                            QaMessage qaMessage=new Gson().fromJson(qa,QaMessage.class);
                            if (qaMessage!=null){
                                QaMsg qaMsg=new QaMsg(message.getMsgId(),message.getFromAccount(),1);
                                if (message.getQaClickStatus()==0){
                                    EventBus.getDefault().post(new QAEvent(qaMessage,message.getFromAccount(),imMessageUserId,qaMsg));
                                }
                            }
                        }
                    }
                    // extendType 5 is a gift looked up by giftId, with the count taken from the
                    // message content. If no PicInfo is stored, the strip is shown but left
                    // unfilled.
                    if (message.getExtendType()==5){
                        holder.setVisibility(R.id.item_chat_text_left,false);
                        holder.setVisibility(R.id.item_chat_voice_left_ll,false);
                        holder.setVisibility(R.id.item_chat_private_message_left,false);
                        holder.setVisibility(R.id.item_private_video_unlock_left,false);
                        holder.setVisibility(R.id.item_chat_private_image_left,false);
                        holder.setVisibility(R.id.item_chat_send_video_left,false);
                        giftsLayout.setVisibility(View.VISIBLE);
                        PicInfo picInfo= GiftPreference.getPicInfo(message.getGiftId());
                        if(picInfo !=null){
                            ImageLoaderUtil.getInstance().loadImage(context,
                                    new ImageLoader.Builder()
                                            .url(picInfo.getPicIcon())
                                            .placeHolder(0)
                                            .error(0)
                                            .imageView(giftsImage)
                                            .build());

                            if (UserPreference.isMale()){
                                giftsName.setText(context.getString(R.string.hi_boy));
                            }else {
                                giftsName.setText(context.getString(R.string.hi_girl));
                            }
                            giftsNum.setText(message.getContent()+context.getString(R.string.one)+picInfo.getPicName());
                        }
                    }else if(message.getExtendType()==4 || message.getExtendType()==2){
                        // Time of this bind. Recall stays inactive until 8 seconds after it, and
                        // every rebind restarts that wait.
                        long lastTime=System.currentTimeMillis();
                        holder.setVisibility(R.id.item_chat_text_left, false);
                        holder.setVisibility(R.id.item_chat_private_message_left,false);
                        holder.setVisibility(R.id.item_private_video_unlock_left, false);
                        holder.setVisibility(R.id.item_chat_private_image_left, false);
                        holder.setVisibility(R.id.item_chat_send_video_left,true);
                        holder.setVisibility(R.id.item_chat_voice_left_ll_qa_voice,false);
                        // Age since creation chooses the state: over 30 s is expired, up to 2 s
                        // starts a full 30 s countdown, and anything in between counts down the
                        // remainder.
                        if (System.currentTimeMillis() - message.getCreateTime() > (30 * 1000)) {
                            refuse.setVisibility(View.GONE);
                            accept.setVisibility(View.GONE);
                            recall.setVisibility(View.VISIBLE);
                            countDown.setText(context.getString(R.string.invalable));
                        } else if (System.currentTimeMillis() - message.getCreateTime() <= (2 * 1000)) {
                            // The timer is stored in a field shared by every row this provider
                            // binds. A later live invite (or a rebind) stops and replaces an
                            // earlier one, so no unreferenced timer reports again.
                            if (inviteTimer != null) {
                                inviteTimer.cancel();
                            }
                            // Ticks every second, with the first tick almost at once. Integer
                            // division shows 29999 ms as 29s.
                            inviteTimer = new CountDownTimer(30 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    countDown.setText(millisUntilFinished / 1000 + "s");
                                    refuse.setVisibility(View.VISIBLE);
                                    accept.setVisibility(View.VISIBLE);
                                    recall.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFinish() {
                                    refuse.setVisibility(View.GONE);
                                    accept.setVisibility(View.GONE);
                                    recall.setVisibility(View.VISIBLE);
                                    countDown.setText(context.getString(R.string.invalable));
                                    if (autoRejectEnabled) {
                                        reportCallStatus(String.valueOf(message.getFromUid()), "3");
                                    }
                                }
                            };
                            inviteTimer.start();
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refuse.setVisibility(View.GONE);
                                    // Both handler codes cancel and finish whichever timers are
                                    // held. The invite timer is finished here and let go, so the
                                    // handler does not finish (and report) it a second time.
                                    timerHandler.sendEmptyMessage(1);
                                    accept.setVisibility(View.GONE);
                                    recall.setVisibility(View.VISIBLE);
                                    countDown.setText(context.getString(R.string.invalable));
                                    // Cancelled and finished directly because the handler message
                                    // is only queued and runs after this tap returns.
                                    inviteTimer.cancel();
                                    // Calling onFinish redraws the expired state and, while
                                    // autoRejectEnabled is true, reports status 3. This path sends
                                    // no status 2 and leaves autoRejectEnabled true.
                                    inviteTimer.onFinish();
                                    inviteTimer = null;
                                }
                            });
                        } else {
                            // Time left in the window: a message created 12 s ago gives 18000 ms,
                            // shown from about 18s down. Age is re-read here, so the value can
                            // fall below zero; then no timer or refuse listener is set.
                            long timeRemaining = 30 * 1000 - (System.currentTimeMillis() - message.getCreateTime());
                            if (timeRemaining >= 0) {
                                // This countdown's finish only redraws the expired state and never
                                // reports.
                                remainingTimer = new CountDownTimer(timeRemaining, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        countDown.setText(millisUntilFinished / 1000 + "s");
                                        refuse.setVisibility(View.VISIBLE);
                                        accept.setVisibility(View.VISIBLE);
                                        recall.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onFinish() {
                                            refuse.setVisibility(View.GONE);
                                            accept.setVisibility(View.GONE);
                                            recall.setVisibility(View.VISIBLE);
                                            countDown.setText(context.getString(R.string.invalable));

                                    }

                                };
                                remainingTimer.start();
                                refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            refuse.setVisibility(View.GONE);
                                            // The message is queued, so the handler runs after
                                            // this click returns, when autoRejectEnabled is
                                            // already false; any invite timer it finishes then
                                            // reports nothing.
                                            timerHandler.sendEmptyMessage(2);
                                            accept.setVisibility(View.GONE);
                                            recall.setVisibility(View.VISIBLE);
                                            countDown.setText(context.getString(R.string.invalable));
                                            // A refusal of another invite may have let the held
                                            // timer go already.
                                            if (remainingTimer != null) {
                                                remainingTimer.cancel();
                                                remainingTimer.onFinish();
                                            }
                                        // Status 2 is sent for this refusal, and clearing
                                        // autoRejectEnabled stops later timeouts on this provider
                                        // from reporting.
                                        reportCallStatus(String.valueOf(message.getFromUid()), "2");
                                        autoRejectEnabled = false;
                                    }
                                });
                            }
                        }

                        // Price and charge are shown only when the pay switch is 1.
                        if (SwitchPreference.getAllPay() == 1) {
                            charge.setVisibility(View.VISIBLE);
                            price.setVisibility(View.VISIBLE);
                        } else {
                            charge.setVisibility(View.GONE);
                            price.setVisibility(View.GONE);
                        }
                        accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stamp is shared, so an accept within 2 s of any accept or
                                // recall tap places no call; the status report below still runs.
                                if ((System.currentTimeMillis() - lastClickTime)>2*1000){
                                    lastClickTime = System.currentTimeMillis(); // 更新上次点击时间
                                    // 进行点击事件的处理逻辑
                                    if (hostCallTag==0&&callType==4) {
                                        // A voice invite (callType 4) passes 1 and a video invite
                                        // (2) passes 0. The first argument joins the sender id and
                                        // own id as strings, so "123" and "456" give "123456".
                                        ActionHelper.sendCallInvite(imMessageUserId + UserPreference.getId(), accid, imMessageUserId, avatarUrl, 1, context, "2");
                                        sendType.setText( context.getString(R.string.user_detail_voice));
                                        callTypeIcon.setImageResource(R.drawable.icon_voice_invite);
                                    }else if (hostCallTag==0&&callType==2){
                                        ActionHelper.sendCallInvite(imMessageUserId + UserPreference.getId(), accid, imMessageUserId, avatarUrl, 0, context, "2");
                                        sendType.setText(  context.getString(R.string.video_video));
                                        callTypeIcon.setImageResource(R.drawable.icon_vido_invite);
                                    }
                                    // hostCallTag 1 sends a call request instead, with the same
                                    // mapping of 1 for voice and 0 for video; other tag values
                                    // place no call.
                                    if (hostCallTag==1&&callType==4) {
                                        sendCallRequest(fromNickName, fromAvatar, accid, imMessageUserId, 1);
                                        sendType.setText( context.getString(R.string.user_detail_voice));
                                        callTypeIcon.setImageResource(R.drawable.icon_voice_invite);
                                    }else if (hostCallTag==1&&callType==2){
                                        sendCallRequest(fromNickName, fromAvatar, accid, imMessageUserId, 0);
                                        sendType.setText(  context.getString(R.string.video_video));
                                        callTypeIcon.setImageResource(R.drawable.icon_vido_invite);

                                    }
                                }
                                // Runs on every accept tap, debounced or not. The countdown keeps
                                // running, but its timeout no longer reports.
                                reportCallStatus(String.valueOf(message.getFromUid()), "1");
                                autoRejectEnabled = false;
                            }

                        });

                        recall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recall needs both the 8-second wait since bind and the shared
                                // 2-second debounce. It always uses sendCallRequest, whatever
                                // hostCallTag is.
                                if ((System.currentTimeMillis()-lastTime)>8*1000){
                                    if ((System.currentTimeMillis() - lastClickTime )>2*1000){
                                        lastClickTime = System.currentTimeMillis(); // 更新上次点击时间
                                        if (callType==4) {
                                            sendCallRequest(fromNickName, fromAvatar, accid, imMessageUserId, 1);
                                            sendType.setText( context.getString(R.string.user_detail_voice));
                                            callTypeIcon.setImageResource(R.drawable.icon_voice_invite);
                                        }else if (callType==2){
                                            sendCallRequest(fromNickName, fromAvatar, accid, imMessageUserId, 0);
                                            sendType.setText(  context.getString(R.string.video_video));
                                            callTypeIcon.setImageResource(R.drawable.icon_vido_invite);
                                        }
                                    }
                                }

                            }
                        });
                        // Label and icon follow extendType: 2 is video, otherwise (4) voice. The
                        // accept and recall taps set the same pair again.
                        if (message.getExtendType() == 2) {
                            sendType.setText(context.getString(R.string.video_video));
                            callTypeIcon.setImageResource(R.drawable.icon_vido_invite);
                        } else {
                            sendType.setText(context.getString(R.string.user_detail_voice));
                            callTypeIcon.setImageResource(R.drawable.icon_voice_invite);
                        }
                    }else {
                        // extendType 3 is private media. Types 3 and 4 choose image or video
                        // layouts, while types 1 and 2 go to the gift-style text row in the else
                        // branch.
                        if (message.getExtendType()==3) {
                            if (message.getType()!=1 && message.getType()!=2) {
                                // 本地已保存该消息记录
                                if (SharedPreferenceUtil.getStringValue(context, message.getMsgId(), message.getMsgId(), null) != null) {
                                    if (message.getType()==3) {
                                        holder.setVisibility(R.id.item_send_text_left, false);
                                        holder.setVisibility(R.id.item_chat_text_left, false);
                                        holder.setVisibility(R.id.item_chat_voice_left_ll, false);
                                        holder.setVisibility(R.id.item_chat_private_message_left, false);
                                        holder.setVisibility(R.id.item_private_video_unlock_left, false);
                                        holder.setVisibility(R.id.item_chat_private_image_left, true);
                                        holder.setVisibility(R.id.item_chat_send_video_left, false);
                                        // The image frame is a third of the screen wide, with
                                        // height at 4/3 of the width; a 1080 px screen gives 360
                                        // by 480.
                                        int imageWidth=DeviceUtil.getScreenWidth(context)/3;
                                        chatImageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, (int) (imageWidth*(4f/3))));
                                        ImageLoaderUtil.getInstance().loadImage(context,
                                                new ImageLoader.Builder()
                                                        .placeHolder(CallStateUtils.imagePlaceholder())
                                                        .error(CallStateUtils.imagePlaceholder())
                                                        .url(message.getUrl())
                                                        .imageView(chatImageView)
                                                        .build());
                                        privateImageLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens VideoPlayerActivity with the type narrowed
                                                // to short, the content, the URL and the duration.
                                                LaunchHelper.getInstance().launch(context, VideoPlayerActivity.class,
                                                        new PrivateMessageParcelable((short) message.getType(), message.getContent(), message.getUrl(), message.getAudioDuration()));
                                            }
                                        });
                                    }
                                    if (message.getType()==4) {
                                        holder.setVisibility(R.id.item_send_text_left, false);
                                        holder.setVisibility(R.id.item_chat_text_left, false);
                                        holder.setVisibility(R.id.item_chat_voice_left_ll, false);
                                        holder.setVisibility(R.id.item_chat_private_message_left, false);
                                        holder.setVisibility(R.id.item_private_video_unlock_left, true);
                                        holder.setVisibility(R.id.item_chat_private_image_left, false);
                                        holder.setVisibility(R.id.item_chat_send_video_left, false);
                                        unLockRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Saved videos play through ActionDispatcher with
                                                // their URL and thumbnail.
                                                ActionDispatcher.dispatch(new RouteParams.VideoPlayParams(message.getUrl(), message.getThumbnail()));
                                            }
                                        });
                                    }
                                }else {
                                    if (message.getType()==3) {
                                        holder.setVisibility(R.id.item_send_text_left, false);
                                        holder.setVisibility(R.id.item_chat_text_left, false);
                                        holder.setVisibility(R.id.item_chat_voice_left_ll, false);
                                        holder.setVisibility(R.id.item_chat_private_message_left, false);
                                        holder.setVisibility(R.id.item_private_video_unlock_left, false);
                                        holder.setVisibility(R.id.item_chat_private_image_left, true);
                                        holder.setVisibility(R.id.item_chat_send_video_left, false);
                                        int imageWidth=DeviceUtil.getScreenWidth(context)/3;
                                        chatImageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, (int) (imageWidth*(4f/3))));
                                        // Unsaved images load through ChatImageTransformation.
                                        // Taps pass the message ids, sender details and type to
                                        // ChatActionHandler.
                                        ImageLoaderUtil.getInstance().loadImage(context,
                                                new ImageLoader.Builder()
                                                        .placeHolder(CallStateUtils.imagePlaceholder())
                                                        .error(CallStateUtils.imagePlaceholder())
                                                        .url(message.getUrl())
                                                        .transform(new ChatImageTransformation(context))
                                                        .imageView(chatImageView)
                                                        .build());
                                        privateImageLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new ChatActionHandler().handle(context, message.getMsgId(), message.getGiftId(),
                                                        String.valueOf(message.getFromUid()), message.getFromAccount(),
                                                        message.getFromNickName(), message.getFromAvatar(), message.getType());
                                            }
                                        });
                                    }
                                    if (message.getType()==4) {
                                        holder.setVisibility(R.id.item_send_text_left, false);
                                        holder.setVisibility(R.id.item_chat_text_left, false);
                                        holder.setVisibility(R.id.item_chat_voice_left_ll, false);
                                        // Unsaved videos show the private-message card with the
                                        // video icon, and only its unlock button is tappable.
                                        holder.setVisibility(R.id.item_chat_private_message_left, true);
                                        holder.setVisibility(R.id.item_private_video_unlock_left, false);
                                        holder.setVisibility(R.id.item_chat_private_image_left, false);
                                        holder.setVisibility(R.id.item_chat_send_video_left, false);
                                        privateImage.setImageResource(R.drawable.icon_private_video);
                                        privateText.setText(context.getString(R.string.video_video));
                                        unLock.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new ChatActionHandler().handle(context, message.getMsgId(), message.getGiftId(),
                                                        String.valueOf(message.getFromUid()), message.getFromAccount(),
                                                        message.getFromNickName(), message.getFromAvatar(), message.getType());
                                            }
                                        });
                                    }
                                }
                            }else {
                                // Types 1 and 2 with extendType 3 show a gift name and icon from
                                // giftId. getPicInfo is read twice and dereferenced each time, so
                                // that gift has to be stored.
                                holder.setVisibility(R.id.item_chat_text_left, false);
                                holder.setVisibility(R.id.item_chat_voice_left_ll, false);
                                holder.setVisibility(R.id.item_send_text_left, true);
                                holder.setVisibility(R.id.item_chat_private_message_left, false);
                                holder.setVisibility(R.id.item_private_video_unlock_left, false);
                                holder.setVisibility(R.id.item_chat_private_image_left, false);
                                holder.setVisibility(R.id.item_chat_send_video_left, false);
                                holder.setText(R.id.tv_send_type,
                                        context.getString(R.string.one_one) + GiftPreference.getPicInfo(message.getGiftId()).getPicName());
                                ImageLoaderUtil.getInstance().loadImage(context,
                                        new ImageLoader.Builder()
                                                .placeHolder(CallStateUtils.imagePlaceholder())
                                                .error(CallStateUtils.imagePlaceholder())
                                                .url(GiftPreference.getPicInfo(message.getGiftId()).getPicIcon())
                                                .imageView(sendTextType)
                                                .build());
                                // Tapping goes to ChatActionHandler, as for the media rows.
                                textClick.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new ChatActionHandler().handle(context, message.getMsgId(), message.getGiftId(),
                                                String.valueOf(message.getFromUid()), message.getFromAccount(),
                                                message.getFromNickName(), message.getFromAvatar(), message.getType());
                                    }
                                });
                            }
                        }else{
                            // Plain rows: every special bubble is hidden before the text bubble is
                            // decided.
                            holder.setVisibility(R.id.item_send_text_left, false);
                            holder.setVisibility(R.id.item_chat_voice_left_ll, false);
                            holder.setVisibility(R.id.item_chat_private_message_left,false);
                            holder.setVisibility(R.id.item_private_video_unlock_left, false);
                            holder.setVisibility(R.id.item_chat_private_image_left, false);
                            holder.setVisibility(R.id.item_chat_send_video_left,false);
                            if (!TextUtils.isEmpty(message.getContent())){
                                // mp3 content stays hidden here because the voice strip set up
                                // earlier already shows it.
                                if (message.getContent().contains(".mp3")){
                                    holder.setVisibility(R.id.item_chat_text_left,false);
                                    holder.setVisibility(R.id.item_chat_send_video_left, false);
                                }else{
                                    // withdraw is 1 only for recalls seen before. On the first
                                    // view it is 2, so the text shows until the delayed hide.
                                    if (withdraw!=1) {
                                        holder.setVisibility(R.id.item_chat_text_left, true);
                                    }
                                    // Clears a QA strip left on a recycled holder.
                                    holder.setVisibility(R.id.item_chat_voice_left_ll_qa_voice,false);
                                    TextView textContent=holder.getView(R.id.item_chat_text_left);
                                    // Non-empty content is formatted by CallStateUtils before any
                                    // phone linking.
                                    setMessageText(textContent,message.getFromUid(), CallStateUtils.formatContent(message.getContent()));
                                }
                            }else {
                                // Empty content keeps the QA strip for extendType 19 and sets the
                                // raw content without formatting.
                                if (message.getExtendType() != 19) {
                                    holder.setVisibility(R.id.item_chat_voice_left_ll_qa_voice, false);
                                }
                                if (withdraw!=1){
                                    holder.setVisibility(R.id.item_chat_text_left, true);
                                }
                                TextView textContent=holder.getView(R.id.item_chat_text_left);
                                setMessageText(textContent,message.getFromUid(), message.getContent());
                            }
                            // Only the first URL found is styled. indexOf finds its first
                            // occurrence, so the styled range matches the match itself. A row
                            // reused from a link drops that link's click first.
                            holder.getView(R.id.item_chat_text_left).setOnClickListener(null);
                            // The text is read back with toString, so any phone span from
                            // setMessageText is dropped and only the URL span remains.
                            if (message.getIsUrl()==1){
                                TextView textView=holder.getView(R.id.item_chat_text_left);
                                String content=textView.getText().toString();
                                Matcher matcher=Patterns.WEB_URL.matcher(content);
                                if (matcher.find()){
                                    String url=matcher.group();
                                    int start=  content.indexOf(url);
                                    int end=start+url.length();
                                    SpannableString spannableString=new SpannableString(content);
                                    spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(context.getResources().getColor(R.color.blue_main_color)); // 设置文本颜色
                                            ds.setUnderlineText(true); // 设置下划线
                                        }

                                        // Left empty, and no movement method is set on this path,
                                        // so the span only styles the link; the bubble's click
                                        // listener handles taps.
                                        @Override
                                        public void onClick(@NonNull View widget) {

                                        }
                                    },start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView.setText(spannableString);

                                    // A tap anywhere on the bubble opens the first URL with
                                    // ACTION_VIEW, not only a tap on the link text. A link written
                                    // without a scheme (www.example.com) opens as http.
                                    holder.setOnClickListener(R.id.item_chat_text_left, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url.matches("(?i)(https?|rtsp|ftp)://.*") ? url : "http://" + url));
                                            context.startActivity(intent);
                                        }
                                    });

                                }

                            }

                        }
                    }


                }
            }

        }

    }

    /**
     * Phone numbers become tappable only in messages whose uid equals the id from
     * getVipCustomerId; an empty id means plain text for every sender.
     */
    private void setMessageText(TextView textView, String uid, String messageText) {
        String customerId = UserPreference.getVipCustomerId();
        if (!TextUtils.isEmpty(customerId) && uid.equals(customerId)) {
            SpannableString clickableText = linkifyPhoneNumbers(textView, messageText);
            // linkifyPhoneNumbers returns null when no digit run is longer than 6, and
            // TextUtils.isEmpty(null) is true, so the plain text is set.
            if (!TextUtils.isEmpty(clickableText)) {
                textView.setText(clickableText);
            } else {
                textView.setText(messageText);
            }
        } else {
            textView.setText(messageText);
        }
    }

    /**
     * Built at field initialisation with the no-argument constructor, so it posts to the Looper of
     * the thread that creates the provider.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1 and 2 act the same; any other code is ignored.
                case 1:
                case 2:
                    if (inviteTimer != null) {
                        inviteTimer.cancel();
                        // onFinish after cancel draws the expired state. For the invite timer it
                        // also reports status 3, unless autoRejectEnabled is false.
                        inviteTimer.onFinish();
                        // Nulling the field makes a second message a no-op instead of finishing
                        // the same timer again.
                        inviteTimer = null;
                    }
                    if (remainingTimer != null) {
                        remainingTimer.cancel();
                        remainingTimer.onFinish();
                        remainingTimer = null;
                    }
                    break;
            }
        }
    };
    private void sendCallRequest(String nickName, String headPic, String accid, String uid, int type) {
        // Without a fragment manager the request is dropped silently.
        if (fragmentManager==null){
            return;
        }
        // Long.parseLong throws NumberFormatException unless uid is a decimal number, so callers
        // must pass a numeric sender id.
        ActionHelper.invite(new RouteParams.CallInviteRequest("", false, Long.parseLong(uid), accid,  nickName, headPic, type, 0), context, "1");
    }

    /**
     * 上报接听状态
     */
    private void reportCallStatus(String friendId, String refuseType) {
        // "11" is fixed. refuseType is 1 from accept, 2 from a mid-window refusal and 3 from an
        // invite timeout. Both callbacks are empty, so a failed report is neither retried nor
        // shown.
        ChatApi.reportStatus(UserPreference.getId(), friendId, "11", refuseType, new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response, boolean fromCache) {

            }

            @Override
            public void onFailure(String message, boolean fromCache) {
            }
        });
    }


    // 正则匹配逻辑
    private SpannableString linkifyPhoneNumbers(TextView textView,String text) {
        // Digit runs are scanned in order, and the first one longer than 6 gets the span; in
        // "12345 or 98765432", 12345 is skipped and 98765432 is linked.
        String regex = "(\\d+)"; // 匹配连续数字
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String number=matcher.group(1);
            if (!TextUtils.isEmpty(number) && number.length()>6) {
                // indexOf returns the match's own start. Digit runs are maximal, so no earlier run
                // can contain this one, and any earlier run over 6 digits would already have been
                // taken.
                int start = text.indexOf(number);
                int end = start + number.length();
                // The movement method lets the span receive taps, and it stays set on this
                // recycled TextView for later rows.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString spannableString=new SpannableString(text);
                // 设置点击事件和样式
                spannableString.setSpan(new PhoneClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials the matched digits, then logs chat_click_phone and ignores the log
                        // result.
                        CallStateUtils.dialPhone(context,number);
                        ChatApi.logEvent("chat_click_phone", new ApiCallback<BaseModel>() {
                            @Override
                            public void onSuccess(BaseModel response, boolean fromCache) {
                            }
                            @Override
                            public void onFailure(String message, boolean fromCache) {
                            }
                        });
                    }
                }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Returns after the first qualifying run, so at most one number per message is
                // linked.
                return spannableString;
            }
        }
        // null means there is nothing to link; setMessageText then falls back to plain text.
        return null;
    }


    /**
     * Declared as an inner class, not static, so updateDrawState can read the provider's context.
     * onClick satisfies both ClickableSpan and View.OnClickListener and forwards to the wrapped
     * listener.
     */
    class PhoneClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener clickListener;

        public PhoneClickSpan(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

            // super.updateDrawState is not called, so only this colour and underline apply, not
            // the paint's default link colour.
            ds.setColor(context.getResources().getColor(R.color.blue_main_color));
            ds.setUnderlineText(true);
        }
    }


    @Override
    public int getItemViewLayoutResId() {
        // Every left variant shares this one layout, and bindMessage switches between them by
        // visibility.
        return R.layout.item_chat_text_left;
    }

    @Override
    public void convert(Object item, int position, RecyclerViewHolder holder) {
        // Unchecked cast: every item given to this provider must be that Message class, or a
        // ClassCastException is thrown.
        bindMessage((com.ixdadex.im.db.Message) item,position,holder);
    }

    @Override
    public boolean isViewType(Object item, int position) {
        // The same cast applies here, and the selection rule lives in isLeftItem.
        return isLeftItem((com.ixdadex.im.db.Message) item,position);
    }
}
