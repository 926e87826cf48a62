package com.obvinia.eweishop.module.item.comment.write;

import android.content.Context;
import android.content.Intent;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.module.base.BaseActivity;

/**
 * 商品评价页的宿主
 */
public class WriteCommentActivity extends BaseActivity {

    public static void start(Context context, String orderGoodsId, String thumb, String isAppend) {
        Intent intent = new Intent(context, WriteCommentActivity.class);
        intent.putExtras(WriteCommentFragment.newInstance(orderGoodsId, thumb, isAppend).getArguments());
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initView() {
        WriteCommentFragment fragment = new WriteCommentFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    protected void initData() throws NullPointerException {
    }
}
