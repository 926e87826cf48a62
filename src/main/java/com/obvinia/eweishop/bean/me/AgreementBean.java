/*
 * Maps the agreement response to one DataBean carrying a status flag plus a title and content for
 * each of the two documents.
 */
package com.obvinia.eweishop.bean.me;

import com.easy.module.net.BaseResponse;

/**
 * 平台协议: status 为 1 时显示用户协议与隐私政策
 */
public class AgreementBean extends BaseResponse<AgreementBean.DataBean> {

    public static class DataBean {
        public int status;
        public String register_title;
        public String register_content;
        public String privacy_title;
        public String privacy_content;
    }
}
