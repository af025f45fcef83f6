/*
 * Shows a private message's media full screen, using the type and URL from the parcel that
 * LaunchHelper passes in. Only one of the two views in the layout is used and the other is hidden.
 * Without a parcel the screen closes at once.
 */
package info.messenger.ui.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.LaunchHelper;

import info.app.common.AppUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.parcelable.PrivateMessageParcelable;

/**
 * Shows an opened private message full screen: an image (type 3) or a video played from its URL.
 * A tap on the image closes it; the video closes when it ends.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        PrivateMessageParcelable params = (PrivateMessageParcelable) LaunchHelper.getInstance().getParcelableExtra(this);
        // With no parcel there is nothing to show, so the screen finishes before any view is
        // touched, and the return ends onCreate.
        if (params == null) {
            finish();
            return;
        }
        ImageView image = findViewById(R.id.video_player_image);
        VideoView video = findViewById(R.id.video_player_video);
        // Any type other than 3 is played as a video.
        if (params.type == 3) {
            video.setVisibility(View.GONE);
            // The same placeholder is shown while the image loads and if loading fails.
            ImageLoaderUtil.getInstance().loadImage(this, new ImageLoader.Builder().url(params.url)
                    .placeHolder(AppUtils.getImagePlaceholder()).error(AppUtils.getImagePlaceholder()).imageView(image).build());
            image.setOnClickListener(v -> finish());
        } else {
            image.setVisibility(View.GONE);
            // The MediaController gives the user play, pause and seek controls over the video.
            video.setMediaController(new MediaController(this));
            video.setOnCompletionListener(mp -> finish());
            // The source is set before start() so that playback has something to play.
            video.setVideoURI(Uri.parse(params.url));
            video.start();
        }
    }
}
