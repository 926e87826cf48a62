/*
 * Fixes BaseResponse's type argument to DataBean, so Gson reads data into it and
 * getData().getPath() returns the path field.
 */
package com.obvinia.eweishop.bean;

import com.easy.module.net.BaseResponse;

/**
 * 文件上传结果: data.path 为服务器上的路径
 */
public class UploadFileBean extends BaseResponse<UploadFileBean.DataBean> {

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
