/*
 * Shows a bottom-style dialog in which the host writes an automatic reply under one of two reply
 * types. The reply is either typed text, with a character count shown against 40, or a
 * hold-to-talk voice clip. init must run before show, because init stores the context and builds
 * the recording popup and the recording folder that show and the touch handler depend on. Pressing
 * the voice button records through AudioPlayer while a Handler advances durationMs, and releasing
 * it discards or keeps the clip based on the cancelling flag set by dragging. The confirm button
 * uploads the file or sends the text through ChatApi, and on success posts a ReplyEvent on
 * EventBus and closes the dialog.
 */
package info.app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.online.library.util.FileUtil;
import com.online.library.util.ToastUtils;
import com.online.library.util.Util;

import info.quatavel.edw.R;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.HostAutoReplyBean;
import info.quatavel.edw.event.ReplyEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the view references and recording state for the dialog; show reassigns every view field
 * each time it runs.
 */
public class VoiceReplyDialog {

    private Context context;


    /**
     * Set by updateCancelState while the finger is dragged more than 100 pixels above the voice
     * button. On release it decides between cancelRecording and finishRecording.
     */
    private boolean cancelling;
    /**
     * 是否已经开始了录音
     */
    private boolean recording;
    /**
     * 已录制的时长
     */
    private long durationMs;
    /**
     * 录音保存文件夹及文件名
     */
    private String recordFilePath, recordDir;
    /**
     * 长按录音按钮时，出现的popupWindow
     */
    PopupWindow recordPopup;
    /**
     * Root layout of the dialog. Tapping it hides the soft keyboard, and setPopupState anchors the
     * recording popup to it.
     */
    LinearLayout dialogLayout;
    /**
     * 录音时间间隔
     */
    private final long tickMillis = 250L;

    /**
     * Static and replaced with a new frame animation on every setPopupState call; the touch
     * handler starts and stops whichever instance is current.
     */
    private static AnimationDrawable recordAnim;
    /**
     * Static playback animation, rebuilt each time the recorded clip is tapped and stopped from
     * the player's finish callback.
     */
    private static AnimationDrawable soundWaveAnim;
    /**
     * Defaults to 1. show checks the first option only when this is 1; any other value checks the
     * second.
     */
    private int replyType = 1;// 回复类型
    ImageView dismissView;
    ImageView chatSwitchView, soundView;
    LinearLayout recordVoiceLayout;
    TextView timeText;
    Button voiceButton,sureButton;
    EditText textInput;
    RadioGroup typeGroup;
    /**
     * Wraps the text input; hidden while voice mode is on.
     */
    FrameLayout inputFrame;
    /**
     * Shows the typed length over 40, for example "12/40", and is refreshed on every text change.
     */
    TextView numberText;
    RadioButton optionOneButton,optionTwoButton;

