/*
 * Shows the member's delivery addresses in a plain ListView, one text row each. initData requests
 * the list with an empty parameter map and, on success, builds the rows and sets a new
 * ArrayAdapter.
 */
package com.obvinia.eweishop.module.address.list;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.bean.me.AddressBean;
import com.obvinia.eweishop.module.base.BaseActivity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收货地址列表
 */
public class AddressListActivity extends BaseActivity {

    @BindView(R.id.lv_address)
    ListView lvAddress;

    /**
     * @param addressId 当前选中的地址 id
     * @param isSelect  是否为选择地址
     */
    public static void start(Context context, String addressId, boolean isSelect) {
        context.startActivity(new Intent(context, AddressListActivity.class));
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        setTitle("收货地址");
    }

    @Override
    protected void initData() throws NullPointerException {
        AccountServiceApi.getAddressList(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<AddressBean>() {
                    @Override
                    public void onSuccess(AddressBean addressBean) {
                        List<String> items = new ArrayList<>();
                        // Null data leaves the list empty, but the adapter is still set, so the
                        // list simply shows no rows.
                        if (addressBean.getData() != null) {
                            for (AddressBean.DataBean a : addressBean.getData()) {
                                // Name and mobile are joined by two spaces, then a line break,
                                // then the four address parts with no separator. For example, A,
                                // 1, P, C, R and X give A  1, then PCRX on the next line. A null
                                // part prints as null.
                                items.add(a.realname + "  " + a.mobile + "\n" + a.province + a.city + a.area + a.address);
                            }
                        }
                        // mContext was set by BaseActivity before initData ran, so it is available
                        // to this callback.
                        lvAddress.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items));
                    }
                });
    }
}
