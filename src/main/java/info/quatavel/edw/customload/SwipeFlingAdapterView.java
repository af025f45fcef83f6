package info.quatavel.edw.customload;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * A stack of cards, one per adapter item, the first item on top. The top card follows the finger
 * and leaves the stack when flung far enough to a side, or when {@link TopCardListener#selectLeft}
 * / {@link TopCardListener#selectRight} send it; its item is then taken out of the adapter and the
 * next card comes on top. A tap on the top card is reported as an item click.
 */
public class SwipeFlingAdapterView extends AdapterView<BaseListAdapter<?>> {

    /** How the cards leave the stack. */
    public interface FlingListener {
        /** The item's card has left and the item is out of the adapter. */
        void onCardRemoved(Object dataObject);

        /** The user flung the card to the right. */
        void onCardLike(Object dataObject);

        /** A card left the stack (either side); itemId is its adapter item id. */
        void onCardExit(String itemId);

        /** A card left to the left; showNext is how many items follow it. */
        void onCardLeft(int showNext);

        /** Items left in the adapter after a card left. */
        void onCardCountChanged(int elementsInAdapter);

        /** The top card is dragged: -1 (far left) .. 1 (far right), 0 when it is back in place. */
        void onCardDrag(float offset);

        void onCardsExhausted();
    }

    public interface ItemClickListener {
        void onItemClicked(int position, Object dataObject);
    }

    private static final int MAX_VISIBLE = 3;
    /** How far (in dp) and how much smaller each card under the top one sits. */
    private static final float STACK_OFFSET_DP = 8f;
    private static final float STACK_SCALE = 0.04f;

    private BaseListAdapter<?> adapter;
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    private View topCard;
    private TopCardListener topCardListener;
    private boolean dirty = true;
    private boolean inLayout;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dirty = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseListAdapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(BaseListAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    /** The top card's view, or null when the stack is empty. */
    @Override
    public View getSelectedView() {
        return topCard;
    }

    /** The top card's item, or null when the stack is empty. */
    @Override
    public Object getSelectedItem() {
        return adapter == null || adapter.getCount() == 0 ? null : adapter.getItem(0);
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("the top card is always the first item");
    }

    /** Moves the top card; null when the stack is empty. */
    public TopCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!dirty && !changed) {
            return;
        }
        dirty = false;
        inLayout = true;
        removeAllViewsInLayout();
        topCard = null;
        topCardListener = null;
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
        int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        float offset = STACK_OFFSET_DP * getResources().getDisplayMetrics().density;
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams params = card.getLayoutParams();
            addViewInLayout(card, -1, params != null ? params
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            card.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
            card.setTranslationY(i * offset);
            card.setScaleX(1 - i * STACK_SCALE);
            card.setScaleY(1 - i * STACK_SCALE);
        }
        if (count > 0) {
            topCard = getChildAt(getChildCount() - 1);
            topCardListener = new TopCardListener(topCard, adapter.getItem(0), this);
            topCard.setOnTouchListener(topCardListener);
        }
        inLayout = false;
    }

    void onTopCardDragged(float offset) {
        if (flingListener != null) {
            flingListener.onCardDrag(offset);
        }
    }

    void onTopCardClicked(TopCardListener listener) {
        if (listener == topCardListener && itemClickListener != null) {
            itemClickListener.onItemClicked(0, listener.getItem());
        }
    }

    /** The card of listener has left to a side: its item leaves the adapter. */
    void onTopCardExited(TopCardListener listener, boolean toRight, boolean byUser) {
        if (listener != topCardListener || adapter == null) {
            return;
        }
        Object item = listener.getItem();
        if (flingListener != null) {
            if (!toRight) {
                flingListener.onCardLeft(adapter.getCount() - 1);
            } else if (byUser) {
                flingListener.onCardLike(item);
            }
            flingListener.onCardExit(String.valueOf(adapter.getItemId(0)));
        }
        adapter.getData().remove(item);
        topCardListener = null;
        adapter.notifyDataSetChanged();
        if (flingListener != null) {
            flingListener.onCardRemoved(item);
            flingListener.onCardCountChanged(adapter.getCount());
            if (adapter.getCount() == 0) {
                flingListener.onCardsExhausted();
            }
        }
    }
}
