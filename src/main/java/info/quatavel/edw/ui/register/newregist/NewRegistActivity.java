/*
 * Quick-registration screen where the user picks a sex with two image toggles and an age on a
 * wheel, then submits; a successful reply saves the returned user and moves on to the main screen.
 * On start it checks runtime permissions, and unless the permission dialog is closed it then
 * gathers device, locale and network details into a PlatformInfo, stores it, starts device
 * activation and fetches the WeChat app id. The sex and age fields are the only state the submit
 * step reads. phonePermissionGranted must be set before submitPlatformInfo runs, because that flag
 * decides whether the IMEI is read.
 */
package info.quatavel.edw.ui.register.newregist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.android.walle.WalleChannelReader;
import com.online.library.net.NetUtil;
import com.online.library.permission.PermissionCallback;
import com.online.library.permission.PermissionManager;
import com.online.library.permission.PermissonItem;
import com.online.library.util.DeviceUtil;
import com.online.library.util.GsonUtils;
import com.online.library.util.LaunchHelper;
import com.online.library.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.base.BaseWebViewActivity;
import info.app.common.AppUtils;
import info.app.common.WheelView;
import info.quatavel.edw.config.AgoraConfig;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.AccountConfig;
import info.quatavel.edw.data.model.PlatformInfo;
import info.quatavel.edw.data.model.Register;
import info.quatavel.edw.data.preference.PlatformPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.NewRegisterFinishEvent;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.ui.SplashActivity;
import info.quatavel.edw.ui.register.ThirdPageActivity;
import info.quatavel.edw.view.DialogLoading;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewRegistActivity extends BaseFragmentActivity {

    @BindView(R.id.btn_new_regist_sure)
    Button btn_new_regist_sure;
    @BindView(R.id.iv_sex_man)
    ImageView iv_sex_man;
    @BindView(R.id.iv_sex_woman)
    ImageView iv_sex_woman;
    @BindView(R.id.rsv_ruler)
    WheelView mWheelView;

    private int sex = 0;    //0代表男，1代表女
    private int age = 24;   //年龄（默认24）
    /**
     * Set by showLoading and cleared by hideLoading, so a non-null value means a dialog from a
     * submit may still be on screen.
     */
    private DialogLoading loadingDialog;
    private String extraText = "";
    /**
     * True once READ_PHONE_STATE is known to be held, either from the permission dialog callback
     * or from a direct check; submitPlatformInfo reads it to choose between the IMEI and the
     * Android ID.
     */
    private boolean phonePermissionGranted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_regist;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    /**
     * Returns true so the onEvent subscriber below can receive NewRegisterFinishEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        // The male image starts selected to match the sex default of 0, and the permission check
        // that leads to the platform info upload begins here.
        iv_sex_man.setSelected(true);
        iv_sex_woman.setSelected(false);
        requestPermissions(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        initAgeWheel();
    }

    /**
     * Fills the wheel with the ages 18 to 60 as strings, which is 43 entries, so a wheel position
     * maps to an age by adding 18.
     */
    private void initAgeWheel() {
        List<String> items = new ArrayList<>();
        for (int i = 18; i <= 60; i++) {
            items.add(i + "");
        }
        //设置数据
        mWheelView.setItems(items);
        //默认选中24岁
        mWheelView.selectIndex(6);
        //设置点选回调
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(WheelView wheelView, int position) {
                // The preselected index 6 gives 18 + 6 = 24, the same as the field default, so age
                // is consistent even if the wheel is never touched; position 42 gives 60.
                age = 18 + position;
            }

            @Override
            public void onWheelItemChanged(WheelView wheelView, int position) {
            }
        });
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void onNetDisconnected() {

    }

    @Override
    protected void handleParams(Parcelable params) {

    }

    @Override
    protected void onNetChanged(NetUtil.NetType netType) {

    }

    /**
     * Single handler for every clickable view on the screen, switching on the view id; the binding
     * class wires all seven ids to it.
     */
    @OnClick({R.id.tv_new_regist_login, R.id.iv_new_regist_back, R.id.btn_new_regist_sure, R.id.iv_sex_man,
            R.id.iv_sex_woman, R.id.tv_user_agreement, R.id.tv_privacy_agreement})
    public void newClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_regist_login:
                // Opens ThirdPageActivity on top without finishing this screen.
                startActivity(new Intent(this, ThirdPageActivity.class));
                break;
            case R.id.iv_new_regist_back:
                // Leaves through LaunchHelper.launchFinish toward SplashActivity, passing a
                // ListParcelable built with 99.
                LaunchHelper.getInstance().launchFinish(this, SplashActivity.class, new ListParcelable(99));
                break;
            case R.id.btn_new_regist_sure:
                // The loading dialog is shown before the request and hidden in every callback
                // branch, whether the request succeeds or fails.
                showLoading();
                // Sends an empty first argument, the sex code and the age as a decimal string; for
                // example, wheel position 10 sends "28".
                ChatApi.register("", sex, String.valueOf(age), new ApiCallback<Register>() {
                    @Override
                    public void onSuccess(Register register, boolean fromCache) {
                        if (register != null) {
                            // Only an isSucceed of exactly "1" counts as success; a null value
                            // falls through to the failure toast without throwing, because equals
                            // is called on the literal.
                            if ("1".equals(register.getIsSucceed())) {
                                // The user record is saved only when present, but launching the
                                // main screen and setting the new-register flag still happen
                                // without it.
                                if (register.getUserBase() != null) {
                                    UserPreference.setSmallImage(register.getUserBase().getIcon());
                                    UserPreference.saveUserInfo(register.getUserBase());
                                }
                                ActionDispatcher.launchMain();
                                UserPreference.setNewRegisterSign(true);
                                finish();
                            } else {
                                ToastUtils.showShort(R.string.new_register_faile);
                            }
                        } else {
                            ToastUtils.showShort(R.string.new_register_faile);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String msg, boolean isApiError) {
                        ToastUtils.showShort(R.string.new_register_faile);
                        hideLoading();
                    }
                });
                break;
            case R.id.iv_sex_man:
                sex = 0;
                extraText = "";
                // The toast appears only on an actual switch, because the check runs before the
                // selection changes; tapping the image that is already selected shows nothing.
                if (!iv_sex_man.isSelected()) {
                    ToastUtils.showShort("");
                }
                // Both images are set every time, so exactly one stays selected, matching the sex
                // value.
                iv_sex_man.setSelected(true);
                iv_sex_woman.setSelected(false);
                break;
            case R.id.iv_sex_woman:
                sex = 1;
                extraText = "";
                if (!iv_sex_woman.isSelected()) {
                    ToastUtils.showShort("");
                }
                iv_sex_man.setSelected(false);
                iv_sex_woman.setSelected(true);
                break;
            case R.id.tv_user_agreement:
                // Opens the agreement through ActionDispatcher with the localized title string.
                ActionDispatcher.dispatch(new BaseWebViewActivity.ShareParams("", getString(R.string.user_agreement)));
                break;
            case R.id.tv_privacy_agreement:
                ActionDispatcher.dispatch(new BaseWebViewActivity.ShareParams("", getString(R.string.privacy_agreement)));
                break;
        }
    }

    private void showLoading() {
        loadingDialog = DialogLoading.with(this).show();
    }

    private void hideLoading() {
        // Dismisses the dialog only if it is still showing, and drops the reference only in that
        // case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Checks five permissions. If any is denied, the PermissionManager dialog lists six items,
     * including fine location; otherwise the phone state grant is read directly. Both routes end
     * in submitPlatformInfo, except when the dialog is closed.
     */
    public void requestPermissions(Activity activity) {
        List<String> permissionList = SplashActivity.getDeniedPermissions(activity, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        if (permissionList != null && permissionList.size() > 0) {
            PermissionManager.getInstance(this)
                    .addPermission(new PermissonItem(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_phone), R.drawable.phone_permission))
                    .addPermission(new PermissonItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_file), R.drawable.write_permission))
                    .addPermission(new PermissonItem(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_file), R.drawable.read_permission))
                    .addPermission(new PermissonItem(Manifest.permission.CAMERA, getString(R.string.permission_camera), R.drawable.camera_permission))
                    .addPermission(new PermissonItem(Manifest.permission.RECORD_AUDIO, getString(R.string.permission_record), R.drawable.voice_permission))
                    .addPermission(new PermissonItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_location), R.drawable.location_permission))
                    .checkMutiPermission(new PermissionCallback() {
                        @Override
                        public void onGuaranteed(String permission, int position) {
                            // Only the phone state grant is recorded; other grants and all denials
                            // leave the state untouched.
                            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                phonePermissionGranted = true;
                            }
                        }

                        @Override
                        public void onFinished() {
                            submitPlatformInfo();
                        }

                        @Override
                        public void onClosed() {
                            // Closing the permission dialog ends the screen, and no platform info
                            // is submitted.
                            finish();
                        }

                        @Override
                        public void onDenied(String permission, int position) {
                        }
                    });
        } else {
            // Reads the grant directly so the flag is correct before submitPlatformInfo uses it.
            phonePermissionGranted = PermissionManager.checkPermission(this, Manifest.permission.READ_PHONE_STATE);
            submitPlatformInfo();
        }


    }

    /**
     * The missing-permission lint warning is suppressed because the IMEI read is guarded by
     * phonePermissionGranted rather than by an inline check. The built PlatformInfo is saved to
     * PlatformPreference, and only after that do activation and the WeChat config request start.
     */
    @SuppressLint("MissingPermission")
    private void submitPlatformInfo() {
        PlatformInfo info = new PlatformInfo();
        info.setW(String.valueOf(DeviceUtil.getScreenWidth(this)));
        info.setH(String.valueOf(DeviceUtil.getScreenHeight(this)));
        info.setVersion(DeviceUtil.getVersionName(this));
        info.setPhonetype(Build.MODEL);
        info.setSystemVersion(Build.VERSION.RELEASE);
        info.setPlatform("2");

        info.setProduct(AgoraConfig.PRODUCT_ID);

        info.setPid(getAndroidId());
        info.setPackageName("");
        String imei = "";
        // With the phone permission, the IMEI is used if it is non-empty and the Android ID
        // otherwise; without the permission, the Android ID goes into the same imsi field.
        if (phonePermissionGranted) {
            imei = DeviceUtil.getIMEI(this);
            info.setImsi(TextUtils.isEmpty(imei) ? getAndroidId() : imei);
        } else {
            info.setImsi(getAndroidId());
        }

        info.setCountry(AppUtils.getCountry());
        info.setLanguage(AppUtils.getLanguage());
        info.setNetType(getNetworkType());
        info.setMobileIP(getLocalIp());
        // Release holds the numeric version code, while version above holds the version name.
        info.setRelease(String.valueOf(DeviceUtil.getVersionCode(this)));
        String country = AppUtils.getCountry();
        info.setPackageName("");
        // The channel and country id are set only when the country is exactly "China"; for any
        // other or empty country, fid stays unset. The channel is read from the APK with Walle and
        // falls back to AppConstants.DEFAULT_CHANNEL when none is found.
        if (!TextUtils.isEmpty(country)) {
            if (country.equals("China")) {
                String fid = WalleChannelReader.getChannel(getApplicationContext());
                info.setFid(TextUtils.isEmpty(fid) ? AppConstants.DEFAULT_CHANNEL : fid);
                UserPreference.setCountryId("171");
            }

        }

        PlatformPreference.setPlatformInfo(info);

        activateDevice();

        initWxApi();
    }

    /**
     * Reads Settings.Secure.ANDROID_ID; this value is also the pid and the fallback for the imsi
     * field.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Fetches the account config JSON. When it holds a non-empty wxappid and no WeChat API object
     * exists yet, it creates one on BaseApplication.wxApi and registers the app id. The null check
     * keeps the first instance if this runs again, and parse errors and request failures are
     * ignored silently.
     */
    private void initWxApi() {
        ChatApi.getAccountConfig(new ApiCallback<String>() {
            @Override
            public void onSuccess(String json, boolean fromCache) {
                try {
                    AccountConfig account = GsonUtils.fromJson(json, AccountConfig.class);
                    if (account != null) {
                        String appId = account.getWxappid();
                        if (!TextUtils.isEmpty(appId) && BaseApplication.wxApi == null) {
                            BaseApplication.wxApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), appId, false);
                            // 将该app注册到微信
                            BaseApplication.wxApi.registerApp(appId);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {

            }
        });
    }

    private String getNetworkType() {
        String netType = "";
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network, the method returns early without looking at the connection type.
        if (networkInfo == null) {
            return netType;
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netType = "";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo == null || extraInfo.equals("")) {
                netType = "";
            } else if (extraInfo.equals("cmnet")) {
                netType = "";
            } else if (extraInfo.equals("ctnet")) {
                netType = "";
            } else if (extraInfo.equals("ctwap")) {
                netType = "";
            } else if (extraInfo.equals("")) {
                netType = "";
            } else if (extraInfo.equals("")) {
                netType = "";
            } else if (extraInfo.equals("uniwap")) {
                netType = "";
            } else if (extraInfo.equals("uninet")) {
                netType = "";
            }
        }
        return netType;
    }

    /**
     * Walks every network interface and its addresses and returns the first IPv4 address that is
     * not loopback, in the order the system enumerates them. If none qualifies or the enumeration
     * throws, the empty string is returned.
     */
    private String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * A posted NewRegisterFinishEvent closes this screen.
     */
    @Subscribe
    public void onEvent(NewRegisterFinishEvent event) {
        finish();
    }

    /**
     * Calls the activate API only while UserPreference reports the device as not yet activated.
     * Success records the activation; a failure records nothing, so the next platform submit tries
     * again.
     */
    private void activateDevice() {
        if (!UserPreference.isMactived()) {
            ChatApi.activate(new ApiCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel, boolean fromCache) {
                    UserPreference.mActivation();
                }

                @Override
                public void onFailure(String msg, boolean isApiError) {

                }
            });
        }

    }
}