    /**
     * Timer bound to the looper of the thread that creates this object. Message 666 is posted on
     * press and repeats every second, adding 1 to durationMs. Other codes go to
     * handleRecordMessage, where code 0 repeats every tickMillis and adds 250. Both chains stop
     * rescheduling once recording is false.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 666) {
                if (recording) {
                    durationMs++;
                    handler.sendEmptyMessageDelayed(666, 1000);
                }
            } else {
                handleRecordMessage(msg);
            }
        }
    };

    /**
     * Code 0 is the 250 ms tick. Code 1 stops the player and resets durationMs to zero.
     */
    private void handleRecordMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (recording) {
                    durationMs += tickMillis;
                    handler.sendEmptyMessageDelayed(0, tickMillis);
                }
                break;
            case 1:
                AudioPlayer.getInstance().stop();
                durationMs = 0;
                break;
        }
    }

    /**
     * Stores the context that every listener later uses. It builds the focusable, transparent
     * recording popup only once per instance. recordDir is recomputed under the app's external
     * music folder with a trailing separator, so a file name can be appended directly.
     */
    public void init(Context context) {

        this.context = context;
        if (null == recordPopup) {
            View recordView = LayoutInflater.from(context).inflate(
                    R.layout.popup_chat_record, null);
            recordPopup = new PopupWindow(recordView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            recordPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            recordPopup.setClippingEnabled(true);
        }
        recordDir = FileUtil.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator;

    }

    /**
     * 设置主播默认回复的类型
     *
     * @param replyType 回复类型，1 时默认选中第一项，否则选中第二项
     */
    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    /**
     * Creates a new Dialog and inflates fresh views on every call, wires all listeners, then sizes
     * and shows it. The confirm callbacks capture the Dialog so that a successful reply can
     * dismiss it.
     */
    public void show() {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View viewContainer = LayoutInflater.from(context).inflate(R.layout.dialog_record_and_msg, null);
        dialog.setContentView(viewContainer);
        dismissView = viewContainer.findViewById(R.id.recordAndMsg_dialog_iv_dismiss);
        recordVoiceLayout = viewContainer.findViewById(R.id.ll_record_voice);
        dialogLayout = viewContainer.findViewById(R.id.ll_dialog);
        soundView = viewContainer.findViewById(R.id.iv_sound_voice);
        timeText = viewContainer.findViewById(R.id.tv_time_voice);
        chatSwitchView = viewContainer.findViewById(R.id.record_msg_chat_switch);
        voiceButton = viewContainer.findViewById(R.id.record_msg_chat_voice);
        textInput = viewContainer.findViewById(R.id.record_msg_text_input);
        typeGroup = viewContainer.findViewById(R.id.record_msg_rg);
        optionOneButton = viewContainer.findViewById(R.id.record_msg_rb1);
        optionTwoButton = viewContainer.findViewById(R.id.record_msg_rb2);
        sureButton = viewContainer.findViewById(R.id.record_msg_btn_sure);
        inputFrame = viewContainer.findViewById(R.id.framelayout_et);
        numberText = viewContainer.findViewById(R.id.tv_number);

        if (replyType == 1) {
            optionOneButton.setChecked(true);
            optionOneButton.setTextColor(context.getResources().getColor(R.color.main_color));
            optionTwoButton.setTextColor(context.getResources().getColor(R.color.main_gray));
        } else {
            optionTwoButton.setChecked(true);
            optionTwoButton.setTextColor(context.getResources().getColor(R.color.main_color));
            optionOneButton.setTextColor(context.getResources().getColor(R.color.main_gray));
        }

        // Keeps the checked option colored with main_color and the other with main_gray whenever
        // the selection changes.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.record_msg_rb1:
                        optionOneButton.setChecked(true);
                        optionTwoButton.setChecked(false);
                        optionOneButton.setTextColor(context.getResources().getColor(R.color.main_color));
                        optionTwoButton.setTextColor(context.getResources().getColor(R.color.main_gray));
                        break;
                    case R.id.record_msg_rb2:
                        optionOneButton.setChecked(false);
                        optionTwoButton.setChecked(true);
                        optionTwoButton.setTextColor(context.getResources().getColor(R.color.main_color));
                        optionOneButton.setTextColor(context.getResources().getColor(R.color.main_gray));
                        break;
                }
            }
        });

        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tapped view's window token to close the keyboard.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, spaces included; for example, "hello" shows "5/40".
                numberText.setText(s.length()+"/40");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The selected state means voice mode, which shows the hold-to-talk button and disables
        // the text input. Switching back to text hides both voice views and deletes the last
        // recorded file from disk.
        chatSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatSwitchView.setSelected(!chatSwitchView.isSelected());
                if (chatSwitchView.isSelected()) {
                    voiceButton.setVisibility(View.VISIBLE);
                    voiceButton.setText(context.getString(R.string.chat_press_to_speak));
                    inputFrame.setVisibility(View.GONE);
                    textInput.setEnabled(false);
                } else {
                    inputFrame.setVisibility(View.VISIBLE);
                    textInput.setEnabled(true);
                    voiceButton.setVisibility(View.GONE);
                    recordVoiceLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(recordFilePath)) {
                        File file = new File(recordFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });

        recordVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the wave animation, starts it, and plays recordFilePath through
                // AudioPlayer; the finish callback stops the animation.
                setSoundWaveAnim(soundView, context);
                if (soundWaveAnim != null) {
                    soundWaveAnim.start();
                }
                AudioPlayer.getInstance().play(recordFilePath, new AudioPlayer.PlayCallback() {
                    @Override
                    public void onFinish() {
                        soundWaveAnim.stop();
                    }
                });
            }
        });

        // 聊天是按住说话
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns true, so the button keeps receiving MOVE and UP events for the
                // whole gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceButton.setText(R.string.chat_loose_to_end);
                        // On press the popup shows its normal state before recording starts. The
                        // flag and duration are reset after startRecording.
                        setPopupState(1, recordPopup, context);
                        startRecording();
                        cancelling = false;
                        durationMs = 0;
                        if (recordAnim != null) {
                            recordAnim.start();
                        }

                        // Posted after startRecording, because that method removes every pending
                        // handler message and would otherwise drop this one.
                        handler.sendEmptyMessageDelayed(666, 1000);
                        break;
                    // A system-cancelled gesture is handled like a release, so the recording still
                    // ends.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        voiceButton.setText(context.getString(R.string.chat_press_to_speak));
                        setPopupState(0, recordPopup, context);
                        if (recordPopup != null && recordPopup.isShowing()) {
                            recordPopup.dismiss();
                        }
                        // cancelling reflects the last MOVE position. Releasing above the
                        // threshold discards the clip; otherwise finishRecording checks its
                        // length.
                        if (cancelling) {
                            cancelRecording();
                        } else {
                            finishRecording();
                        }
                        if (recordAnim != null && recordAnim.isRunning()) {
                            recordAnim.stop();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The level animation stops on the first move. updateCancelState then
                        // switches the popup between its normal and cancel views as the finger
                        // crosses the threshold.
                        if (recordAnim != null && recordAnim.isRunning()) {
                            recordAnim.stop();
                        }

                        updateCancelState(event, dialogLayout);
                        break;
                    default:
                        break;

                }
                return true;
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Disabled at once to block repeated submits. The failure callbacks, the local
                // checks and the listed error codes re-enable it.
                sureButton.setEnabled(false);
                // Voice mode uploads the recorded file; text mode sends the trimmed text.
                if (chatSwitchView.isSelected()) {
                    if (recordFilePath != null) {
                        File upFile = null;
                        try {
                            upFile = new File(recordFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The file is missing if text mode deleted it or the recording was
                        // cancelled or rejected; that case shows the hint and re-enables the
                        // button.
                        if (upFile.exists()) {
                            // The reply type is "1" when the first option is checked, else "2".
                            // Duration is sent as whole seconds; for example, 3003 ms sends "3".
                            ChatApi.uploadVoiceReply(optionOneButton.isChecked() ? "1" : "2",String.valueOf(durationMs / 1000),
                                    upFile, new ApiCallback<HostAutoReplyBean>() {
                                        @Override
                                        public void onSuccess(HostAutoReplyBean bean, boolean isCache) {
                                            // Only "1" broadcasts ReplyEvent and closes the
                                            // dialog. "-1.1" shows the server message and allows a
                                            // retry.
                                            if (bean.getIsSucceed().equals("1")) {
                                                EventBus.getDefault().post(new ReplyEvent());
                                                dialog.dismiss();
                                            }else if(bean.getIsSucceed().equals("-1.1")){
                                                ToastUtils.showShort(bean.getMsg());
                                                sureButton.setEnabled(true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error, boolean isCache) {
                                            sureButton.setEnabled(true);
                                            ToastUtils.showShort(TextUtils.isEmpty(error) ? context.getString(R.string.upload_fail) :
                                                    error);
                                        }
                                    });

                        } else {
                            sureButton.setEnabled(true);
                            ToastUtils.showShort(ResHelper.getString(R.string.dialog_hint_ask_gift));
                        }
                    } else {
                        sureButton.setEnabled(true);
                        ToastUtils.showShort(ResHelper.getString(R.string.dialog_hint_ask_gift));
                    }
                } else {
                    // Text that is only whitespace counts as empty and is not sent.
                    if (!TextUtils.isEmpty(textInput.getText().toString().trim())) {
                        ChatApi.sendTextReply(optionOneButton.isChecked() ? "1" : "2",textInput.getText().toString().trim(),
                                new ApiCallback<HostAutoReplyBean>() {
                                    @Override
                                    public void onSuccess(HostAutoReplyBean bean, boolean isCache) {
                                        // Same success rule as the voice path, but here "-11"
                                        // shows the server message and re-enables the button.
                                        if (bean.getIsSucceed().equals("1")) {
                                            EventBus.getDefault().post(new ReplyEvent());
                                            dialog.dismiss();
                                        }else if(bean.getIsSucceed().equals("-11")){
                                            ToastUtils.showShort(bean.getMsg());
                                            sureButton.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error, boolean isCache) {
                                        ToastUtils.showShort(TextUtils.isEmpty(error) ? context.getString(R.string.upload_fail) :
                                                error);
                                        sureButton.setEnabled(true);
                                    }
                                });

                    } else {
                        ToastUtils.showShort(ResHelper.getString(R.string.dialog_hint_ask_gift));
                        sureButton.setEnabled(true);
                    }
                }
            }

        });

        // Wires the close icon first; layoutDialog then sizes the content and calls dialog.show
        // itself.
        bindDismiss(dialog, dismissView);
        layoutDialog(context, dialog, viewContainer, Gravity.CENTER);
    }

    /**
     * Builds a new frame animation from three wave drawables through Util.getFrameAnim and sets it
     * on the image, replacing the static soundWaveAnim.
     */
    private void setSoundWaveAnim(ImageView imageView, Context context) {
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(context.getResources().getDrawable(R.drawable.sound_wave_left1));
        drawables.add(context.getResources().getDrawable(R.drawable.sound_wave_left2));
        drawables.add(context.getResources().getDrawable(R.drawable.sound_wave_left3));
        soundWaveAnim = Util.getFrameAnim(drawables, true, 150);
        imageView.setImageDrawable(soundWaveAnim);
    }

    /**
     * Vibrates for 88 ms and names a new file in recordDir by the current time. It starts
     * AudioPlayer recording to that file, then sets the flag and restarts the tick. Clearing every
     * pending message first removes ticks left from an earlier gesture, so an old chain cannot
     * keep adding to the new duration.
     */
    private void startRecording() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(88);
        recordFilePath = recordDir + FileUtil.createFileNameByTime();
        AudioPlayer.getInstance().start(recordFilePath);
        recording = true;
        durationMs = 0;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, tickMillis);
    }

    /**
     * 取消录音
     */
    private void cancelRecording() {
        // Acts only while cancelling is set. It stops the recorder, clears both flags and deletes
        // the partial file.
        if (cancelling) {
            AudioPlayer.getInstance().stop();
            cancelling = false;
            recording = false;
            FileUtil.deleteFile(recordFilePath);
        }
    }

    /**
     * 完成录音
     */
    private void finishRecording() {
        // Runs only while a recording is active. Clearing the flag first stops both handler chains
        // from rescheduling. Clips under 2000 or over 60000 in durationMs are deleted with the
        // voice_limit toast; any other clip is kept and shown as whole seconds. For example, a 3 s
        // hold gives about 12 ticks of 250 plus 3 from the 666 counter, 3003, shown as "3''".
        if (recording) {
            long duration = durationMs;
            recording = false;
            if (duration < 2000) {
                // 录制时间太短
                AudioPlayer.getInstance().stop();
                FileUtil.deleteFile(recordFilePath);
                ToastUtils.showShort(context.getString(R.string.voice_limit));
            } else if (duration > 60000) {
                // 录制时间过长,最长60秒
                AudioPlayer.getInstance().stop();
                FileUtil.deleteFile(recordFilePath);
                ToastUtils.showShort(context.getString(R.string.voice_limit));
            } else {
                // 成功录音
                AudioPlayer.getInstance().stop();
                voiceButton.setVisibility(View.GONE);
                recordVoiceLayout.setVisibility(View.VISIBLE);
                timeText.setText(durationMs/1000 + "''");
            }
        }
    }

    /**
     * 更新录音时的view状态 判断是否是手指上滑取消状态
     */
    private void updateCancelState(MotionEvent event, LinearLayout recordButton) {
        // getY is relative to the touched button, so below -100 means more than 100 pixels above
        // its top; state 2 shows the cancel view.
        if (event.getY() < -100) {
            cancelling = true;
            setPopupState(2, recordPopup, context);
        } else {
            cancelling = false;
            setPopupState(1, recordPopup, context);
        }
    }

    /**
     * 录音时调出Popup
     *
     * @param state    显示Popup的状态
     * @param popup    PopupWindow
     * @param context  Context
     */
    private void setPopupState(int state, PopupWindow popup, Context context) {
        // Refreshes the level animation on the popup image each call. It then switches the two
        // containers by state (0 hides both, 1 shows recording, 2 shows cancel) and shows the
        // popup at the top of dialogLayout.
        if (popup != null) {
            setRecordAnim(popup.getContentView().findViewById(R.id.popup_record_iv_duration),
                    context);
        }
        View popupView = popup.getContentView();
        if (null != popupView) {
            LinearLayout recordingView = popupView.findViewById(R.id.popup_recording_container);
            LinearLayout cancellingView = popupView
                    .findViewById(R.id.popup_recording_container_cancle);

            switch (state) {
                case 0:// hidden
                    recordingView.setVisibility(View.GONE);
                    cancellingView.setVisibility(View.GONE);
                    break;
                case 1:// normal
                    recordingView.setVisibility(View.VISIBLE);
                    cancellingView.setVisibility(View.GONE);
                    break;
                case 2:// cancel
                    recordingView.setVisibility(View.GONE);
                    cancellingView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // 显示在顶部
        popup.showAtLocation(dialogLayout, Gravity.TOP, 0, 0);
    }

    private static void setRecordAnim(ImageView v, Context context) {
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(context.getResources().getDrawable(R.drawable.msg_record_voice_1));
        drawables.add(context.getResources().getDrawable(R.drawable.msg_record_voice_2));
        drawables.add(context.getResources().getDrawable(R.drawable.msg_record_voice_3));
        drawables.add(context.getResources().getDrawable(R.drawable.msg_record_voice_4));
        recordAnim = Util.getFrameAnim(drawables, true, 150);
        v.setImageDrawable(recordAnim);
    }

    /**
     * Makes the content 16 dp narrower than the screen with an 8 dp bottom margin. For example, on
     * a 1080-pixel screen at density 3 the width is 1080 - 48 = 1032 pixels. The cast requires the
     * content view's params to be MarginLayoutParams. Touching outside the dialog does not close
     * it.
     */
    private static void layoutDialog(Context context, Dialog dialog, View contentView, int gravity) {
        ViewGroup.MarginLayoutParams layout
                = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layout.width = context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 16);
        layout.bottomMargin = dpToPx(context, 8);
        contentView.setLayoutParams(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    private static void bindDismiss(final Dialog dialog, ImageView dismissView) {
        // The close icon only dismisses the dialog.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Scales by display density and truncates toward zero; for example, 8 dp at density 2.75 gives
     * 22 pixels.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


}
