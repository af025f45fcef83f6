/*
 * Shows the matched user's nickname and round avatar. The chat button opens a chat with that user
 * and closes the screen; the close text only closes it.
 */
package info.quatavel.edw.ui.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.net.NetUtil;

import info.app.common.AppUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.parcelable.MatchParcelable;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams;

/**
 * A match (both said hello): shows the matched user and opens the chat with them.
 */
public class MatchActivity extends BaseFragmentActivity<MatchParcelable> {

    /**
     * initView and both click handlers read this, so handleParams must set it before they run.
     */
    private MatchParcelable match;

    @Override
    protected void handleParams(MatchParcelable params) {
        match = params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    protected boolean isImmersionEnabled() {
        // The screen uses no immersive mode, no EventBus subscription and no state view.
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
        ((TextView) findViewById(R.id.match_tv_nickname)).setText(match.nickName);
        // The avatar is cropped to a circle, and the default avatar shows while it loads or if it
        // fails.
        ImageLoaderUtil.getInstance().loadImage(this, new ImageLoader.Builder().url(match.iconUrlMininum)
                .transform(new CropCircleTransformation(this)).placeHolder(AppUtils.getDefaultAvatarRes())
                .error(AppUtils.getDefaultAvatarRes()).imageView(findViewById(R.id.match_iv_avatar)).build());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.match_btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is opened with the match's guid, account, icon and nickname; finish()
                // afterwards means Back does not lead back to this screen.
                ActionDispatcher.dispatch(new RouteParams.ChatParams(match.guid, match.account, match.iconUrlMininum, match.nickName, 0));
                finish();
            }
        });
        findViewById(R.id.match_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Network changes and disconnects are ignored here.
     */
    @Override
    protected void onNetChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetDisconnected() {
    }
}
