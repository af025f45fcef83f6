/*
 * Draws a horizontal row of text items centred on the selected one and turns touches into a
 * selection. A drag shifts the row by dragOffset. On release, the item nearest the centre (after a
 * drag) or the item under the finger (after a tap) becomes selectedIndex through selectIndex,
 * which also tells the listener.
 */
package info.app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal wheel of text items: drag it or tap an item; the item in the middle is the one
 * chosen. The listener hears each item that passes the middle and the one it stops on.
 */
public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance between item centres: 56 dp, which is 168 px at density 3.
     */
    private final float itemWidth;
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    /**
     * Pixel shift of the whole row while a finger is down; it goes back to 0 on release and on
     * cancel.
     */
    private float dragOffset;
    private float downX;
    /**
     * Once the finger has moved more than a quarter item, this stays true for the rest of the
     * gesture, so release counts as a drag rather than a tap.
     */
    private boolean dragged;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = 56 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
    }

    /**
     * Starts again at the first item without telling the listener.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        selectedIndex = 0;
        invalidate();
    }

    public void selectIndex(int index) {
        // An index out of range is ignored without any callback, and so is every index while the
        // list is empty.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        dragOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onWheelItemChanged(this, index);
            listener.onWheelItemSelected(this, index);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three text heights, for example 3 × 54 px = 162 px at density 3.
        int height = (int) (paint.getTextSize() * 3);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // With centerX 540, itemWidth 168, selectedIndex 2 and dragOffset -100, item 4 is
            // drawn at 540 + 336 - 100 = 776.
            float x = centerX + (i - selectedIndex) * itemWidth + dragOffset;
            // Items lying more than one item width past either edge are not drawn.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            paint.setColor(i == selectedIndex ? Color.rgb(0xFF, 0x40, 0x81) : Color.GRAY);
            paint.setFakeBoldText(i == selectedIndex);
            canvas.drawText(items.get(i), x, baseline, paint);
        }
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawLine(centerX - itemWidth / 2, getHeight() - 2, centerX + itemWidth / 2, getHeight() - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getX() - downX;
                dragged = dragged || Math.abs(dragOffset) > itemWidth / 4;
                int passing = indexAt(getWidth() / 2f);
                if (passing != selectedIndex && listener != null) {
                    listener.onWheelItemChanged(this, passing);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap picks the item under the finger; a drag picks the item that reached the
                // centre.
                int index = dragged ? indexAt(getWidth() / 2f) : indexAt(event.getX());
                dragOffset = 0;
                selectIndex(index);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The item drawn at x, kept within the list.
     */
    private int indexAt(float x) {
        // At the centre with dragOffset -200 and itemWidth 168, round(200 / 168) = 1 picks the
        // next item; the result is then clamped to the ends of the list.
        int index = selectedIndex + Math.round((x - getWidth() / 2f - dragOffset) / itemWidth);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(WheelView wheelView, int position);

        void onWheelItemChanged(WheelView wheelView, int position);
    }
}
