package com.online.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.online.library.widget.CollapsingTextView;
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
}
