/*
 * Exercises several custom views under Robolectric: the tab bar with its badges, the collapsing
 * text block, the chat image and the video surface. Each test builds a view against the
 * application or a freshly set-up Activity. It drives the view with clicks, measure and layout
 * passes or a recording Canvas, then reads back child views, sizes or drawn bitmaps. Where a view
 * posts work to the main thread, the test idles the main Looper before asserting, so checks see
 * the finished layout. Child views are read by index, so the assertions depend on each view's
 * fixed child order.
 */
package com.online.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.online.library.widget.ChatImageView;
import com.online.library.widget.CollapsingTextView;
import com.online.library.widget.PlayView;
import com.online.library.widget.tab.ItemBadge;
import com.online.library.widget.tab.TabLayout;
import com.online.library.widget.tab.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabLayoutSelectsTabsAndKeepsBadgeState() {
        // Collects each position passed to the selection listener, so the test can count how many
        // selections the clicks caused.
        final List<Integer> selected = new ArrayList<>();
        // The badge object is kept so the test can change its text and visibility after the tab
        // bar is built, and see the change in the tab's badge view.
        ItemBadge badge = new ItemBadge(Color.WHITE, 10, Gravity.END).setText("3");
        TabLayout tabs = new TabLayout(context);
        // Tabs are added in order, so "Home" is position 0 and "Chat" position 1; initialize()
        // runs after both are added and before any child is read.
        tabs.addTabView(new TabView("Home", R.drawable.shape_circle_red, R.drawable.shape_circle_red, null))
                .addTabView(new TabView("Chat", R.drawable.shape_circle_red, R.drawable.shape_circle_red, badge))
                .initialize();
        tabs.setOnTabSelectedListener(position -> selected.add(position));
        // In each tab's FrameLayout, child 0 is the label and child 1 the badge TextView, so this
        // is the badge of the second tab.
        TextView badgeView = (TextView) ((FrameLayout) tabs.getChildAt(1)).getChildAt(1);
        assertEquals("3", badgeView.getText().toString());
        // setText and show are called on the same badge the tab was built with, and the view
        // fetched earlier updates, so the tab keeps that badge bound to its view.
        badge.setText("5").show();
        assertEquals("5", badgeView.getText().toString());
        badge.hide();
        assertEquals(View.GONE, badgeView.getVisibility());

        // The second click lands on the tab that is already selected.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        // A single entry of 1 means the repeated click on the selected tab did not notify the
        // listener again.
        assertEquals(List.of(1), selected);
        // The badge view is looked up again after the clicks, so the check covers whatever view
        // the tab holds after selection, not only the earlier reference.
        badgeView = (TextView) ((FrameLayout) tabs.getChildAt(1)).getChildAt(1);
        assertEquals(View.GONE, badgeView.getVisibility());
    }

    @Test
    public void tabLayoutWithoutAttributesShowsItsLabels() {
        TabLayout tabs = new TabLayout(context);
        tabs.addTabView(new TabView("Home", R.drawable.shape_circle_red, R.drawable.shape_circle_red, null)).initialize();
        TextView label = (TextView) ((FrameLayout) tabs.getChildAt(0)).getChildAt(0);
        // Built in code with no XML attributes, the label falls back to 14sp; applyDimension turns
        // that into pixels for the test's display metrics, checked within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.getResources().getDisplayMetrics()),
                label.getTextSize(), 0.01f);
    }

    @Test
    public void collapsingTextViewExpandsAndCollapses() {
        // A real Activity window is used so the view is attached and gets measured and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapsingTextView view = new CollapsingTextView(activity);
        activity.setContentView(view);
        view.setMaxLines(2);
        view.setText("1\n2\n3\n4\n5");
        // Idling runs the work the view posted to the main Looper, so line count, toggle text and
        // height are settled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = view.getContentTextView();
        // Child 1 of the view is the toggle under the content text.
        TextView toggle = (TextView) view.getChildAt(1);
        assertEquals(context.getString(R.string.unfolded), toggle.getText().toString());
        // With five lines of text and a two-line limit, the collapsed content is exactly two line
        // heights tall.
        assertEquals(content.getLineHeight() * 2, content.getHeight());

        // Expanding shows all five lines and switches the toggle to the other label; the second
        // click below folds it back to two lines.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.folded), toggle.getText().toString());
        assertEquals(content.getLineHeight() * 5, content.getHeight());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content.getLineHeight() * 2, content.getHeight());
    }

    @Test
    public void collapsingTextViewWrapsShortTextAfterLongText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapsingTextView view = new CollapsingTextView(activity);
        activity.setContentView(view);
        view.setMaxLines(2);
        view.setText("1\n2\n3\n4\n5");
        shadowOf(Looper.getMainLooper()).idle();
        view.getChildAt(1).performClick();
        // The shorter text is set while the view is still expanded from the click above.
        view.setText("1");
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = view.getContentTextView();
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
        // One line of text must hide the toggle and leave the content shorter than the two-line
        // limit, so the height from the expanded long text is not kept.
        assertTrue(content.getHeight() < content.getLineHeight() * 2);
    }

    @Test
    public void chatImageViewShowsImageFromUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatImageView view = new ChatImageView(activity);
        // The image comes from an android.resource URI built from the package name and the
        // drawable's resource id.
        view.setImageURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.drawable.placeholder_image));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        final List<Bitmap> drawn = new ArrayList<>();
        // The Canvas subclass records each call to this drawBitmap overload instead of drawing, so
        // the test sees which bitmaps the view hands to the canvas; calls through other overloads
        // are not recorded.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add(bitmap);
            }
        });
        assertEquals(1, drawn.size());
        // The single drawn bitmap keeps the drawable's intrinsic width rather than the 200 px view
        // width, so any fitting to the view happens at draw time, not in the bitmap.
        assertEquals(context.getDrawable(R.drawable.placeholder_image).getIntrinsicWidth(), drawn.get(0).getWidth());
    }

    /**
     * Measures a PlayView turned 90 degrees inside an exact box and returns {measured width,
     * measured height}. The video size is set before measure because the measured size depends on
     * it.
     */
    private static int[] measureRotated(Context context, int videoW, int videoH, int boxW, int boxH) {
        PlayView view = new PlayView(context);
        view.setSizeW(videoW);
        view.setSizeH(videoH);
        view.setRotation(90f);
        view.measure(View.MeasureSpec.makeMeasureSpec(boxW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(boxH, View.MeasureSpec.EXACTLY));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * Both cases check that the measured size keeps the video's aspect ratio once turned: 540:1920
     * and 1080:3840 are both 9:32, and 1920:1280 is 3:2.
     */
    @Test
    public void rotatedPlayViewKeepsVideoRatio() {
        // Portrait box, tall video: 540x1920 fits as 540x1920 and turns into 1080x3840.
        assertArrayEquals(new int[]{1080, 3840}, measureRotated(context, 540, 1920, 1080, 1920));
        // Landscape box, wide video: 1920x1280 fits as 1620x1080 and turns into 1920x1280.
        assertArrayEquals(new int[]{1920, 1280}, measureRotated(context, 1920, 1280, 1920, 1080));
    }
}
