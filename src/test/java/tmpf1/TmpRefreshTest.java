package tmpf1;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpRefreshTest {
    void drag(SmartRefreshLayout l, float from, float to) {
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++)
            l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void pull() {
        Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        SmartRefreshLayout l = new SmartRefreshLayout(a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        l.addView(rv);
        a.setContentView(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("children " + l.getChildCount() + " header h " + l.getChildAt(0).getHeight() + " l h " + l.getHeight() + " text " + ((TextView) ((android.view.ViewGroup) l.getChildAt(0)).getChildAt(1)).getText());
        AtomicInteger r = new AtomicInteger(), m = new AtomicInteger();
        l.setOnRefreshListener(x -> r.incrementAndGet());
        l.setOnLoadMoreListener(x -> m.incrementAndGet());
        drag(l, 100, 600);
        System.out.println("state " + l.getState() + " header ty " + l.getChildAt(0).getTranslationY());
        assertEquals(1, r.get());
        l.finishRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(RefreshState.None, l.getState());
        drag(l, 600, 100);
        assertEquals(1, m.get());
        l.finishLoadMoreWithNoMoreData();
        drag(l, 600, 100);
        assertEquals(1, m.get());
        drag(l, 100, 130);
        assertEquals(1, r.get());
        l.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, r.get());
        drag(l, 600, 100);
        assertEquals(1, m.get());
    }
}
