/*
 * Adds no fields or methods; only BaseResponse's own members apply.
 */
package com.obvinia.eweishop.bean.seckill;

import com.easy.module.net.BaseResponse;

public class SeckillGoodsBean extends BaseResponse {
}
