/*
 * Holds OrderBean, one order line with item, price, order number, creation time, quantity and
 * status text, all kept as strings.
 */
package com.obvinia.eweishop.bean.me.order;

import com.easy.module.net.BaseResponse;

/**
 * 订单详情
 */
public class OrderDetailEntity extends BaseResponse {

    /**
     * The outer class gives BaseResponse no type argument, so OrderBean is not its data type; the
     * constructor takes every field in declaration order.
     */
    public static class OrderBean {
        public String id;
        public String title;
        public String thumb;
        public String price;
        public String order_no;
        public String create_time;
        public String count;
        public String status_text;

        public OrderBean(String id, String title, String thumb, String price, String order_no,
                         String create_time, String count, String status_text) {
            this.id = id;
            this.title = title;
            this.thumb = thumb;
            this.price = price;
            this.order_no = order_no;
            this.create_time = create_time;
            this.count = count;
            this.status_text = status_text;
        }
    }
}
