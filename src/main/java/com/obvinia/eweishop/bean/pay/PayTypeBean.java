package com.obvinia.eweishop.bean.pay;

import com.easy.module.net.BaseResponse;

/**
 * 订单支付方式
 */
public class PayTypeBean extends BaseResponse {
}
