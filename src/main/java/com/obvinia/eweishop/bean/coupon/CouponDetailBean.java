/*
 * Adds nothing to BaseResponse; Gson fills only error, message, id and data.
 */
package com.obvinia.eweishop.bean.coupon;

import com.easy.module.net.BaseResponse;

public class CouponDetailBean extends BaseResponse {
}
