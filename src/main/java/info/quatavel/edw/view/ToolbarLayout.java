/*
 * Builds a screen's title bar by inflating layout_toolbar into this RelativeLayout, then filling
 * the title and right-button text from the tl_title and tl_rightText layout attributes. The back
 * arrow calls onBackPressed on the hosting Activity. The right button forwards taps to whatever
 * OnButtonClickListener is set at the moment of the tap. ViewHolder finds the three child views
 * once, so the constructor and callers share the same references.
 */
package info.quatavel.edw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.quatavel.edw.R;

/**
 * A screen's title bar: back arrow (closes the screen), title, and a right button that shows
 * when the layout gives it a text (app:tl_rightText).
 */
public class ToolbarLayout extends RelativeLayout {

    /**
     * Public so screens can reach the children directly; it is filled once, right after inflation.
     */
    public final ViewHolder viewHolder;
    private OnButtonClickListener onButtonClickListener;

    public ToolbarLayout(Context context) {
        // With null attrs both strings read as null, so the right button starts GONE.
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, which is where
        // ViewHolder searches for them.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true);
        viewHolder = new ViewHolder(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolbarLayout);
        viewHolder.title.setText(a.getString(R.styleable.ToolbarLayout_tl_title));
        String rightText = a.getString(R.styleable.ToolbarLayout_tl_rightText);
        a.recycle();
        viewHolder.rightButton.setText(rightText);
        // Missing or empty text hides the button: tl_rightText="" gives GONE, "Save" gives
        // VISIBLE.
        viewHolder.rightButton.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        viewHolder.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be asked to go back; with any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        viewHolder.rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after construction still takes
                // effect.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        viewHolder.title.setText(title);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public static class ViewHolder {
        public final ImageView backButton;
        public final TextView title;
        public final TextView rightButton;

        ViewHolder(View root) {
            backButton = root.findViewById(R.id.toolbar_back);
            title = root.findViewById(R.id.toolbar_title);
            rightButton = root.findViewById(R.id.toolbar_right);
        }
    }
}
