/*
 * Main tabbed screen shown after login. It puts four fragments in a view pager, handles tab
 * changes through a TabSelector set on the layout binding, and keeps an unread-message badge in
 * step with UnreadMsgChangedEvent. Setup is split in two: onBindingReady wires the pager, the
 * tabs, the event bus and any call invite from the launch parameter, and initData starts push, the
 * IM client, two receivers, the presenter and a location upload. The upload retries every five
 * seconds until a request returns without failure or the screen is destroyed. Ringtone and
 * open-video events hold a pending invite and open one of two invite screens, depending on the
 * call direction.
 */
package info.quatavel.edw.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.ixdadex.im.listener.BaseGlobalMessageReceiver;
import com.online.library.util.LaunchHelper;
import com.online.library.util.LogUtils;
import com.online.library.util.NotificationsUtils;
import com.online.library.util.ThreadUtils;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseActivity;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.base.TabPagerAdapter;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams.CallInviteRequest;
import info.app.common.AgoraCallManager;
import info.app.common.AppUtils;
import info.app.common.ColorResolver;
import info.app.common.LocationHelper;
import com.online.library.util.NetworkUtils;
import info.app.common.SearchResultHelper;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.LocationInfo;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.databinding.ActivityMainNewBinding;
import info.quatavel.edw.event.FinishEvent;
import info.quatavel.edw.event.OpenVideoEvent;
import info.quatavel.edw.event.RingtoneEvent;
import info.quatavel.edw.event.UnreadMsgChangedEvent;
import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.receiver.GeTuiIntentService;
import info.quatavel.edw.receiver.GeTuiPushService;
import info.quatavel.edw.receiver.HomeWatcherReceiver;
import info.quatavel.edw.ui.follow.FollowFragment;
import info.quatavel.edw.ui.homepage.HomepageFragment;
import info.quatavel.edw.ui.main.contract.MainContract;
import info.quatavel.edw.ui.main.presenter.MainPresenter;
import info.quatavel.edw.ui.message.MessageFragment;
import info.quatavel.edw.ui.personalcenter.PersonFragment;
import info.quatavel.edw.ui.video.VideoInviteActivity;
import info.quatavel.edw.ui.video.VideoInviteActivity2;
import info.quatavel.edw.view.DialogLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/home/main")
public class MainNewActivity extends BaseActivity implements MainContract.IView {


    private static final String TAG = "";

    private ActivityMainNewBinding binding;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab icons in pager order (home, message, follow, person), so one index picks both the icon
     * and the page.
     */
    private List<ImageView> tabIcons;
    /**
     * The single icon currently marked selected; selectTab clears it before marking the new one.
     */
    private ImageView selectedTab;
    /**
     * Index of the page on show; 1 is the message tab, which onResume and selectTab refresh.
     */
    private int currentTab;
    /**
     * Time of the last back press that showed the exit hint; the starting value of zero means the
     * first press always shows it.
     */
    private long lastBackPressTime = 0;

    /**
     * Picks which invite screen opens; each RingtoneEvent sets it and the OpenVideoEvent handler
     * reads it.
     */
    private boolean isIncomingCall = true;


    private boolean hasPendingUpdate = true;

    // 处理邀请视频
    private VideoInviteParcelable pendingInvite;

    /**
     * Kept so onDestroy can unregister it; it stays null until initData registers it.
     */
    private BaseGlobalMessageReceiver messageReceiver;

    private HomeWatcherReceiver homeWatcher;

    /**
     * Kept from createFragments so both the message tab and the message-box receiver can refresh
     * it directly.
     */
    private MessageFragment messageFragment;


