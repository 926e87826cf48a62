package com.obvinia.eweishop.module.base;

import android.support.v4.app.Fragment;

import com.obvinia.eweishop.R;

/**
 * A screen that only shows one fragment, made from the Intent that started it.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, createFragment()).commit();
    }

    @Override
    protected void initData() throws NullPointerException {
    }
}
