/*
 * Drives the chat screen and the screens it opens through the helpers and shared fields of
 * ChatTestBase: seeded message rows, the me and peer accounts, the server stub reached through
 * server.state(), and controller for the open chat. Each test seeds rows, opens the chat, clicks
 * row views or dialogs, then checks started intents, toasts, balances or the reports the server
 * recorded. advance lets scheduled time pass on the main Looper, while Wait.until polls for work
 * that completes asynchronously. UserPreference values persist between tests, so tests that depend
 * on them set them first.
 */
package info.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdadex.im.db.Message;
import com.online.library.util.LaunchHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

import info.app.common.AudioPlayer;
import info.app.common.VoiceReplyDialog;
import info.quatavel.edw.R;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.ReplyEvent;
import info.quatavel.edw.parcelable.BigPhotoParcelable;
import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.ui.detail.ReportActivity;
import info.quatavel.edw.ui.detail.UserDetailActivity;
import info.quatavel.edw.ui.photo.BigPhotoActivity;
import info.quatavel.edw.ui.video.VideoInviteActivity2;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends ChatTestBase {

    @Test
    public void playsVoiceShowsImagesFullScreenAndOpensLinks() {
        // Here the row with the largest last argument comes first: position 0 is the voice, 1 the
        // image and 2 the link. Changes made after row() returns are saved before the chat opens.
        Message voice = row(2, 0, 0, "[语音]", 60_000);
        voice.setUrl("http://files.test/v.aac");
        voice.save();
        Message image = row(3, 0, 0, "[图片]", 50_000);
        image.setUrl("http://files.test/a.jpg");
        image.save();
        Message link = row(4, 0, 0, "see http://example.com/a", 40_000);
        link.setIsUrl(1);
        link.save();
        // Registers the voice URL with Robolectric's media player shadow as a 1000 ms clip, so
        // playback can prepare and finish without a network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.test/v.aac"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatActivity chat = openChat();
        awaitRows(chat, 3);

        rowView(chat, 0).findViewById(R.id.item_chat_voice_left_ll).performClick();
        // 100 ms in, playback is running; 1500 ms later, 1600 ms in total, the 1000 ms clip has
        // ended.
        advance(100);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        advance(1500);
        assertFalse(AudioPlayer.getInstance().isPlaying());

        rowView(chat, 1).findViewById(R.id.item_chat_image_left).performClick();
        // started() consumes the intent, so each call returns the next activity started and later
        // checks don't see it again.
        Intent big = started();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        // The extra is replaced with a known parcelable, page 1 of two URLs, and the photo screen
        // is built from that intent to check it opens on that page with both pages.
        big.putExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE, new BigPhotoParcelable(1, List.of("http://files.test/a.jpg", "http://files.test/b.jpg")));
        BigPhotoActivity photos = Robolectric.buildActivity(BigPhotoActivity.class, big).setup().get();
        androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.big_photo_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        rowView(chat, 2).findViewById(R.id.item_chat_text_left).performClick();
        Intent view = started();
        // Tapping the link row's text opens the URL found in the message text as an ACTION_VIEW
        // intent with just the address as data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());
    }

    @Test
    public void reportsBlocksUnblocksAndOpensTheProfile() {
        row(1, 0, 0, "hello", 60_000);
        ChatActivity chat = openChat();
        awaitRows(chat, 1);
        // The block option is tapped, then tapped again under its switched label to undo it; each
        // change is awaited in me.blocked because it completes asynchronously.
        chooseOption(chat, "拉黑", 1);
        Wait.until("blocked", () -> me.blocked.contains(peer.id));
        chooseOption(chat, "取消拉黑", 1);
        Wait.until("unblocked", () -> !me.blocked.contains(peer.id));

        // Option 0 of the same menu starts the report screen, which is built from the intent it
        // started.
        chooseOption(chat, "拉黑", 0);
        Intent report = started();
        ReportActivity reporting = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        // Submitting before a reason is chosen must send no report.
        reporting.findViewById(R.id.report_submit).performClick();
        assertTrue(server.state().reports("report").isEmpty());
        ((RadioButton) ((RadioGroup) reporting.findViewById(R.id.report_reasons)).getChildAt(1)).setChecked(true);
        reporting.findViewById(R.id.report_submit).performClick();
        Wait.until("the report", reporting::isFinishing);
        // The recorded report carries the peer id as text and the label of the second reason.
        Map<String, String> sent = server.state().reports("report").get(0);
        assertEquals(String.valueOf(peer.id), sent.get("remoteUid"));
        assertEquals("广告骚扰", sent.get("reason"));

        // Tapping the peer's avatar on its row opens the profile screen.
        rowView(chat, 0).findViewById(R.id.item_chat_text_avatar_left).performClick();
        assertEquals(UserDetailActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void answersInviteCardsAndStartsCallsUnlessDoNotDisturb() {
        // This row is kept so the test can later reset its creation time and save it again.
        Message fresh = row(1, 4, 0, "", 0);
        fresh.save();
        row(1, 2, 0, "", 15_000);
        ChatActivity chat = openChat();
        awaitRows(chat, 2);

        rowView(chat, 1).findViewById(R.id.item_chat_send_video_tv_refuse_left).performClick();
        // Refusing is reported as refuseType "2" and accepting as "1"; the counts are awaited
        // because the reports are sent asynchronously.
        Wait.until("the refusal", () -> callReports("2") == 1);
        rowView(chat, 0).findViewById(R.id.item_chat_send_video_tv_accept_left).performClick();
        Wait.until("the acceptance", () -> callReports("1") == 1);
        VideoInviteParcelable call = started().getParcelableExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE);
        assertEquals(peer.id, call.uId);
        assertEquals(1, call.type);
        // The channel id is the two ids joined as strings, peer first; for ids 7 and 3 it would be
        // "73".
        assertEquals(peer.id + "" + me.id, call.channelId);

        // With a normal status the phone button starts the outgoing call screen.
        chat.findViewById(R.id.chat_iv_phone).performClick();
        Intent outgoing = started();
        assertEquals(VideoInviteActivity2.class.getName(), outgoing.getComponent().getClassName());
        // Status "3" is do-not-disturb, so the video button only shows the toast and starts
        // nothing.
        UserPreference.setStatus("3");
        chat.findViewById(R.id.chat_iv_video).performClick();
        assertEquals("您当前处于勿扰模式，请从设置中修改状态", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // Reopened with the voice invite fresh again: left alone it times out ("3"), then is called back.
        controller.pause().stop().destroy();
        // The first chat is closed first; moving the creation time to now makes the invite fresh
        // again, so its unanswered wait starts over when the chat reopens.
        fresh.setCreateTime(System.currentTimeMillis());
        fresh.save();
        ChatActivity again = openChat();
        awaitRows(again, 2);
        View callBack = rowView(again, 0).findViewById(R.id.item_chat_send_video_tv_callback_left);
        // Passing 30 s with no answer reports refuseType "3" and leaves the call-back button
        // visible.
        advance(30_000);
        Wait.until("the timeout", () -> callReports("3") == 1);
        assertEquals(View.VISIBLE, callBack.getVisibility());
        // The click is repeated inside the wait until an activity start is seen; peek leaves the
        // intent in place so started() below can consume it.
        Wait.until("the call back", () -> {
            callBack.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        call = started().getParcelableExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE);
        assertEquals(peer.id, call.uId);
        assertEquals(1, call.type);
        // A call back carries an empty channel id, unlike the accepted invite above.
        assertEquals("", call.channelId);
    }

    @Test
    public void giftsArePaidFromTheBalanceAndUnlockPrivateMessages() throws InterruptedException {
        // The user is a VIP with 30 days and a balance of 30, which the gift prices below are
        // checked against.
        UserPreference.setIsVip(true);
        me.vipDays = 30;
        me.diamonds = 30;
        // A locked private image tied to a gift id, then a row whose question content is an audio
        // URL inside JSON.
        Message locked = row(3, 3, 0, "[图片]", 60_000);
        locked.setGiftId("301");
        locked.setUrl("http://files.test/p.jpg");
        locked.save();
        Message qa = row(1, 19, 0, "", 50_000);
        qa.setQaContent("{\"questionContent\":\"http://files.test/q.mp3\"}");
        qa.save();
        ChatActivity chat = openChat();
        awaitRows(chat, 2);
        assertTrue(chat.view.getText().toString().contains("Bob"));

        // Gift 0 costs 10: it sends a gift message and the balance drops from 30 to 20.
        chooseGift(chat, 0);
        Wait.until("the gift message", () -> lastSent(me, peer) != null);
        assertTrue(lastSent(me, peer).content.contains("玫瑰"));
        assertEquals(20, me.diamonds);
        // Gift 2 costs more than the 20 left, so it is refused with a toast and the balance stays
        // at 20.
        chooseGift(chat, 2);
        Wait.until("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, me.diamonds);

        // The row's click listener class is taken before the tap; unlocking swaps in a listener of
        // another class, which is how the wait detects it.
        Class<?> lockedClick = privateImageClick(chat);
        rowView(chat, 0).findViewById(R.id.item_chat_private_image_left).performClick();
        Wait.until("the row unlocked", () -> privateImageClick(chat) != lockedClick);
        // Unlocking costs another 10, leaving 10, and a second tap on the unlocked row opens the
        // video player.
        assertEquals(10, me.diamonds);
        rowView(chat, 0).findViewById(R.id.item_chat_private_image_left).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), started().getComponent().getClassName());

        // With the VIP customer: its status is asked of the server, its greeting heads the chat and a number it sends dials.
        UserPreference.setVipCustomerId(String.valueOf(peer.id));
        UserPreference.setVipCustomerWords("VIP service here");
        // A row with a phone number in its text; its last argument of 0 puts it last, at position
        // 4 after the greeting, the two seeded rows and the gift message.
        row(1, 0, 0, "call 13800001111", 0);
        controller.pause().stop().destroy();
        ChatActivity vip = openChat();
        awaitRows(vip, 5);
        // The status request is detected by a log entry under tag "AAAA" rather than by a server
        // report.
        Wait.until("the VIP customer status", () -> !ShadowLog.getLogsForTag("AAAA").isEmpty());
        assertEquals("VIP service here", ((TextView) rowView(vip, 0).findViewById(R.id.item_chat_text_time_left)).getText().toString());
        TextView phone = rowView(vip, 4).findViewById(R.id.item_chat_text_left);
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        // Tapping the first clickable span dials the number as a tel: URI and reports the
        // chat_click_phone event to the server.
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
        Wait.until("the phone event", () -> !server.state().reports("event").isEmpty());
        assertEquals("chat_click_phone", server.state().reports("event").get(0).get("event"));
        UserPreference.setVipCustomerId(""); // preferences outlive the test
    }

    /**
     * Set by onEvent when a ReplyEvent is posted while this test instance is registered on the
     * default EventBus.
     */
    private ReplyEvent reply;

    @Subscribe
    public void onEvent(ReplyEvent event) {
        reply = event;
    }

    @Test
    public void voiceReplyDialogSendsTheTextReplyAndRefusesAnEmptyOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceReplyDialog replyDialog = new VoiceReplyDialog();
        replyDialog.init(host);
        replyDialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The test registers itself only around the reply so onEvent can capture the posted
        // ReplyEvent, and unregisters once it arrives.
        EventBus.getDefault().register(this);
        // With nothing typed, confirming shows a toast and sends nothing.
        shown.findViewById(R.id.record_msg_btn_sure).performClick();
        assertEquals(host.getString(R.string.dialog_hint_ask_gift), ShadowToast.getTextOfLatestToast());
        ((EditText) shown.findViewById(R.id.record_msg_text_input)).setText("back soon");
        shown.findViewById(R.id.record_msg_btn_sure).performClick();
        Wait.until("the reply event", () -> reply != null);
        EventBus.getDefault().unregister(this);
        // The typed text reaches the server as the reply text and the dialog closes.
        assertEquals("back soon", me.replyText);
        assertFalse(shown.isShowing());
    }

    @Test
    public void voiceReplyDialogStopsTheRecorderWhenARecordingIsTooShortOrCancelled() {
        // Each recording below is a press and release on the voice button with simulated time in
        // between.
        Dialog shown = voiceReplyDialog();
        View voice = shown.findViewById(R.id.record_msg_chat_voice);
        // A 500 ms hold is too short: the recorder stops and the voice_limit toast is shown.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        advance(500);
        touch(voice, MotionEvent.ACTION_UP, 10);
        assertFalse(AudioPlayer.getInstance().isRecording());
        assertEquals(shown.getContext().getString(R.string.voice_limit), ShadowToast.getTextOfLatestToast());

        // Moving the finger to y = -150, above the button, before releasing cancels the 1500 ms
        // recording.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        advance(1500);
        touch(voice, MotionEvent.ACTION_MOVE, -150);
        touch(voice, MotionEvent.ACTION_UP, -150);
        assertFalse(AudioPlayer.getInstance().isRecording());
        // One second after the cancel nothing is left scheduled on the main Looper, so the
        // recording timer stopped too.
        advance(1000);
        assertFalse(ticking());
        // A 3100 ms hold is kept and labelled in whole seconds as "3''"; dismissing the dialog
        // then also leaves nothing scheduled.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        advance(3100);
        touch(voice, MotionEvent.ACTION_UP, 10);
        assertEquals("3''", ((TextView) shown.findViewById(R.id.tv_time_voice)).getText().toString());
        shown.findViewById(R.id.recordAndMsg_dialog_iv_dismiss).performClick();
        advance(1000);
        assertFalse(ticking());
    }

    @Test
    public void voiceReplyDialogSendsTheRecordingWithItsSecondsAndType() {
        Dialog shown = voiceReplyDialog();
        View voice = shown.findViewById(R.id.record_msg_chat_voice);
        // A 3100 ms recording, after which the second reply type is chosen.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        advance(3100);
        touch(voice, MotionEvent.ACTION_UP, 10);
        ((RadioButton) shown.findViewById(R.id.record_msg_rb2)).setChecked(true);
        advance(1_000_000); // a while before the user sends it
        shown.findViewById(R.id.record_msg_btn_sure).performClick();
        Wait.until("the voice reply", () -> !me.replyVoiceUrl.isEmpty());
        // The seconds are whole seconds, 3 from 3100 ms, and the second radio button sends type
        // "2"; the long wait before sending must not change either.
        assertEquals(3, me.replyVoiceSeconds);
        assertEquals("2", me.replyType);
    }

    /** The reply dialog shown over a screen, switched to voice. */
    private Dialog voiceReplyDialog() {
        VoiceReplyDialog replyDialog = new VoiceReplyDialog();
        replyDialog.init(Robolectric.buildActivity(Activity.class).setup().get());
        replyDialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.record_msg_chat_switch).performClick();
        return shown;
    }

    /** Something is still scheduled on the main looper after now (answers from the server come at once). */
    private static boolean ticking() {
        // getLastScheduledTaskTime is the time of the latest task queued on the main Looper; a
        // time later than uptimeMillis means something is still pending.
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis();
    }

    /**
     * Sends one touch event at x = 10 and the given y; a negative y is above the view, which the
     * cancel gestures use.
     */
    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /**
     * Returns the class of the private image's current click listener, so the listener swapped in
     * by unlocking shows as a different class.
     */
    private Class<?> privateImageClick(ChatActivity chat) {
        return shadowOf((View) rowView(chat, 0).findViewById(R.id.item_chat_private_image_left)).getOnClickListener().getClass();
    }

    /**
     * Removes and returns the next started activity intent, or null if none was started.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Counts the server's callstatus reports whose refuseType equals the given code.
     */
    private long callReports(String refuseType) {
        return server.state().reports("callstatus").stream().filter(r -> refuseType.equals(r.get("refuseType"))).count();
    }

    /** Opens the toolbar menu; its second option must read label; taps option which. */
    private void chooseOption(ChatActivity chat, String label, int which) {
        // The previous dialog is kept so the wait can tell when the tap has produced a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        chat.toolbarLayout.viewHolder.rightButton.performClick();
        Wait.until("the options", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label, shadowOf(options).getItems()[1].toString());
        shadowOf(options).clickOnItem(which);
    }

    /**
     * Opens the gift dialog and taps gift number which.
     */
    private void chooseGift(ChatActivity chat, int which) throws InterruptedException {
        // Sleeps 1.1 s of real time, not Looper time, so taps on the gift button are spaced at
        // least that far apart.
        Thread.sleep(1100);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        chat.iv_send_gifts.performClick();
        Wait.until("the gifts", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }
}
