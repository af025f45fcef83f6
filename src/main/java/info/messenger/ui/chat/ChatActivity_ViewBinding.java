/*
 * Binds the chat screen's views into ChatActivity's fields and clears them again. The constructor
 * looks up each id in source and assigns the view to the matching field. unbind must run once
 * afterwards, and it sets those same fields back to null.
 */
package info.messenger.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.library.widget.AutoSwipeRefreshLayout;

import info.quatavel.edw.R;
import info.quatavel.edw.view.ToolbarLayout;

/**
 * ButterKnife's binding of ChatActivity's @BindView fields (written in the generated form).
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; it becomes null once unbind has run.
   */
  private ChatActivity target;

  /**
   * Each findRequiredViewAsType throws IllegalStateException, with the quoted field text in its
   * message, when the id is missing from source or the view has another type. A layout change
   * without a matching change here therefore fails at construction.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The chat root and the input layout root are both RelativeLayouts held in two separate
    // fields, so swapping their ids would still pass the type check.
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.chat_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.chat_activity_ll_input_layout_root, "field 'mRoot'", RelativeLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.chat_more, "field 'mIvMore'", ImageView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.chat_switch, "field 'mIvSwitch'", ImageView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.chat_send, "field 'mBtnSend'", Button.class);
    target.mBtnVoiceSend = Utils.findRequiredViewAsType(source, R.id.chat_activity_btn_voice_send, "field 'mBtnVoiceSend'", Button.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.chat_et_input, "field 'mEtInput'", EditText.class);
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.chat_album, "field 'mTvAlbum'", TextView.class);
    target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.chat_camera, "field 'mTvCamera'", TextView.class);
    target.chatIvText = Utils.findRequiredViewAsType(source, R.id.chat_iv_text, "field 'chatIvText'", ImageView.class);
    // The field named view is bound to chat_iv_chat as a TextView; the quoted text must name the
    // field so that error messages point to it.
    target.view = Utils.findRequiredViewAsType(source, R.id.chat_iv_chat, "field 'view'", TextView.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.chat_activity_btn_receive, "field 'btn_receive'", Button.class);
    target.btn_qa_interrupt = Utils.findRequiredViewAsType(source, R.id.chat_activity_btn_qa_interrupt, "field 'btn_qa_interrupt'", Button.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.chat_activity_ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.iv_send_gifts = Utils.findRequiredViewAsType(source, R.id.chat_activity_iv_send_gifts, "field 'iv_send_gifts'", ImageView.class);
    target.chatIvPhone = Utils.findRequiredViewAsType(source, R.id.chat_iv_phone, "field 'chatIvPhone'", ImageView.class);
    target.chatIvVideo = Utils.findRequiredViewAsType(source, R.id.chat_iv_video, "field 'chatIvVideo'", ImageView.class);
    target.chatIvPhoto = Utils.findRequiredViewAsType(source, R.id.chat_iv_photo, "field 'chatIvPhoto'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.chat_activity_ll_more, "field 'mLlMore'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind finds target null and throws, so the activity must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the views are no longer reachable
    // through the activity after unbind; a field added above needs a line here as well.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRlRoot = null;
    target.mRoot = null;
    target.mIvMore = null;
    target.mIvSwitch = null;
    target.mBtnSend = null;
    target.mBtnVoiceSend = null;
    target.mEtInput = null;
    target.mTvAlbum = null;
    target.mTvCamera = null;
    target.chatIvText = null;
    target.view = null;
    target.btn_receive = null;
    target.btn_qa_interrupt = null;
    target.ll_bottom = null;
    target.iv_send_gifts = null;
    target.chatIvPhone = null;
    target.chatIvVideo = null;
    target.chatIvPhoto = null;
    target.toolbarLayout = null;
    // This is the last of 22 fields, matching the constructor's 22 lookups one for one.
    target.mLlMore = null;
  }
}
