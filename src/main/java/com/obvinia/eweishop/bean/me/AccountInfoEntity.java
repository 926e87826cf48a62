/*
 * Maps the member profile response: a top-level account_mode string sits beside BaseResponse's
 * data, which here is one DataBean of profile fields. Every field is private and exposed through a
 * getter only. isSetPassword turns the numeric password flag into a boolean.
 */
package com.obvinia.eweishop.bean.me;

import com.easy.module.net.BaseResponse;

/**
 * 会员资料; account_mode 为账户绑定的登录方式
 */
public class AccountInfoEntity extends BaseResponse<AccountInfoEntity.DataBean> {
    private String account_mode;

    public String getAccount_mode() {
        return account_mode;
    }

    public static class DataBean {
        private String avatar;
        private String mobile;
        private String nickname;
        private String realname;
        /**
         * sex holds the raw code and sexText its display form; they arrive separately, and nothing
         * here keeps them in step.
         */
        private int sex;
        private String sexText;
        private String birthday;
        // 0 表示未设置密码
        private int password;

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }

        public int getSex() {
            return sex;
        }

        public String getSexText() {
            return sexText;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getPassword() {
            return password;
        }

        /**
         * Any nonzero value counts as set: 0 gives false, while 1 or 2 give true.
         */
        public boolean isSetPassword() {
            return password != 0;
        }
    }
}
