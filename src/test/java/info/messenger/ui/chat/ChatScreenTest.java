/*
 * Covers the chat screen itself: opening it for a peer, how each kind of message row is shown, and
 * sending text, voice and pictures, using ChatTestBase's rows, accounts and server stub. Each test
 * opens ChatActivity, acts on its views, its list's row views or the screens it starts, then
 * checks what the list shows or what the server recorded. Voice tests press and release the voice
 * button with simulated time between, and the files in the app's music folder show whether a
 * recording was kept. Picture tests hand results between the picker screens themselves, since
 * Robolectric does not run started screens.
 */
package info.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdadex.im.db.Message;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.util.FileUtil;
import com.zhihu.matisse.ui.MatisseActivity;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.CustomCmd;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams;
import info.quatavel.edw.ui.pay.activity.VipActivity;
import info.quatavel.edw.ui.photo.PhotoSelectActivity;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends ChatTestBase {

    @Test
    public void opensForThePeerAndClearsItsUnreadMessages() {
        // Starts as a non-VIP, so the screen shows the VIP button in place of the input.
        UserPreference.setIsVip(false);
        // The peer's text is queued on the server and awaited in the local message store before
        // the chat opens.
        server.state().queueText(peer.id, me.id, "hi Amy");
        Wait.until("the message stored", () -> BaseApplication.messageClient.listMessages(
                String.valueOf(peer.id), String.valueOf(me.id)).size() == 1);
        // Opening through the router checks that the route builds the chat intent; that intent
        // then starts the activity.
        ActionDispatcher.dispatch(new RouteParams.ChatParams(peer.id, peer.account, "", peer.nickname, 0));
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChatActivity.class, route).setup();
        ChatActivity chat = controller.get();
        assertEquals("Bob", chat.toolbarLayout.viewHolder.title.getText().toString());
        awaitRows(chat, 1);
        // not a VIP: the VIP button in place of the input, below the title and the list
        assertEquals(View.VISIBLE, chat.btn_receive.getVisibility());
        assertTrue(chat.toolbarLayout.getHeight() > 0 && chat.mRecyclerView.getHeight() > 0);
        // Opening marks the peer's message read, on the server and as read status 1 locally.
        Wait.until("read on the server", () -> server.state().messages().get(0).read);
        assertEquals(1, BaseApplication.messageClient.listMessages(String.valueOf(peer.id), String.valueOf(me.id)).get(0).getReadStatus());

        // Without route extras the screen shows an error toast and finishes at once.
        Activity bare = Robolectric.buildActivity(ChatActivity.class).create().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void aChatOpenedWithoutAPeerClosesCleanly() {
        // Destroying a screen that only got through create with no peer must not throw.
        ActivityController<ChatActivity> bare = Robolectric.buildActivity(ChatActivity.class).create();
        bare.destroy();
        assertTrue(bare.get().isDestroyed());
    }

    @Test
    public void showsEachKindOfRow() {
        // Row ages are in minutes; the 1-minute gap before the second row hides its time, while
        // the 9-minute gap before the first voice row shows it.
        row(1, 0, 0, "hello", 20 * 60_000);
        row(1, 0, 1, "hi {back}", 19 * 60_000);
        Message voice = row(2, 0, 0, "[语音]", 10 * 60_000);
        voice.setAudioDuration(3);
        voice.save();
        Message mine = row(2, 0, 1, "[语音]", 9 * 60_000);
        mine.setAudioDuration(4);
        mine.save();
        row(3, 0, 0, "[图片]", 8 * 60_000);
        row(3, 0, 1, "[图片]", 8 * 60_000);
        Message revoked = row(1, 0, 0, "gone", 7 * 60_000);
        revoked.setWithdraw(1);
        revoked.save();
        // The gift row's content is JSON; its label is picNum followed by a counter and picName,
        // as checked below.
        row(1, 0, 0, "{\"picName\":\"玫瑰\",\"picNum\":\"2\",\"picIcon\":\"\"}", 6 * 60_000);
        Message link = row(4, 0, 0, "see http://example.com/a", 5 * 60_000);
        link.setIsUrl(1);
        link.save();

        ChatActivity chat = openChat();
        awaitRows(chat, 9);
        rowView(chat, 0); // bound: a first-seen revoked message shows as revoked after 2 to 5 s
        advance(6000);
        // Rows are awaited again after the 6 s so positions are read from the rebound list.
        awaitRows(chat, 9);
        assertEquals("hello", text(chat, 0, R.id.item_chat_text_left));
        assertEquals(View.VISIBLE, rowView(chat, 0).findViewById(R.id.item_chat_text_time_left).getVisibility());
        assertEquals("hi {back}", text(chat, 1, R.id.item_chat_tv_right));
        assertEquals(View.GONE, rowView(chat, 1).findViewById(R.id.item_chat_text_time_right).getVisibility());
        assertEquals("3'", text(chat, 2, R.id.item_chat_voice_left_duration));
        assertEquals(View.VISIBLE, rowView(chat, 2).findViewById(R.id.item_chat_voice_time_left).getVisibility());
        assertEquals("4'", text(chat, 3, R.id.item_chat_voice_right_duration));
        assertNotNull(rowView(chat, 4).findViewById(R.id.item_chat_image_left));
        assertNotNull(rowView(chat, 5).findViewById(R.id.item_chat_image_right));
        // The revoked row shows the revocation text and hides its content.
        assertEquals(chat.getString(R.string.revocation), text(chat, 6, R.id.item_chat_text_revocation));
        assertEquals(View.GONE, rowView(chat, 6).findViewById(R.id.item_chat_text_left).getVisibility());
        assertEquals(View.VISIBLE, rowView(chat, 7).findViewById(R.id.item_chat_ll_left_send_gifts).getVisibility());
        assertEquals("2个玫瑰", text(chat, 7, R.id.item_chat_tv_left_gifts_num));
        CharSequence linkText = ((TextView) rowView(chat, 8).findViewById(R.id.item_chat_text_left)).getText();
        // The link text carries exactly one ClickableSpan.
        assertEquals(1, ((Spanned) linkText).getSpans(0, linkText.length(), ClickableSpan.class).length);
    }

    @Test
    public void opensALinkWithoutASchemeAndNothingFromItsRowReusedForText() {
        row(1, 0, 0, "ok {see below}", 60_000);
        Message link = row(4, 0, 0, "see www.example.com", 50_000);
        link.setIsUrl(1);
        link.save();
        ChatActivity chat = openChat();
        awaitRows(chat, 2);
        View linkRow = rowView(chat, 1);
        linkRow.findViewById(R.id.item_chat_text_left).performClick();
        assertEquals("http://www.example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // scrolled out and back, the link's row view shows the text above it
        chat.getChatAdapter().bindViewHolder((RecyclerViewHolder) chat.mRecyclerView.getChildViewHolder(linkRow), 0);
        // The link's view holder is rebound to position 0, a plain text row; its text must change
        // and tapping it must open nothing, so the link click from the earlier binding is not
        // kept.
        TextView reused = linkRow.findViewById(R.id.item_chat_text_left);
        assertEquals("ok {see below}", reused.getText().toString());
        reused.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sendsTypedTextToThePeerUnlessTheUserMayNotSend() {
        // A VIP with days left can send text.
        UserPreference.setIsVip(true);
        me.vipDays = 30;
        ChatActivity chat = openChat();
        chat.mEtInput.setText("hello Bob");
        chat.mBtnSend.performClick();
        Wait.until("the text on the server", () -> lastSent(me, peer) != null);
        assertEquals("hello Bob", lastSent(me, peer).content);
        awaitRows(chat, 1);
        // The input is cleared after the send.
        assertEquals("", chat.mEtInput.getText().toString());

        UserPreference.setIsVip(false);
        // Pause and resume run after the VIP flag changes; a non-VIP send then opens the VIP
        // screen, and the server still holds only the first message.
        controller.pause().resume();
        chat.mEtInput.setText("again");
        chat.mBtnSend.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.state().messages().size());
    }

    @Test
    public void sendsAHeldRecordingButNotAShortOrCancelledOne() throws Exception {
        UserPreference.setIsVip(true);
        ChatActivity chat = openChat();
        // The switch shows the hold-to-record button.
        chat.mIvSwitch.performClick();
        assertEquals(View.VISIBLE, chat.mBtnVoiceSend.getVisibility());
        File dir = new File(FileUtil.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC));

        // A 500 ms hold is too short; after a 600 ms pause, a 1500 ms hold is cancelled by moving
        // up to y = -150. Neither leaves a file.
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        advance(500);
        touch(chat, MotionEvent.ACTION_UP, 10);
        advance(600);
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        advance(1500);
        touch(chat, MotionEvent.ACTION_MOVE, -150);
        touch(chat, MotionEvent.ACTION_UP, -150);
        assertEquals(0, dir.listFiles().length);

        touch(chat, MotionEvent.ACTION_DOWN, 10);
        advance(1500);
        // The 1500 ms hold has created a recording file; 2048 zero bytes are written into it
        // before release so the sent file has content.
        File recording = dir.listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[2048]);
        }
        touch(chat, MotionEvent.ACTION_UP, 10);
        Wait.until("the voice on the server", () -> lastSent(me, peer) != null);
        // A kept recording goes out as base type 2, and it is the only message sent.
        assertEquals(2, lastSent(me, peer).baseType);
        assertEquals(1, server.state().messages().size());
    }

    @Test
    public void aCancelledRecordingStopsCountingSoAShortOneAfterItIsDropped() {
        UserPreference.setIsVip(true);
        ChatActivity chat = openChat();
        chat.mIvSwitch.performClick();
        File dir = new File(FileUtil.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC));
        // A 1500 ms recording is cancelled, then a 900 ms hold follows; if the cancelled time were
        // still counted, the second hold would pass as long enough.
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        advance(1500);
        touch(chat, MotionEvent.ACTION_MOVE, -150);
        touch(chat, MotionEvent.ACTION_UP, -150);
        advance(500);

        touch(chat, MotionEvent.ACTION_DOWN, 10);
        advance(900);
        touch(chat, MotionEvent.ACTION_UP, 10);
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void sendsAPictureFromTheAlbum() {
        UserPreference.setIsVip(true);
        ChatActivity chat = openChat();
        // The album button opens the picker, whose dialog item 1 leads to the album screen and
        // then the crop screen; each result is handed back with forward.
        chat.mTvAlbum.performClick();
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, select).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        forward(photos, MatisseActivity.class);
        forward(photos, UCropActivity.class);
        Wait.until("the picture on the server", () -> lastSent(me, peer) != null);
        // Pictures go out as base type 3.
        assertEquals(3, lastSent(me, peer).baseType);
    }

    @Test
    public void cropsTheCameraPhotoWhenThePickerWasRecreatedMeanwhile() {
        // Granting the camera permission lets dialog item 0 start the camera for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = openChat();
        chat.mTvCamera.performClick();
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhotoSelectActivity> photos = Robolectric.buildActivity(PhotoSelectActivity.class, select).setup();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(photos.get()).getNextStartedActivityForResult().intent;

        // The picker is recreated while the camera is open, and the result goes to the new
        // instance.
        photos.recreate();
        shadowOf(photos.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(photos.get()).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop input must be the same URI the camera was told to write to, so that URI
        // survives the recreation.
        assertEquals(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.<Uri>getParcelableExtra("ucrop.input_uri"));
    }

    @Test
    public void showsWhatThePeerSendsWhileOpen() {
        ChatActivity chat = openChat();
        server.state().queueText(peer.id, me.id, "are you there?");
        awaitRows(chat, 1);
        // After 3 s more the list still has one row, so the same message is not added twice.
        advance(3000);
        awaitRows(chat, 1);
        assertEquals("are you there?", text(chat, 0, R.id.item_chat_text_left));

        // A CustomCmd of type 1 from the peer's account, posted on the EventBus, sets the title to
        // the typing text; 3 s later the name is back.
        EventBus.getDefault().post(new Gson().fromJson("{\"sendUserAccount\":\"" + peer.account + "\",\"type\":1}", CustomCmd.class));
        advance(10);
        assertEquals("对方正在输入...", chat.toolbarLayout.viewHolder.title.getText().toString());
        advance(3000);
        assertEquals("Bob", chat.toolbarLayout.viewHolder.title.getText().toString());
    }

    @Test
    public void backLeavesAndResetsTheOpenChat() {
        ChatActivity chat = openChat();
        // While the chat is open the stored chat id is the peer's; after back and destroy it is
        // "0".
        assertEquals(String.valueOf(peer.id), UserPreference.getChatId());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        controller.pause().stop().destroy();
        // Cleared because this controller is already destroyed.
        controller = null;
        assertEquals("0", UserPreference.getChatId());
    }

    /** Runs the screen that from started for a result and hands the result back. */
    private void forward(Activity from, Class<? extends Activity> expected) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity to = Robolectric.buildActivity(expected, started).setup().get();
        // The result code and intent are the ones the started screen set during its setup.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private String text(ChatActivity chat, int position, int id) {
        return ((TextView) rowView(chat, position).findViewById(id)).getText().toString();
    }

    /**
     * Sends one touch event to the voice button at x = 10 and the given y.
     */
    private void touch(ChatActivity chat, int action, float y) {
        long now = SystemClock.uptimeMillis();
        chat.mBtnVoiceSend.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}
