package info.quatavel.edw.customload;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the top card of a {@link SwipeFlingAdapterView}: the card follows a drag and leaves to
 * that side when let go past a quarter of the stack's width (else it goes back); a touch that does
 * not move is a click. selectLeft/selectRight send the card off without a drag, as buttons do;
 * only a card the user flung right counts as a like. Once the card is leaving, further touches and
 * selects are ignored.
 */
public class TopCardListener implements View.OnTouchListener {

    private static final float MAX_ROTATION = 15f;
    private static final long FLING_DURATION = 200;

    private final View card;
    private final Object item;
    private final SwipeFlingAdapterView stack;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean leaving;

    TopCardListener(View card, Object item, SwipeFlingAdapterView stack) {
        this.card = card;
        this.item = item;
        this.stack = stack;
        this.touchSlop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
    }

    Object getItem() {
        return item;
    }

    public void selectLeft(int duration) {
        leave(false, duration, false);
    }

    public void selectRight(int duration) {
        leave(true, duration, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (leaving) {
            return true;
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // the pagers around the stack must not take a sideways drag of the card
                stack.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(MAX_ROTATION * dx / width());
                    stack.onTopCardDragged(Math.max(-1f, Math.min(1f, dx / (width() / 2f))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    stack.onTopCardClicked(this);
                } else if (Math.abs(dx) > width() / 4f) {
                    leave(dx > 0, FLING_DURATION, true);
                } else {
                    goBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    goBack();
                }
                return true;
            default:
                return false;
        }
    }

    private float width() {
        return Math.max(1, stack.getWidth());
    }

    private void goBack() {
        dragging = false;
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(FLING_DURATION).start();
        stack.onTopCardDragged(0);
    }

    private void leave(final boolean toRight, long duration, final boolean byUser) {
        if (leaving) {
            return;
        }
        leaving = true;
        float side = toRight ? 1 : -1;
        card.animate().translationX(side * width() * 1.5f).rotation(side * MAX_ROTATION).setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        stack.onTopCardExited(TopCardListener.this, toRight, byUser);
                    }
                }).start();
    }
}
