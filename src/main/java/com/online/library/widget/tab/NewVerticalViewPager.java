/*
 * Vertical pager that also intercepts touches whose x coordinate jumps more than 20 pixels between
 * two events, otherwise deferring to the superclass.
 */
package com.online.library.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.online.library.widget.VerticalViewPager;

public class NewVerticalViewPager extends VerticalViewPager {

    public NewVerticalViewPager(Context context) {
        super(context);
    }

    public NewVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int preX = 0;

    // 触摸事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 接收参数，当前x座标
        int x = (int) ev.getX();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            preX = x;
        } else {
            //当前x坐标与上一次记录的x坐标距离大于20时，拦截事件
            if (Math.abs(x - preX) > 20) {
                // preX follows every small step, so a slow drag never intercepts: down at 100,
                // then moves to 110 and 125, are 10 and 15 apart.
                return true;
            } else {
                preX = x;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
