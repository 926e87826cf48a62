/*
 * Hosts the comment list. start puts the order id under the fragment's own ARGU_ORDER_ID key, and
 * createFragment reads it back and passes it to OrderUserCommentFragment.newInstance, which stores
 * it in the fragment's arguments.
 */
package com.obvinia.eweishop.module.orders.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvinia.eweishop.module.base.FragmentHostActivity;

/**
 * 我的评价 / 订单评价列表的宿主; orderId 为空时是会员中心的列表
 */
public class OrderUserCommentActivity extends FragmentHostActivity {

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderUserCommentActivity.class);
        intent.putExtra(OrderUserCommentFragment.ARGU_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return OrderUserCommentFragment.newInstance(getIntent().getStringExtra(OrderUserCommentFragment.ARGU_ORDER_ID));
    }
}
