/*
 * Maps the address list response, whose data is a list of DataBean entries, each holding a
 * recipient, a phone number and four address parts as strings.
 */
package com.obvinia.eweishop.bean.me;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressBean extends BaseResponse<List<AddressBean.DataBean>> {

    public static class DataBean {
        public String realname;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String address;
    }
}
