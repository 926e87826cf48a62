package com.obvinia.eweishop.module.account.info;

import android.content.Context;
import android.content.Intent;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.module.base.BaseActivity;

/**
 * 会员资料页的宿主
 */
public class AccountInfoActivity extends BaseActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, AccountInfoFragment.newInstance(getIntent().getStringExtra("user_id")))
                .commit();
    }

    @Override
    protected void initData() throws NullPointerException {
    }
}
