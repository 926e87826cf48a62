/*
 * Adds nothing to BaseResponse; Gson fills only error, message, id and data.
 */
package com.obvinia.eweishop.bean.comment;

import com.easy.module.net.BaseResponse;

public class CommentBean extends BaseResponse {
}
