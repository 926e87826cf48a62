package com.obvinia.eweishop.module.orders.comment;

import android.content.Context;
import android.content.Intent;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.module.base.BaseActivity;

/**
 * 我的评价 / 订单评价列表的宿主; orderId 为空时是会员中心的列表
 */
public class OrderUserCommentActivity extends BaseActivity {

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderUserCommentActivity.class);
        intent.putExtra(OrderUserCommentFragment.ARGU_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, OrderUserCommentFragment.newInstance(
                        getIntent().getStringExtra(OrderUserCommentFragment.ARGU_ORDER_ID)))
                .commit();
    }

    @Override
    protected void initData() throws NullPointerException {
    }
}
