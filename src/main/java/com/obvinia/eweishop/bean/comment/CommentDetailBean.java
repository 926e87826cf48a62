/*
 * Adds a content field that Gson fills beside BaseResponse's own fields.
 */
package com.obvinia.eweishop.bean.comment;

import com.easy.module.net.BaseResponse;

public class CommentDetailBean extends BaseResponse {
    public String content;

    public String getContent() {
        return content;
    }
}
