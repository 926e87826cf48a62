/*
 * Holds one string, pay_alipay, read through its getter; nothing else is added.
 */
package com.obvinia.eweishop.bean.pay;

import com.easy.module.net.BaseResponse;

/**
 * 支付宝支付：服务端签好的订单串
 */
public class AliPayBean extends BaseResponse {

    private String pay_alipay;

    public String getPay_alipay() {
        return pay_alipay;
    }
}
