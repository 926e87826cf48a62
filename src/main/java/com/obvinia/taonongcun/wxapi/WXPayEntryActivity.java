/*
 * Receives WeChat payment responses that the WeChat SDK delivers to this package once a PayReq has
 * been sent. onCreate passes its launching intent to handleIntent with itself as the handler,
 * which brings the result into onResp. Success and communication errors are published on EventBus
 * as WxPayEvent. A user cancel shows only a toast, and every handled case finishes the activity.
 */
package com.obvinia.taonongcun.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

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
 * 微信支付回调.
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    api.handleIntent(this.getIntent(), this);
  }

  @Override public void onReq(BaseReq baseReq) {
  }

  @Override
  public void onResp(BaseResp baseResp) {
    if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
          EventBus.getDefault().post(new WxPayEvent(true, baseResp.errStr));
          finish();
          break;
        case BaseResp.ErrCode.ERR_COMM:
          // A communication error is reported with false plus the SDK's errStr, so subscribers can
          // tell it apart from success.
          EventBus.getDefault().post(new WxPayEvent(false, baseResp.errStr));
          finish();
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          // Cancel produces a toast but no WxPayEvent.
          PromptManager.toastError("已取消支付");
          finish();
          break;
        default:
          EventBus.getDefault().post(new WxPayEvent(false, baseResp.errStr));
          finish();
          break;
      }
    }
  }
}
