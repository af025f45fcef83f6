/*
 * Shows an about screen with a version line and a back control that closes the activity. The base
 * activity drives the lifecycle hooks. This class supplies the layout, turns immersion on and
 * event bus delivery off, and fills the bound views in initView and initData.
 */
package info.quatavel.edw.ui.setting;

import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.online.library.net.NetUtil;
import com.online.library.util.DeviceUtil;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;

public class AboutUsActivity extends BaseFragmentActivity {
    @BindView(R.id.about_activity_tv_version)
    TextView tv_version;
    @BindView(R.id.about_activity_rl_back)
    RelativeLayout rl_back;

    @Override
    protected void handleParams(Parcelable params) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_abuout_us;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected View getStateView() {
        // Returns null, so this screen gives the base activity no view for state display.
        return null;
    }

    @Override
    protected void initView() {
        // The label is the version_code string resource with the installed version name appended
        // directly, so any separator must be part of the resource text.
        tv_version.setText(getString(R.string.version_code)+ DeviceUtil.getVersionName(this));
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNetChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetDisconnected() {

    }
}
