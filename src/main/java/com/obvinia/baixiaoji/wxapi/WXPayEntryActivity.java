/*
 * Receives the WeChat Pay result and passes it to the rest of the app. onCreate builds an IWXAPI
 * for BuildConfig.WX_APPID and hands the launching intent to handleIntent, which calls back into
 * onResp. Only pay-type responses are acted on. Success and failure post a WxPayEvent carrying
 * errStr on the default EventBus, cancellation only shows a toast, and each of those three
 * outcomes closes the activity.
 */
package com.obvinia.baixiaoji.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvinia.eweishop.BuildConfig;
import com.obvinia.eweishop.event.WxPayEvent;
import com.obvinia.eweishop.utils.PromptManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * description：微信支付回调页面
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APPID, true);
        api.handleIntent(getIntent(), this);//必须调用，不然微信不会回调
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any errCode other than ERR_OK or ERR_USER_CANCEL is a failure: it posts a failed
            // WxPayEvent and closes.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new WxPayEvent(true, resp.errStr));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    EventBus.getDefault().post(new WxPayEvent(false, resp.errStr));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    PromptManager.toastError("已取消支付");
                    finish();
                    break;
                default:
                    EventBus.getDefault().post(new WxPayEvent(false, resp.errStr));
                    finish();
                    break;
            }
        }
    }
}