    @Override
    protected void onBindingReady(ViewDataBinding binding) {
        // Starts the location tracking that uploadLocation later polls.
        LocationHelper.getInstance(BaseApplication.getInstance()).start();
        this.binding = (ActivityMainNewBinding) binding;
        ActionDispatcher.attach(this);
        handleInviteIntent();
        EventBus.getDefault().register(this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), createFragments(), getTitles());
        // A limit of 4 covers the other three pages, so all four fragments stay alive once created
        // and switching tabs does not rebuild them.
        this.binding.viewPager.setOffscreenPageLimit(4);
        this.binding.viewPager.setAdapter(pagerAdapter);
        initTabs();
        // Restores the badge text saved by the last unread-count event, so it shows before a new
        // count arrives.
        if (!TextUtils.isEmpty(UserPreference.getAllMsgNum())) {
            this.binding.tvUnreadCount.setText(UserPreference.getAllMsgNum());
            this.binding.tvUnreadCount.setVisibility(View.VISIBLE);
        }
        // The one-element array lets the delayed Runnable clear the dialog reference, because a
        // captured local must be effectively final.
        final DialogLoading[] loadingHolder = new DialogLoading[1];
        loadingHolder[0] = DialogLoading.with(this).show();

        // The loading dialog is removed after a fixed two seconds, whatever has loaded by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingHolder[0] != null && loadingHolder[0].isShowing()) {
                    loadingHolder[0].dismiss();
                    loadingHolder[0] = null;
                }
            }
        }, 2000);
        //判断消息数
        EventBus.getDefault().post(new UnreadMsgChangedEvent(0));
        String pushMsg = getIntent().getStringExtra("recall");
        // A non-empty recall extra is reported back with a suffix; for example, the extra "abc"
        // sends "abc_click". The response is ignored.
        if (!TextUtils.isEmpty(pushMsg)) {
            ChatApi.reportRecall(pushMsg + "_click", new ApiCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel, boolean fromCache) {
                }

                @Override
                public void onFailure(String errorMsg, boolean isApiError) {
                }
            });
        }
    }

    private void handleInviteIntent() {
        VideoInviteParcelable videoInviteParcelable = (VideoInviteParcelable) LaunchHelper.getInstance().getParcelableExtra(this);
        Log.e("AAAAAA", "parcelableExtra===" + videoInviteParcelable);
        // A missing parameter or an empty channel id lets the screen open normally; otherwise the
        // invite's fields are copied into a CallInviteRequest and dispatched.
        if (videoInviteParcelable != null) {
            if (!TextUtils.isEmpty(videoInviteParcelable.channelId)) {
                CallInviteRequest req = new CallInviteRequest(videoInviteParcelable.channelId, true, videoInviteParcelable.uId, videoInviteParcelable.account,
                        videoInviteParcelable.nickname, videoInviteParcelable.avatarUrl, videoInviteParcelable.type, 0, videoInviteParcelable.videoUrl);
                ActionDispatcher.dispatch(req);
            }
        }
    }


    @Override
    protected void initData() {
        initPush();
        // The IM flag acts as a one-time skip. When it is set, this run skips IM setup and clears
        // the flag, so the next run initializes again. When it is clear, the IM manager is set up
        // with a poll interval of 3.
        if (!UserPreference.getIsInitIM()) {
            BaseApplication.initImManager();
            BaseApplication.messageClient.setPollInterval(3L);
        } else {
            UserPreference.setIsInitIM(false);
        }
        registerMessageReceiver();
        registerHomeWatcher();
        new MainPresenter(this).start();
        uploadLocation();
    }


    private List<String> getTitles() {
        return Arrays.asList(ColorResolver.getStringArray(R.array.titles));
    }

    private List<Fragment> createFragments() {
        // This order fixes the tab indices: 0 home, 1 message, 2 follow, 3 person, matching
        // tabIcons.
        List<Fragment> fragments = new ArrayList<>();
        messageFragment  = MessageFragment.newInstance();
        fragments.add(HomepageFragment.newInstance());
        fragments.add(messageFragment);
        fragments.add(FollowFragment.newInstance());
        fragments.add(PersonFragment.newInstance());
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the message tab refresh.
        refreshUserState();
        // Refreshes the message list only when that tab is showing, since selectTab refreshes it
        // when the user switches to it.
        if (currentTab == 1){
            messageFragment.refresh();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initTabs() {
        tabIcons = new ArrayList<>(4);
        tabIcons.add(binding.ivHome);
        tabIcons.add(binding.ivMessage);
        tabIcons.add(binding.ivFollow);
        tabIcons.add(binding.ivPerson);
        // Home is marked selected from the start, matching currentTab's default of 0.
        binding.ivHome.setSelected(true);
        selectedTab = binding.ivHome;
        // The selector goes to the layout binding; this class never calls selectTab itself.
        binding.setTabSelector(new TabSelector());
    }


    public class TabSelector {
        /**
         * Switches pages without animation. The index must be 0 to 3 or tabIcons.get throws.
         * Picking the message tab refreshes it even when it is already selected.
         */
        public void selectTab(int index) {
            currentTab = index;
            selectedTab.setSelected(false);
            selectedTab = tabIcons.get(index);
            selectedTab.setSelected(true);
            binding.viewPager.setCurrentItem(index, false);
            if (index == 1){
                messageFragment.refresh();
            }
        }
    }

    /**
     * 上报登陆用户的地理位置
     */
    private void uploadLocation() {
        LocationHelper.Coordinate baiduMapLocation = LocationHelper.getInstance(BaseApplication.getInstance()).getCoordinate();
        BDLocation bdLocation = LocationHelper.getInstance(BaseApplication.getInstance()).getLocation();
        // Both the coordinate and the full location must be present. A zero latitude or longitude,
        // or a missing city, province or country, counts as not ready and schedules this method
        // again in 5 seconds.
        if (baiduMapLocation == null || bdLocation == null || baiduMapLocation.latitude == 0 || baiduMapLocation.longitude == 0 || TextUtils.isEmpty(bdLocation.getCity()) || TextUtils.isEmpty(bdLocation.getProvince()) || TextUtils.isEmpty(bdLocation.getCountry())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The destroyed check ends the retry chain once the screen is gone; until
                    // then, each attempt posts the next.
                    if (!isDestroyed()) {
                        uploadLocation();
                    }
                }
            }, 5000);
        } else {
            // Only the province, city, country, coordinates and language carry values; the other
            // address fields are set blank.
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setAddrStr("");//描述
            locationInfo.setProvince(bdLocation.getProvince());
            locationInfo.setCity(bdLocation.getCity());
            locationInfo.setCityCode("");
            locationInfo.setDistrict("");
            locationInfo.setStreet("");
            locationInfo.setStreetNumber("");
            // Coordinates are sent as strings made by concatenation; for example, 31.2 becomes
            // "31.2".
            locationInfo.setLatitude(baiduMapLocation.latitude + "");
            locationInfo.setLongitude(baiduMapLocation.longitude + "");
            locationInfo.setLanguage(AppUtils.getLanguage());//语言
            locationInfo.setCountry(bdLocation.getCountry());

            ChatApi.uploadLocation(locationInfo, new ApiCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel, boolean fromCache) {
                    // Only an isSucceed of "1" is logged as success, but any response that reaches
                    // onSuccess ends the retries.
                    String isSucceed = baseModel.getIsSucceed();
                    if (!TextUtils.isEmpty(isSucceed) && isSucceed.equals("1")) {
                        LogUtils.e(TAG, "上传位置信息成功");
                    }
                }

                @Override
                public void onFailure(String errorMsg, boolean isApiError) {
                    // A failed request repeats the whole upload after 5 seconds and reads the
                    // location again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                uploadLocation();
                            }
                        }
                    }, 5000);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("AAAAAAA", "main====onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("AAAAAAA", "main====onStop");
    }

    private void registerMessageReceiver() {
        // Forwards message-box updates to the message fragment.
        messageReceiver = new BaseGlobalMessageReceiver() {

            @Override
            public void onMsgBoxUpdate() {
                messageFragment.onMsgBoxUpdate();
            }
        };
        // Registered with LocalBroadcastManager, so only in-app broadcasts with this action reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("im.room.intent.MsgBoxUpdate"));
    }

    /** Screen on, off and unlock; unlocking opens a pending invite (OpenVideoEvent). */
    private void registerHomeWatcher() {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on the activity context, so onDestroy must unregister it or the receiver
        // leaks.
        registerReceiver(homeWatcher, filter);
    }

    private void refreshUserState() {
        // Runs on every resume: logs the call manager in again, then queues checkVideoInvite on
        // the UI thread.
        AgoraCallManager.getInstance().login();
        runOnUiThread(this::checkVideoInvite);
    }

    private void checkVideoInvite() {
        if (NetworkUtils.isConnected()) {
            boolean pendingUpdate = hasPendingUpdate;
        } else {
            NetworkUtils.isConnected();
        }
    }

    private void initPush() {
        NotificationsUtils.checkNotificationOpend(this, new NotificationsUtils.NotificationCheckResultListener() {
            @Override
            public void checkResult(boolean isAvailable) {

            }
        }, true);
        // Registers the push service and the intent service classes with PushManager, using the
        // application context.
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    }



    @Override
    public void onSearchError(String error) {

    }

    @Override
    public void showSearchResult(List<SearchUser> searchUser) {
        SearchResultHelper.show(this, searchUser);
    }

    @Override
    public void onSearchCleared() {

    }


    @Override
    public Context getContext() {
        return this;
    }


    @Subscribe
    public void onEvent(UnreadMsgChangedEvent event) {
        if (event != null) {
            // Goes to a pool thread only to post straight back, so the badge update always runs on
            // the UI thread, whichever thread posted the event.
            ThreadUtils.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        String number = null;
                        // Counts of 99 or more and a count of 0 both give empty text, which hides
                        // the badge. Any other count, including a negative one, is shown as it is;
                        // for example, 5 shows "5". The text is saved so onBindingReady can
                        // restore it.
                        if (event.count >= 99) {
                            number = "";
                        } else if (event.count != 0) {
                            number = "" + event.count;
                        } else {
                            number = "";
                        }
                        UserPreference.setAllMsgNum(number);
                        binding.tvUnreadCount.setText(number);
                        binding.tvUnreadCount.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
                    });
                }
            });
        }
    }

    @Subscribe
    public void onEvent(RingtoneEvent event) {
        if (event != null) {
            if (event.getInvite() != null) {
                // 需要弹出视频邀请界面
                pendingInvite = event.getInvite();
                isIncomingCall = event.isIncomingCall();
                if (AppUtils.isAppForeground()) {
                    if (pendingInvite != null) {
                        if (!AppUtils.isActivityRunning("Video")) {
                            if (isIncomingCall) {
                                if (UserPreference.isOpenInviteVideo()) {
                                    LaunchHelper.getInstance().launch(this, VideoInviteActivity.class, pendingInvite);
                                }
                            } else {
                                if (UserPreference.isOpenInviteVideo()) {
                                    LaunchHelper.getInstance().launch(this, VideoInviteActivity2.class, pendingInvite);
                                }
                            }
                        }
                        stopRingtone();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(OpenVideoEvent event) {
        // Uses the same launch rules as the ringtone handler, but clears the invite afterwards
        // whether or not a screen opened, so this event acts on each held invite at most once.
        if (pendingInvite != null) {
            if (!AppUtils.isActivityRunning("Video")) {
                if (isIncomingCall) {
                    if (UserPreference.isOpenInviteVideo()) {
                        LaunchHelper.getInstance().launch(this, VideoInviteActivity.class, pendingInvite);
                    }
                } else {
                    if (UserPreference.isOpenInviteVideo()) {
                        LaunchHelper.getInstance().launch(this, VideoInviteActivity2.class, pendingInvite);
                    }
                }
            }
            pendingInvite = null;
        }
    }

    @Subscribe
    public void onEvent(FinishEvent event) {
        // The login screen posts this on success. Because EventBus delivers it during the post,
        // this instance finishes before the new main screen is launched.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press, or one more than 2 seconds after the last hint, shows the hint and
            // records the time. A press within 2 seconds sends the home intent and leaves this
            // activity running. For example, presses at 0 and 1500 ms go home, while presses at 0
            // and 2500 ms both show the hint.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exit) + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the event bus subscription and both receivers; the null checks cover a
        // destroy that comes before initData has registered them.
        EventBus.getDefault().unregister(this);
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
    }

    private void stopRingtone() {

    }


}
