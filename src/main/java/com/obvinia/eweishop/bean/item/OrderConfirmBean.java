/*
 * Adds no fields or methods; only BaseResponse's own members apply.
 */
package com.obvinia.eweishop.bean.item;

import com.easy.module.net.BaseResponse;

public class OrderConfirmBean extends BaseResponse {
}
