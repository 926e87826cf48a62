/*
 * Extends BaseResponse without a type argument and adds no members.
 */
package com.obvinia.eweishop.bean.me.order;

import com.easy.module.net.BaseResponse;

public class OrderListEntity extends BaseResponse {
}
