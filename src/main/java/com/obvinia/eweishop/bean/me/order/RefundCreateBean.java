/*
 * Holds OrderGoodsBean, one order item (two ids, image, titles, price strings and a total) that
 * can be passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel mirror each other, and CREATOR rebuilds instances from a Parcel, so all three must
 * change together.
 */
package com.obvinia.eweishop.bean.me.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

public class RefundCreateBean extends BaseResponse {

    public static class OrderGoodsBean implements Parcelable {
        private int order_id;
        private int order_goods_id;
        private String thumb;
        private String title;
        private String option_title;
        private String price_unit;
        private String price;
        private String total;

        /**
         * Reads fields in exactly the order writeToParcel writes them, two ints then six strings;
         * adding a field to one side only shifts every later read.
         */
        protected OrderGoodsBean(Parcel in) {
            order_id = in.readInt();
            order_goods_id = in.readInt();
            thumb = in.readString();
            title = in.readString();
            option_title = in.readString();
            price_unit = in.readString();
            price = in.readString();
            total = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(order_id);
            dest.writeInt(order_goods_id);
            dest.writeString(thumb);
            dest.writeString(title);
            dest.writeString(option_title);
            dest.writeString(price_unit);
            dest.writeString(price);
            dest.writeString(total);
        }

        @Override
        public int describeContents() {
            // Zero means the parceled contents hold no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static CREATOR field when unparceling; newArray only allocates an
         * empty array of the given size.
         */
        public static final Creator<OrderGoodsBean> CREATOR = new Creator<OrderGoodsBean>() {
            @Override
            public OrderGoodsBean createFromParcel(Parcel in) {
                return new OrderGoodsBean(in);
            }

            @Override
            public OrderGoodsBean[] newArray(int size) {
                return new OrderGoodsBean[size];
            }
        };

        public int getOrder_id() {
            return order_id;
        }

        public int getOrder_goods_id() {
            return order_goods_id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getOption_title() {
            return option_title;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public String getPrice() {
            return price;
        }

        public String getTotal() {
            return total;
        }
    }
}
