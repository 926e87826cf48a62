/*
 * Shows one goods item's title and price. initView registers the page with the InitApp application
 * object, and initData requests the detail for the "id" extra. onDestroy calls the matching
 * removeItemActivity after the base teardown.
 */
package com.obvinia.eweishop.module.item.detail;

import android.widget.TextView;

import com.obvinia.eweishop.InitApp;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.item.ItemServiceApi;
import com.obvinia.eweishop.bean.item.ItemDetailBean;
import com.obvinia.eweishop.module.base.BaseActivity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 商品详情: shows the goods' title and price; InitApp keeps every open detail page in its stack.
 */
public class ItemDetailActivity extends BaseActivity {

    @BindView(R.id.tv_item_title)
    TextView tvItemTitle;
    @BindView(R.id.tv_item_price)
    TextView tvItemPrice;

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_item_detail;
    }

    @Override
    protected void initView() {
        ((InitApp) getApplication()).addItemActivity(this);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Callers must put the goods id under the literal key "id". The request runs on the io
        // scheduler and the result arrives on the main thread, because onSuccess writes to
        // TextViews.
        ItemServiceApi.getItemDetail(getIntent().getStringExtra("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ItemDetailBean>() {
                    @Override
                    public void onSuccess(ItemDetailBean itemDetailBean) {
                        tvItemTitle.setText(itemDetailBean.data.getTitle());
                        // The price is shown as given, with a "¥" prefix and no other formatting.
                        tvItemPrice.setText("¥" + itemDetailBean.data.getPrice());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((InitApp) getApplication()).removeItemActivity();
    }
}
