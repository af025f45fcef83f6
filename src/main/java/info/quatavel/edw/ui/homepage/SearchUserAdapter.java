/*
 * Fills the card item views for the swipe stack from SearchUser records. convert sets the avatar,
 * nickname, age, height and a line showing either distance or city. loadAvatar fetches the
 * mid-size icon through ImageLoaderUtil and Glide, and retries on failure by posting a new attempt
 * to the image view. removeItem deletes from the adapter's backing list in place and redraws.
 */
package info.quatavel.edw.ui.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.Util;

import info.quatavel.edw.R;
import info.app.common.AppUtils;
import info.quatavel.edw.customload.BaseListAdapter;
import info.quatavel.edw.customload.ViewHolder;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.preference.UserPreference;

import java.util.List;

/**
 * @Description: 用户卡片列表适配器
 */
public class SearchUserAdapter extends BaseListAdapter<SearchUser> {

    private Context context;

    private FragmentManager fragmentManager;

    private long lastClickTime = 0;

    /**
     * res is the item layout handed to BaseListAdapter. The context is kept for Glide.with in
     * loadAvatar.
     */
    public SearchUserAdapter(Context context, int res) {

        super(context, res);

        this.context = context;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {

        this.fragmentManager = fragmentManager;
    }

    /**
     * Changes the list that getData returns in place. A position outside the list makes
     * List.remove throw IndexOutOfBoundsException, and an empty list is left untouched.
     */
    public void removeItem(int position) {

        List<SearchUser> searchUsers = getData();

        if (!Util.isListEmpty(searchUsers)) {

            searchUsers.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * A null item leaves the holder's views as they were.
     */
    @Override
    protected void convert(final int position, ViewHolder helper, SearchUser searchUser) {

        if (null != searchUser) {

            ImageView imageView = (ImageView) helper.getView(R.id.list_fragment_item_iv);
            loadAvatar(searchUser, 0, imageView);

            TextView nickname = (TextView) helper.getView(R.id.list_fragment_item_tv_nickname);
            nickname.setText(searchUser.getNickName());

            TextView age = (TextView) helper.getView(R.id.list_fragment_item_tv_age);
            TextView online = (TextView) helper.getView(R.id.list_fragment_item_tv_online);
            TextView height = (TextView) helper.getView(R.id.list_fragment_item_tv_height);

            // A height of 0 shows no height.
            if (searchUser.getHeight() != 0) {
                // Appending "" turns the number into text, so a height of 170 shows as "170".
                height.setText(searchUser.getHeight() + "");
            } else {
                height.setText("");
            }

            age.setText(searchUser.getAge());

            // Male users, or users whose card has no city, see the distance; otherwise the city is
            // shown. A distance of 0 shows nothing.
            if (UserPreference.isMale() || TextUtils.isEmpty(searchUser.getCity())) {

                if (searchUser.getDistance() != 0) {
                    // A distance of 5 shows as "<5km".
                    online.setText("<" + searchUser.getDistance() + "km");
                } else {
                    online.setText("");
                }
            } else {
                online.setText(searchUser.getCity());
            }
        }
    }

    /**
     * attempt starts at 0, and the placeholder also serves as the error image. Each failure
     * schedules attempt + 1 while that is below 5. Attempts 0 through 4 therefore run, and a
     * failure on attempt 4 stops, giving five loads at most.
     */
    private void loadAvatar(final SearchUser user, final int attempt, final ImageView avatar) {

        ImageLoaderUtil.getInstance().load(Glide.with(context), new ImageLoader.Builder().url(user.getIconUrlMiddle()).placeHolder(AppUtils.getPlaceholder()).error(AppUtils.getPlaceholder()).imageView(avatar).build(), new ImageLoaderUtil.OnImageLoadListener() {
            @Override
            public void onFailed() {

                Log.e("AAAAAA", "图片加载失败--i=" + attempt);

                // 加载失败时最多重试到第5次 (posted: Glide refuses a load started in its own callback)
                if (attempt + 1 < 5) {

                    avatar.post(new Runnable() {
                        @Override
                        public void run() {
                            loadAvatar(user, attempt + 1, avatar);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
