/*
 * Opens the refund-info form in two modes. One start overload takes goods from RefundCreateBean
 * with a refund type; the other takes goods from RefundResultBean with a refund id and price. Both
 * build the arguments through RefundInfoFragment.newInstance and copy them into the Intent, and
 * createFragment gives those extras back to a new fragment.
 */
package com.obvinia.eweishop.module.orders.refund;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvinia.eweishop.bean.me.order.RefundCreateBean;
import com.obvinia.eweishop.bean.me.order.RefundResultBean;
import com.obvinia.eweishop.module.base.FragmentHostActivity;

/**
 * 退款信息页的宿主: 新申请或重新提交, 参数原样交给 RefundInfoFragment
 */
public class RefundInfoActivity extends FragmentHostActivity {

    public static void start(Context context, RefundCreateBean.OrderGoodsBean goodsBean, int refundType) {
        start(context, RefundInfoFragment.newInstance(goodsBean, refundType));
    }

    public static void start(Context context, RefundResultBean.OrderGoodsBean goodsBean, String refundId, String price) {
        start(context, RefundInfoFragment.newInstance(goodsBean, refundId, price));
    }

    private static void start(Context context, RefundInfoFragment fragment) {
        context.startActivity(new Intent(context, RefundInfoActivity.class).putExtras(fragment.getArguments()));
    }

    @Override
    protected Fragment createFragment() {
        RefundInfoFragment fragment = new RefundInfoFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
