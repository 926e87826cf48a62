/*
 * Maps the WeChat pay response: pay_wechat holds the prepay fields, each private and exposed only
 * through a getter.
 */
package com.obvinia.eweishop.bean.pay;

import com.easy.module.net.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 微信支付：服务端返回的预支付参数
 */
public class WxPayBean extends BaseResponse {

    private PayWechatBean pay_wechat;

    public PayWechatBean getPay_wechat() {
        return pay_wechat;
    }

    public static class PayWechatBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so this annotation maps the JSON key package onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * The only numeric field; every other value is kept as a string.
         */
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
