package com.obvinia.eweishop.bean.chat;

import com.easy.module.net.BaseResponse;

/**
 * 客服列表
 */
public class CustomerListBean extends BaseResponse {
}
