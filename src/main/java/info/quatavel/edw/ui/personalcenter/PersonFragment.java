/*
 * Shows the logged-in user's nickname and round avatar from UserPreference, plus a settings row
 * that launches SettingActivity. The views are found in onCreateView and filled in onResume.
 */
package info.quatavel.edw.ui.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.LaunchHelper;

import info.app.common.AppUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.setting.SettingActivity;

/**
 * The person tab: my avatar and nickname, and the row to the settings.
 */
public class PersonFragment extends Fragment {

    /**
     * Set in onCreateView and filled on every onResume.
     */
    private ImageView avatar;
    private TextView nickname;

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_person, container, false);
        avatar = root.findViewById(R.id.person_iv_avatar);
        nickname = root.findViewById(R.id.person_tv_nickname);
        root.findViewById(R.id.person_rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is started through LaunchHelper with this fragment's
                // activity.
                LaunchHelper.getInstance().launch(getActivity(), SettingActivity.class);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading UserPreference on each resume makes changes made in settings show up on return.
        nickname.setText(UserPreference.getNickname());
        // Uses the middle-size image, cropped to a circle, with the default avatar while loading
        // or on error.
        ImageLoaderUtil.getInstance().loadImage(getActivity(), new ImageLoader.Builder().url(UserPreference.getMiddleImage())
                .transform(new CropCircleTransformation(getActivity())).placeHolder(AppUtils.getDefaultAvatarRes())
                .error(AppUtils.getDefaultAvatarRes()).imageView(avatar).build());
    }
}
