/*
 * Maps an item-detail response whose data is one DataBean; its public constructor also lets
 * callers build an item directly.
 */
package com.obvinia.eweishop.bean.item;

import com.easy.module.net.BaseResponse;

/**
 * 商品详情
 */
public class ItemDetailBean extends BaseResponse<ItemDetailBean.DataBean> {

    public static class DataBean {
        public String id;
        public String title;
        public String thumb;
        /**
         * The price is kept as text, so any arithmetic needs parsing first.
         */
        public String price;

        public DataBean(String id, String title, String thumb, String price) {
            this.id = id;
            this.title = title;
            this.thumb = thumb;
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
