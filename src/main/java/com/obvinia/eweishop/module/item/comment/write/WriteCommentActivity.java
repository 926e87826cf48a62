/*
 * Hosts the comment-writing fragment. start builds the fragment's arguments through
 * WriteCommentFragment.newInstance and copies them into the Intent, and createFragment sets those
 * extras on a fresh fragment, so both sides use newInstance's keys.
 */
package com.obvinia.eweishop.module.item.comment.write;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvinia.eweishop.module.base.FragmentHostActivity;

/**
 * 商品评价页的宿主
 */
public class WriteCommentActivity extends FragmentHostActivity {

    public static void start(Context context, String orderGoodsId, String thumb, String isAppend) {
        Intent intent = new Intent(context, WriteCommentActivity.class);
        // The fragment built here is thrown away; only its argument Bundle travels.
        intent.putExtras(WriteCommentFragment.newInstance(orderGoodsId, thumb, isAppend).getArguments());
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        WriteCommentFragment fragment = new WriteCommentFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
