/*
 * Extends BaseResponse without a type argument and adds no members.
 */
package com.obvinia.eweishop.bean.me.balance;

import com.easy.module.net.BaseResponse;

public class BalanceOrScoreEntity extends BaseResponse {
}
