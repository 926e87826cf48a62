/*
 * Uses WriteCommentActivity to check the shared fragment behaviour. Once the screen is set up, its
 * fragment in fl_container has put its title into tv_base_title and is registered on the default
 * EventBus. After pause, stop and destroy, the fragment is no longer registered, so events cannot
 * reach it once its view is gone.
 */
package com.obvinia.eweishop.module.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.module.item.comment.write.WriteCommentActivity;
import com.obvinia.eweishop.module.item.comment.write.WriteCommentFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void showsTitleAndLeavesEventBusWithItsView() {
        // The activity gets the same extras that WriteCommentFragment.newInstance puts in the
        // fragment's arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCommentActivity.class)
                .putExtras(WriteCommentFragment.newInstance("1", "", "0").getArguments());
        ActivityController<WriteCommentActivity> controller =
                Robolectric.buildActivity(WriteCommentActivity.class, intent).setup();
        AppCompatActivity activity = controller.get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals("商品评价", ((android.widget.TextView) activity.findViewById(R.id.tv_base_title)).getText().toString());
        assertTrue(EventBus.getDefault().isRegistered(fragment));

        // Runs the full teardown, so the unregister is checked after the view and fragment are
        // destroyed.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
