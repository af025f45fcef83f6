/*
 * Shows another user's profile. The base class hands over the UserDetailParcelable, and initData
 * sends its uid to ChatApi.getUserInfo. The answer's user base fills the nickname, age and city.
 * Its middle icon URL loads into the avatar, with the default avatar as placeholder and on error.
 * A failed request only shows the message and leaves the views as the layout has them.
 */
package info.quatavel.edw.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.net.NetUtil;
import com.online.library.util.ToastUtils;

import info.app.common.AppUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.UserBase;
import info.quatavel.edw.parcelable.UserDetailParcelable;

/**
 * A user's profile from the server: avatar, nickname, age and city.
 */
public class UserDetailActivity extends BaseFragmentActivity<UserDetailParcelable> {

    /**
     * Kept from handleParams; initData reads its uid, so handleParams has to run before initData.
     */
    private UserDetailParcelable params;

    @Override
    protected void handleParams(UserDetailParcelable params) {
        this.params = params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.detail_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        ChatApi.getUserInfo(params.uid, new ApiCallback<MyInfo>() {
            @Override
            public void onSuccess(MyInfo info, boolean fromCache) {
                // All shown fields come from the user base nested inside the answer's user detail.
                UserBase user = info.getUserDetail().getUserBase();
                ((TextView) findViewById(R.id.detail_tv_nickname)).setText(user.getNickName());
                ((TextView) findViewById(R.id.detail_tv_age)).setText(String.valueOf(user.getAge()));
                ((TextView) findViewById(R.id.detail_tv_city)).setText(user.getCity());
                // The default avatar stands in while loading and when the URL fails.
                ImageLoaderUtil.getInstance().loadImage(UserDetailActivity.this, new ImageLoader.Builder().url(user.getIconUrlMiddle())
                        .placeHolder(AppUtils.getDefaultAvatarRes()).error(AppUtils.getDefaultAvatarRes())
                        .imageView(findViewById(R.id.detail_iv_avatar)).build());
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                // Only a toast; the screen stays open with the layout's own texts.
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onNetChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetDisconnected() {
    }
}
