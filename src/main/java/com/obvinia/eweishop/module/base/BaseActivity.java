/*
 * Subclasses supply a layout id plus initView and initData hooks. The base keeps the context, an
 * ImmersionBar and the ButterKnife unbinder, and releases the last two in onDestroy.
 */
package com.obvinia.eweishop.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the layout, binds views, then initView and initData. Images picked with
 * forResult(PictureConfig.CHOOSE_REQUEST) are posted on EventBus as a List<LocalMedia>.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected ImmersionBar mImmersionBar;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutId());
        // Binding needs the content view set first, or the BindView fields would find nothing.
        mUnbinder = ButterKnife.bind(this);
        // mContext and mImmersionBar are set before the hooks run, so subclasses can use both in
        // initView and initData.
        mContext = this;
        mImmersionBar = ImmersionBar.with(this);
        initView();
        initData();
    }

    protected abstract int attachLayoutId();

    protected abstract void initView();

    protected abstract void initData() throws NullPointerException;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled pick or a different request code posts nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            EventBus.getDefault().post(PictureSelector.obtainMultipleResult(data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
        mUnbinder.unbind();
    }
}
