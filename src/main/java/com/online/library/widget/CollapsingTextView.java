/*
 * Text block that shows at most a set number of lines, with a toggle link below to expand or
 * shrink it. The constructor reads colors, sizes, the line limit and the link labels from
 * attributes, then adds the content TextView and the link as two vertical children. setText counts
 * the wrapped lines after layout and puts the view in IDLE, with the link hidden, or in FOLDED.
 * Clicking the link flips between FOLDED and UNFOLDED, and changeState applies the height and link
 * label for the current state.
 */
package com.online.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.online.library.R;
import com.online.library.util.DeviceUtil;

/**
 * 可折叠文字控件
 *
 */
public class CollapsingTextView extends LinearLayout {

    private static final int DEFAULT_MAX_LINES = 5;

    /**
     * IDLE means the text fits within the limit, or setText has not run yet.
     */
    private enum STATE {IDLE, UNFOLDED, FOLDED}

    private STATE mCurrentState = STATE.IDLE;

    /** 最大显示行数 */
    private int mMaxLines;

    /** 文本内容颜色 */
    @ColorInt
    private int mTextColor;

    /** 文本内容字体大小 */
    private float mTextSize;

    /** 展开收起文本颜色 */
    @ColorInt
    private int mBtnColor;

    /** 展开收起文本字体大小 */
    private float mBtnSize;

    /** 可折叠文本 */
    private String mCollapsingText;

    /** 可展开文本 */
    private String mExpandableText;

    private TextView mTvContent;
    private TextView mTvOperate;

    /**
     * Only the two folded states toggle; in IDLE the switch in changeState has no matching case,
     * so a click has no visible effect.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCurrentState == STATE.FOLDED) {
                mCurrentState = STATE.UNFOLDED;
            } else if (mCurrentState == STATE.UNFOLDED) {
                mCurrentState = STATE.FOLDED;
            }
            changeState();
        }
    };

    public CollapsingTextView(Context context) {
        this(context, null);
    }

    public CollapsingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsingTextView, defStyleAttr, 0);
        mMaxLines = typedArray.getInteger(R.styleable.CollapsingTextView_maxLines, DEFAULT_MAX_LINES);

        mTextColor = typedArray.getColor(R.styleable.CollapsingTextView_contentTextColor, Color.BLACK);
        // The defaults of 16 sp and 18 sp are converted to pixels here, which is why the child
        // sizes are later set in pixel units.
        mTextSize = typedArray.getDimension(R.styleable.CollapsingTextView_contentTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

        mBtnColor = typedArray.getColor(R.styleable.CollapsingTextView_btnTextColor, Color.BLACK);
        mBtnSize = typedArray.getDimension(R.styleable.CollapsingTextView_btnTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));

        mCollapsingText = typedArray.getString(R.styleable.CollapsingTextView_collapsingText);
        mExpandableText = typedArray.getString(R.styleable.CollapsingTextView_expandableText);

        typedArray.recycle();

        // Empty or missing label attributes fall back to the library's string resources.
        if (TextUtils.isEmpty(mCollapsingText)) {
            mCollapsingText = getResources().getString(R.string.folded);
        }
        if (TextUtils.isEmpty(mExpandableText)) {
            mExpandableText = getResources().getString(R.string.unfolded);
        }

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        attachChildViews(context);
    }

    private void attachChildViews(Context context) {
        this.mTvContent = new TextView(context);
        mTvContent.setTextColor(mTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTvContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mTvContent.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvContent, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvOperate = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(0, DeviceUtil.dip2px(context, 8), 0, 0);
        mTvOperate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBtnSize);
        mTvOperate.setTextColor(mBtnColor);
        mTvOperate.setGravity(Gravity.CENTER);
        mTvOperate.setOnClickListener(mOnClickListener);
        addView(mTvOperate, 1, layoutParams);
    }

    private void changeState() {
        switch (mCurrentState) {
            case UNFOLDED:
                mTvOperate.setText(mCollapsingText);
                // setHeight fixes both the minimum and maximum height, so the content is sized
                // from its full line count; for example, 8 lines at 40 px give 320 px.
                mTvContent.setHeight(mTvContent.getLineHeight() * (mTvContent.getLineCount()));
                break;
            case FOLDED:
                mTvOperate.setText(mExpandableText);
                // Example: with the default limit of 5 and a line height of 40 px, the content is
                // cut to 200 px.
                mTvContent.setHeight(mTvContent.getLineHeight() * (mMaxLines));
                break;
        }
    }

    public void setText(String text) {
        mTvContent.setText(text);
        // The line count is known only after the TextView lays out the new text, so the check is
        // deferred with post instead of running at once.
        mTvContent.post(new Runnable() {
            @Override
            public void run() {
                if (mTvContent.getLineCount() <= mMaxLines) {
                    // A height fixed for earlier, longer text is cleared, so the text wraps again.
                    mTvContent.setMinHeight(0);
                    mTvContent.setMaxHeight(Integer.MAX_VALUE);
                    mTvOperate.setVisibility(View.GONE);
                    mCurrentState = STATE.IDLE;
                } else {
                    mTvOperate.setVisibility(View.VISIBLE);
                    mCurrentState = STATE.FOLDED;
                    changeState();
                }
            }
        });
    }

    public void setTextColor(@ColorInt int color) {
        mTvContent.setTextColor(color);
    }

    /**
     * Unlike the attribute size, this value is in sp.
     */
    public void setTextSize(int size) {
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * The new limit takes effect only at the next setText or click.
     */
    public void setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
    }

    public TextView getContentTextView() {
        return mTvContent;
    }
}
