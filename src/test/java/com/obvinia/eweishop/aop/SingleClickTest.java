/*
 * Checks that a second tap on the comment submit button right after the first is ignored. A tap
 * made after the main looper's clock moves 1000 ms is handled again.
 */
package com.obvinia.eweishop.aop;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.module.item.comment.write.WriteCommentActivity;
import com.obvinia.eweishop.module.item.comment.write.WriteCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleClickTest {

    @Test
    public void repeatClickWithinIntervalIsDropped() {
        // The extras come from the fragment's own newInstance arguments, so the screen gets the
        // keys it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCommentActivity.class)
                .putExtras(WriteCommentFragment.newInstance("1", "", "0").getArguments());
        View submit = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get()
                .findViewById(R.id.tv_writecomment_submit);
        // empty content: each handled click toasts a warning
        submit.performClick();
        submit.performClick();
        // Only the first of the two back-to-back taps showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // Moves the main looper's clock forward by 1000 ms, which is enough for the next tap to be
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        submit.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
