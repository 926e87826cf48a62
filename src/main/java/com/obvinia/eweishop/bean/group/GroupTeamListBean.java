/*
 * Adds nothing to BaseResponse; Gson fills only error, message, id and data.
 */
package com.obvinia.eweishop.bean.group;

import com.easy.module.net.BaseResponse;

public class GroupTeamListBean extends BaseResponse {
}
