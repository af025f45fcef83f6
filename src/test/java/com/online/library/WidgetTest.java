package com.online.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.SharedPreferenceUtil;
import com.online.library.widget.CollapsingTextView;
import com.online.library.widget.tab.ItemBadge;
import com.online.library.widget.tab.TabLayout;
import com.online.library.widget.tab.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabLayoutSelectsTabsAndKeepsBadgeState() {
        final List<Integer> selected = new ArrayList<>();
        ItemBadge badge = new ItemBadge(Color.WHITE, 10, Gravity.END).setText("3");
        TabLayout tabs = new TabLayout(context);
        tabs.addTabView(new TabView("Home", R.drawable.shape_circle_red, R.drawable.shape_circle_red, null))
                .addTabView(new TabView("Chat", R.drawable.shape_circle_red, R.drawable.shape_circle_red, badge))
                .initialize();
        tabs.setOnTabSelectedListener(position -> selected.add(position));
        TextView badgeView = (TextView) ((FrameLayout) tabs.getChildAt(1)).getChildAt(1);
        assertEquals("3", badgeView.getText().toString());
        badge.setText("5").show();
        assertEquals("5", badgeView.getText().toString());
        badge.hide();
        assertEquals(View.GONE, badgeView.getVisibility());

        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        assertEquals(List.of(1), selected);
        badgeView = (TextView) ((FrameLayout) tabs.getChildAt(1)).getChildAt(1);
        assertEquals(View.GONE, badgeView.getVisibility());
    }

    @Test
    public void collapsingTextViewExpandsAndCollapses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapsingTextView view = new CollapsingTextView(activity);
        activity.setContentView(view);
        view.setMaxLines(2);
        view.setText("1\n2\n3\n4\n5");
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = view.getContentTextView();
        TextView toggle = (TextView) view.getChildAt(1);
        assertEquals(context.getString(R.string.unfolded), toggle.getText().toString());
        assertEquals(content.getLineHeight() * 2, content.getHeight());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.folded), toggle.getText().toString());
        assertEquals(content.getLineHeight() * 5, content.getHeight());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content.getLineHeight() * 2, content.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageLoaderUtilLoadsCircleCroppedImageIntoImageView() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder().url(file.getAbsolutePath())
                .placeHolder(R.drawable.shape_circle_red).transform(new CropCircleTransformation(context))
                .imageView(imageView).build());
        Wait.until("image", () -> imageView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(20, 20));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void sharedPreferenceUtilRoundTrip() {
        SharedPreferenceUtil.setStringValue(context, "pre_user", "nick", "Anna");
        SharedPreferenceUtil.setIntValue(context, "pre_bean", "count", 12);
        SharedPreferenceUtil.setBooleanValue(context, "pre_user", "vip", true);
        assertEquals("Anna", SharedPreferenceUtil.getStringValue(context, "pre_user", "nick", null));
        assertEquals(12, SharedPreferenceUtil.getIntValue(context, "pre_bean", "count", 0));
        assertTrue(SharedPreferenceUtil.getBooleanValue(context, "pre_user", "vip", false));
    }
}
