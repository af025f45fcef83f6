/*
 * Swipe-to-refresh container that starts refreshing by itself on its first measure pass and lets
 * sideways drags through to its children. onMeasure calls autoRefresh once; autoRefresh reaches
 * the base class's private spinner view and its two-argument setRefreshing through reflection.
 * onInterceptTouchEvent follows the pointer through down, move and up events to detect a
 * horizontal drag. After setWaveView has been called, it also passes each move's y position to a
 * wave view and to a class looked up by name.
 */
package com.online.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 下拉刷新控件
 *
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Guards autoRefresh so it runs on the first measure pass only; later layout passes leave the
     * refresh state alone.
     */
    private boolean mMeasure = false;
    private Context mContext;
    /**
     * Pointer position of the previous event, reset on down and moved forward on each move that is
     * not horizontal, so distances are measured per event rather than from the first touch.
     */
    private float startX = 0, startY = 0;


    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    // 触发移动事件的最短距离，如果小于这个距离就不触发移动控件
    private int mTouchSlop;
    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // 获取TouchSlop值
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMeasure) {
            mMeasure = true;
            //自动下拉
            autoRefresh();
        }
    }

    //自动刷新的方法，全靠反射大法
    public void autoRefresh() {
        try {
            // The field and method are private to the base class, so they are reached by
            // reflection; if a lookup or call fails, the exception is only printed.
            Field circleViewField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circleViewField.setAccessible(true);
            View progress = (View) circleViewField.get(this);
            progress.setVisibility(VISIBLE);

            Method setRefreshing = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
            setRefreshing.setAccessible(true);
            setRefreshing.invoke(this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWaveView = false;
    private WaveView waveView;

    /**
     * Set once a move is recognised as horizontal; from then on moves are not intercepted until
     * the next down or up resets it.
     */
    private boolean mIsHorizontalScroll;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                mIsHorizontalScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isWaveView) {
                    try {
                        // Each move creates a new instance of this class by name and hands it the
                        // pointer's y position; any lookup or call failure is printed, and the
                        // wave view below is still updated.
                        Class<?> fragmentClass = Class.forName("com.online.myceshidemo.ui.homepage.ListFragment");
                        Object fragment = fragmentClass.newInstance();
                        Method setWaveView = fragmentClass.getMethod("setWaveView", float.class);
                        setWaveView.invoke(fragment, ev.getY());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    waveView.setHeadHeight(100);
                    waveView.setWaveHeight(ev.getY());
                    waveView.invalidate();

                }
                //是否已经在父类中判断了是左右滑动
                if (mIsHorizontalScroll) {
                    return false;
                }
                float endX = ev.getX();
                float endY = ev.getY();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                //左右滑动事件超过最小滑动距离，并且x轴滑动距离大于y轴距离
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsHorizontalScroll = true;
                    return false;
                }
                startX = endX;
                startY = endY;
                break;
            case MotionEvent.ACTION_UP:
                mIsHorizontalScroll = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置跟随手指启动
     */
    public void setWaveView() {
        isWaveView = true;
        waveView = new WaveView(mContext);
        waveView.setVisibility(VISIBLE);
    }
}
