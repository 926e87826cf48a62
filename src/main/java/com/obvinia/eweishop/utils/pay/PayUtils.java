/*
 * Starts Alipay and WeChat payments from the app's pay beans. aliPay passes the order string to
 * the Alipay SDK on a new background thread and then posts the parsed result back to the main
 * thread through OnAliPayResultListener. wxPay only copies the prepay fields, including the sign,
 * into a PayReq and sends it to WeChat. Its outcome is not returned here; it comes back later
 * through a WeChat callback activity.
 */
package com.obvinia.eweishop.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.obvinia.eweishop.bean.pay.AliPayBean;
import com.obvinia.eweishop.bean.pay.AliPayResult;
import com.obvinia.eweishop.bean.pay.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtils {
  // 阿里支付
  public static void aliPay(final Activity activity, AliPayBean aliPayBean,
      final OnAliPayResultListener listener) {
    final String pay_alipay = aliPayBean.getPay_alipay();
    // 在子线程中发起支付宝支付
    Runnable payRunnable = () -> {
      PayTask alipay = new PayTask(activity);
      // 调用支付宝接口
      final Map<String, String> result = alipay.payV2(pay_alipay, true);
      // 解析支付宝接口返回数据
      final AliPayResult payResult = new AliPayResult(result);
      // Only a status of "9000" reaches paySuccess. Any other status, including null, goes to
      // payFailed, and putting the constant first keeps a null status from throwing.
      if ("9000".equals(payResult.getResultStatus())) {
        // 在主线程内回调支付成功
        new Handler(Looper.getMainLooper()).post(() -> listener.paySuccess(payResult));
      } else {
        // 在主线程内回调支付失败
        new Handler(Looper.getMainLooper()).post(() -> listener.payFailed(payResult));
      }
    };
    // Each call starts a new thread, which holds the activity until payV2 returns.
    new Thread(payRunnable).start();
  }

  public static void wxPay(Context context, WxPayBean wxPayBean) {
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    // 将该app注册到微信
    api.registerApp("YOUR_WECHAT_APP_ID");

    PayReq payReq = new PayReq();
    final WxPayBean.PayWechatBean payToWx = wxPayBean.getPay_wechat();
    payReq.appId = payToWx.getAppid();
    payReq.partnerId = payToWx.getPartnerid();
    payReq.prepayId = payToWx.getPrepayid();
    payReq.packageValue = payToWx.getPackageX();
    payReq.nonceStr = payToWx.getNoncestr();
    // PayReq takes the timestamp as text, so whatever getTimestamp returns is converted with
    // String.valueOf.
    payReq.timeStamp = String.valueOf(payToWx.getTimestamp());
    payReq.sign = payToWx.getSign();

    // sendReq returns without waiting for the payment result.
    api.sendReq(payReq);
  }

  public interface OnAliPayResultListener {
    void paySuccess(AliPayResult result);

    void payFailed(AliPayResult result);
  }
}
