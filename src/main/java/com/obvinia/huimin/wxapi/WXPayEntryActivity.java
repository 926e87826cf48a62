/*
 * Receives WeChat payment responses that the WeChat SDK delivers to this package after a PayReq is
 * sent. onCreate feeds the launching intent to handleIntent with this activity as the handler, so
 * the response comes back through onResp. Success and communication errors become a WxPayEvent on
 * EventBus. A user cancel shows a toast instead, and each handled case closes the activity.
 */
package com.obvinia.huimin.wxapi;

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
          // True marks success; errStr is forwarded as given.
          EventBus.getDefault().post(new WxPayEvent(true, baseResp.errStr));
          finish();
          break;
        case BaseResp.ErrCode.ERR_COMM:
          EventBus.getDefault().post(new WxPayEvent(false, baseResp.errStr));
          finish();
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          // No event is posted for a cancel, so subscribers waiting on WxPayEvent receive nothing.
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
