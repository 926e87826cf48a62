/*
 * Adds no fields or methods; only BaseResponse's own members apply.
 */
package com.obvinia.eweishop.bean.logistic;

import com.easy.module.net.BaseResponse;

public class LogisticDetailEntity extends BaseResponse {
}
