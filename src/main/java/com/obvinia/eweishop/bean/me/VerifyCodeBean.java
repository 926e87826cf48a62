/*
 * Result type of the SMS code request; it declares nothing itself.
 */
package com.obvinia.eweishop.bean.me;

import com.easy.module.net.BaseResponse;

public class VerifyCodeBean extends BaseResponse {
}
