/*
 * Checks the library's RecyclerView adapters and helpers under Robolectric. Each test attaches an
 * adapter to a RecyclerView and forces measure and layout through layout(), so rows exist as
 * children the test can read. layout() runs again after every data change, so the rows show the
 * change. The tests cover picking a row layout per item through ItemViewProvider, click routing by
 * adapter position, list edits on the adapter's own list, XRecyclerView's header, footer and
 * load-more rows, and ItemTouchHelperCallback's drag, swipe and movement flags.
 */
package com.online.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.library.adapter.CommonRecyclerViewAdapter;
import com.online.library.adapter.MultiTypeRecyclerViewAdapter;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.adapter.provider.ItemViewProvider;
import com.online.library.widget.ItemTouchHelperCallback;
import com.online.library.widget.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The fixed 480x2000 box is tall enough for every row of these short lists to be laid out at
     * once, so child index matches adapter position.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /**
     * The layout manager and adapter must be set before layout() can create any rows.
     */
    private RecyclerView list(RecyclerView rv, RecyclerView.Adapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        layout(rv);
        return rv;
    }

    /**
     * Rows use the platform's simple_list_item_1 layout, whose only text view is text1.
     */
    private CommonRecyclerViewAdapter<String> textAdapter(List<String> items) {
        return new CommonRecyclerViewAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public void convert(String item, int position, RecyclerViewHolder holder) {
                TextView text = holder.getView(android.R.id.text1);
                text.setText(item);
            }
        };
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * upper selects items whose first character is uppercase. convert prefixes "U:" or "l:", so
     * the row text shows which provider bound it: "B" becomes "U:B" and "a" becomes "l:a".
     */
    private static ItemViewProvider<String> provider(final boolean upper, final int layout) {
        return new ItemViewProvider<String>() {
            public int getItemViewLayoutResId() {
                return layout;
            }

            public boolean isViewType(String item, int position) {
                return upper == Character.isUpperCase(item.charAt(0));
            }

            public void convert(String item, int position, RecyclerViewHolder holder) {
                holder.setText(android.R.id.text1, (upper ? "U:" : "l:") + item);
            }
        };
    }

    @Test
    public void multiTypeAdapterPicksProviderPerItemAndReportsClicks() {
        MultiTypeRecyclerViewAdapter<String> adapter = new MultiTypeRecyclerViewAdapter<String>(context) {
        };
        // Lowercase items get simple_list_item_1 and uppercase ones simple_list_item_2, which also
        // has text2.
        adapter.addItemViewProvider(provider(false, android.R.layout.simple_list_item_1))
                .addItemViewProvider(provider(true, android.R.layout.simple_list_item_2));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            public void onItemClick(View v, int position, RecyclerViewHolder holder) {
                clicks.add("click" + position);
            }
        });
        adapter.setOnItemLongClickListener(new MultiTypeRecyclerViewAdapter.OnItemLongClickListener() {
            public void onItemLongClick(View v, int position, RecyclerViewHolder holder) {
                clicks.add("long" + position);
            }
        });
        RecyclerView rv = list(new RecyclerView(context), adapter);
        // The data is bound after attaching, so the second layout() pass builds rows for it.
        adapter.bind(Arrays.asList("a", "B"));
        layout(rv);

        assertEquals(2, rv.getChildCount());
        assertEquals("l:a", text(rv.getChildAt(0)));
        assertEquals("U:B", text(rv.getChildAt(1)));
        // text2 exists only in simple_list_item_2, which shows that "B" got the uppercase
        // provider's layout.
        assertNotNull(rv.getChildAt(1).findViewById(android.R.id.text2));
        rv.getChildAt(1).performClick();
        rv.getChildAt(0).performLongClick();
        // Listeners receive adapter positions: the click came from row 1 and the long click from
        // row 0.
        assertEquals(Arrays.asList("click1", "long0"), clicks);
    }

    @Test
    public void rowMatchedByTwoProvidersIsBoundByTheOneThatPickedItsLayout() {
        // The adapter binds rows through its own convert; the added provider matches only "B".
        CommonRecyclerViewAdapter<String> adapter = textAdapter(new ArrayList<>(Arrays.asList("a", "B")));
        adapter.addItemViewProvider(provider(true, android.R.layout.simple_list_item_2));
        RecyclerView rv = list(new RecyclerView(context), adapter);

        // "a" keeps the adapter's plain text. "B" gets the provider's layout and its "U:" prefix,
        // so the provider's convert binds the row it chose the layout for.
        assertEquals("a", text(rv.getChildAt(0)));
        assertNotNull(rv.getChildAt(1).findViewById(android.R.id.text2));
        assertEquals("U:B", text(rv.getChildAt(1)));
    }

    @Test
    public void rowsFollowInsertRemoveMoveAndRebindOfTheAdaptersOwnList() {
        // The adapter edits this same list, so the assertions read it directly.
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        CommonRecyclerViewAdapter<String> adapter = textAdapter(items);
        final List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            public void onItemClick(View v, int position, RecyclerViewHolder holder) {
                clicks.add(position);
            }
        });
        RecyclerView rv = list(new RecyclerView(context), adapter);

        // a,b,c becomes a,x,b,c, so position 3 now holds "c" and its click reports 3.
        adapter.insertItem(1, "x");
        layout(rv);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Removing "a" leaves x,b,c; the click at position 2 reports 2, so positions follow the
        // edit.
        adapter.removeItem(0);
        layout(rv);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList(3, 2), clicks);

        // moveItem swaps the two entries here: x,b,c becomes c,b,x.
        adapter.moveItem(0, 2);
        layout(rv);
        assertEquals(Arrays.asList("c", "b", "x"), items);
        for (int i = 0; i < 3; i++) {
            assertEquals(items.get(i), text(rv.findViewHolderForAdapterPosition(i).itemView));
        }

        // Binding the list the adapter already holds keeps its items, so c,b,x remain.
        adapter.bind(adapter.getAdapterDataList());
        assertEquals(Arrays.asList("c", "b", "x"), items);
    }

    @Test
    public void xRecyclerViewWrapsHeaderFooterLoadMoreAndFollowsInnerChanges() {
        CommonRecyclerViewAdapter<String> inner = textAdapter(new ArrayList<>(Arrays.asList("a")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A real Activity is used so setContentView can attach the view and lay it out.
        XRecyclerView xrv = new XRecyclerView(activity);
        xrv.setLayoutManager(new LinearLayoutManager(context));
        // The second argument is the layout used for the load-more row.
        xrv.setAdapter(inner, android.R.layout.simple_list_item_2);
        TextView header = new TextView(context);
        TextView footer = new TextView(context);
        xrv.addHeaderView(header);
        xrv.addFooterView(footer);
        final int[] loads = {0};
        xrv.setOnLoadingMoreListener(() -> loads[0]++);
        activity.setContentView(xrv);
        shadowOf(Looper.getMainLooper()).idle();
        // Four children: the header, "a", the load-more row and the footer. The load-more row
        // stays GONE until loading starts.
        assertEquals(4, xrv.getChildCount());
        assertSame(header, xrv.getChildAt(0));
        assertSame(footer, xrv.getChildAt(3));
        assertEquals(View.GONE, xrv.getChildAt(2).getVisibility());

        // Changes to the inner adapter reach the wrapper: "b" appears after "a" as child 2 and the
        // footer moves to child 4.
        inner.insertItem(1, "b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, xrv.getChildCount());
        assertEquals("b", text(xrv.getChildAt(2)));
        assertSame(footer, xrv.getChildAt(4));

        // After startLoadMore, a scroll gives the listener its trigger; idling for one second lets
        // the smooth scroll finish, and the listener fires exactly once.
        xrv.startLoadMore();
        xrv.smoothScrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, loads[0]);
    }

    @Test
    public void itemTouchCallbackReportsDragAndSwipe() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        final CommonRecyclerViewAdapter<String> adapter = textAdapter(items);
        RecyclerView rv = list(new RecyclerView(context), adapter);
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(true, new ItemTouchHelperCallback.ItemTouchHelperListener() {
            public void onItemDrag(int from, int to) {
                adapter.moveItem(from, to);
            }

            public void onItemSwipe(int position) {
                adapter.removeItem(position);
            }

            public boolean onItemAnim(Canvas c, RecyclerView r, RecyclerView.ViewHolder h, float dX, float dY, int state) {
                return false;
            }

            public void onItemClear(RecyclerView r, RecyclerView.ViewHolder h) {
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(rv);
        // Calling the callback directly stands in for a gesture: dragging row 0 onto row 2 swaps
        // "a" and "c".
        callback.onMove(rv, rv.getChildViewHolder(rv.getChildAt(0)), rv.getChildViewHolder(rv.getChildAt(2)));
        assertEquals(Arrays.asList("c", "b", "a"), items);
        // Laying out again makes child 1 match the new order before the swipe.
        layout(rv);
        // Swiping child 1, which holds "b", removes it and leaves c,a.
        callback.onSwiped(rv.getChildViewHolder(rv.getChildAt(1)), ItemTouchHelper.START);
        assertEquals(Arrays.asList("c", "a"), items);
    }

    @Test
    public void itemTouchCallbackDragsGridItemsEveryWayWithoutSwipe() {
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        // With a three-column grid the flags allow dragging in all four directions and give no
        // swipe direction. The view holder is not read here, so null is passed.
        int flags = new ItemTouchHelperCallback(true, null).getMovementFlags(rv, null);
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0), flags);
    }
}
