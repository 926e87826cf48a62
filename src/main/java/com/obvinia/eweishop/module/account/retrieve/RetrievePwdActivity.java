/*
 * Binds a mobile number in two steps: getCode requests an SMS code for the typed number, then
 * submit sends the number and typed code to changeMobile and closes the screen on success. Both
 * the prefilled number and the is_bind_mobile flag come from the intent built in start.
 */
package com.obvinia.eweishop.module.account.retrieve;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.bean.me.VerifyCodeBean;
import com.obvinia.eweishop.module.base.BaseActivity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定手机: 先取短信验证码, 再用验证码提交新手机号
 */
public class RetrievePwdActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;

    /**
     * @param isBindMobile 是否为绑定手机
     * @param mobile       预填的手机号
     */
    public static void start(Context context, boolean isBindMobile, String mobile) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        intent.putExtra("is_bind_mobile", isBindMobile);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }

    @Override
    protected void initView() {
        setTitle("绑定手机");
        // A missing mobile extra yields null here, which leaves the field empty.
        etMobile.setText(getIntent().getStringExtra("mobile"));
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @OnClick(R.id.btn_get_code)
    void getCode(View view) {
        // The flag is read from the intent at click time and sent as a string: true becomes 1, and
        // false or a missing extra becomes 0.
        boolean isBindMobile = getIntent().getBooleanExtra("is_bind_mobile", false);
        // The first and third arguments and the final false are fixed; only the typed mobile and
        // the flag vary between calls.
        AccountServiceApi.getCode("bind", etMobile.getText().toString().trim(), "", isBindMobile ? "1" : "0", false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<VerifyCodeBean>() {
                    @Override
                    public void onSuccess(VerifyCodeBean bean) {
                        PromptManager.toastInfo("验证码已发送");
                    }
                });
    }

    @OnClick(R.id.btn_submit)
    void submit(View view) {
        // Both fields are trimmed and sent as they stand; nothing here checks that getCode ran
        // first.
        AccountServiceApi.changeMobile(etMobile.getText().toString().trim(), etCode.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        PromptManager.toastInfo("绑定成功");
                        finish();
                    }
                });
    }
}
