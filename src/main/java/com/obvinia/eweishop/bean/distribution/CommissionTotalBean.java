/*
 * Adds nothing to BaseResponse; Gson fills only error, message, id and data.
 */
package com.obvinia.eweishop.bean.distribution;

import com.easy.module.net.BaseResponse;

public class CommissionTotalBean extends BaseResponse {
}
