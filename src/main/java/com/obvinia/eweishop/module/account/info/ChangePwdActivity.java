/*
 * Screen for setting or changing the password. The is_set_password extra set in start decides the
 * title and whether the old-password field shows; submit sends all three fields to changePwd and
 * closes the screen on success.
 */
package com.obvinia.eweishop.module.account.info;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.module.base.BaseActivity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改密码; 未设置过密码时不需要原密码
 */
public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;

    public static void start(Context context, boolean isSetPassword) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra("is_set_password", isSetPassword);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView() {
        // true gives the title 修改密码 and a visible old-password field; false or a missing extra
        // gives 设置密码 and hides the field.
        setTitle(getIntent().getBooleanExtra("is_set_password", false) ? "修改密码" : "设置密码");
        etOldPwd.setVisibility(getIntent().getBooleanExtra("is_set_password", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @OnClick(R.id.btn_submit)
    void submit(View view) {
        // Each field is trimmed before sending, and the old-password field is read and sent even
        // when it is hidden.
        AccountServiceApi.changePwd(etOldPwd.getText().toString().trim(), etNewPwd.getText().toString().trim(), etConfirmPwd.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        PromptManager.toastInfo("修改成功");
                        // finish is called only from onSuccess, so the screen stays open unless
                        // the request succeeds.
                        finish();
                    }
                });
    }
}
