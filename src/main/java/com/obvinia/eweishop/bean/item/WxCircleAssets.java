/*
 * Extends BaseResponse without a type argument and adds no members.
 */
package com.obvinia.eweishop.bean.item;

import com.easy.module.net.BaseResponse;

public class WxCircleAssets extends BaseResponse {
}
