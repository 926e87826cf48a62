/*
 * Extends BaseResponse without a type argument and adds no members.
 */
package com.obvinia.eweishop.bean.wxlogin;

import com.easy.module.net.BaseResponse;

public class WxLoginInfoBean extends BaseResponse {
}
