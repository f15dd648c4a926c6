package android.support.v7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewRecyclerViewTest {

    private NewRecyclerView list;

    static class Item extends FrameLayout implements NewRecycleAdapterItem<String> {
        Item(android.content.Context c) {
            super(c);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setMinimumHeight(100);
            setMinimumWidth(300);
        }
        public void onUpdateData(String data, int position) { setTag(data); }
        public void clearItem() { setTag(null); }
        public View getView() { return this; }
        public void refreshUI() { }
        public void destroy() { }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new NewRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final android.content.Context ctx = activity;
        list.setAdapter(new NewRecycleAdapter<String>(Arrays.asList("a", "b", "c"), 1) {
            @Override
            public NewRecycleAdapterItem<String> onCreateItem(Object type) {
                return new Item(ctx);
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridSearchDuringPendingChangeLetsLayoutResume() {
        final android.content.Context ctx = list.getContext();
        list.setLayoutManager(new GridLayoutManager(ctx, 2));
        list.setSpanCount(2);
        list.setAdapter(new NewRecycleAdapter<String>(Arrays.asList("a", "b", "c", "d"), 1) {
            @Override
            public NewRecycleAdapterItem<String> onCreateItem(Object type) {
                return new Item(ctx);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        assertTrue(first.requestFocus());

        // An insertion offsets the holder before the next layout runs: focus stays put.
        list.getChildViewHolder(first).offsetPosition(1, false);
        assertSame(first, list.focusSearch(first, View.FOCUS_UP));

        list.requestLayout();
        assertTrue(list.isLayoutRequested());
    }

    @Test
    public void downMovesToNextItemAndStopsAtTheLast() {
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        View last = list.getChildAt(2);
        assertEquals(3, list.getChildCount());
        assertTrue(first.requestFocus());

        assertSame(second, list.focusSearch(first, View.FOCUS_DOWN));
        assertSame(first, list.focusSearch(second, View.FOCUS_UP));
        assertFalse(list.mDropKey);

        // At the end of the list focus stays on the last item and keys are dropped for a while.
        assertSame(last, list.focusSearch(last, View.FOCUS_DOWN));
        assertTrue(list.mDropKey);
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
    }
}
