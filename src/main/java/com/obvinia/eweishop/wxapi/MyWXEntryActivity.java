/*
 * Receives responses that the WeChat SDK routes back to the app for login and share requests.
 * onCreate gives its launching intent to handleIntent with this activity as the handler, so the
 * parsed response arrives in onResp, while onReq does nothing. A successful login is published on
 * EventBus as a WXLoginEvent carrying the authorization code. A cancelled or failed login closes
 * the loading dialog held by PromptManager. The activity sets no layout and finishes itself once
 * it has handled a response.
 */
package com.obvinia.eweishop.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obvinia.eweishop.event.WXLoginEvent;
import com.obvinia.eweishop.utils.PromptManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录、分享.
 */

public class MyWXEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("BaseActivity", "=============taskId ============ ");
    Log.d("MyWXEntryActivity", "taskId = " + this.getTaskId());
    Log.d("BaseActivity", "=============taskId ============ ");
    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    // Passing this as the handler is what routes the response to onResp below.
    api.handleIntent(this.getIntent(), this);
  }

  @Override public void onReq(BaseReq baseReq) {

  }

  @Override public void onResp(final BaseResp baseResp) {
    // Login results are the only ones cast to SendAuth.Resp.
    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
          // The cast relies on the type check above; a response of another type here would throw
          // ClassCastException.
          SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
          // 授权码
          String code = newResp.code;
          Log.d("WxEntryActivity", "resp code=" + newResp.code + "; msg=" + baseResp.errStr);
          // This only forwards the code; exchanging it for a login happens in whichever EventBus
          // subscriber handles WXLoginEvent.
          EventBus.getDefault().post(new WXLoginEvent(true, code));
          finish();
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          // Every non-success login path closes the loading dialog, so it does not stay on screen
          // after WeChat returns.
          PromptManager.closeLoadingDialog();
          PromptManager.toastInfo("已取消微信登录");
          finish();
          break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
          PromptManager.closeLoadingDialog();
          finish();
          break;
        default:
          PromptManager.closeLoadingDialog();
          finish();
      }
    } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
      switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
          PromptManager.toastInfo("分享成功");
          finish();
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          PromptManager.toastInfo("取消分享");
          finish();
          break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
          PromptManager.toastInfo("分享失败");
          finish();
          break;
        default:
          finish();
          break;
      }
    }
  }
}
