/*
 * Holds OrderGoodsBean, an item's image, title, option title and price unit, passed between
 * Android components as a Parcelable. The Parcel constructor, writeToParcel and CREATOR work as
 * one unit and must change together.
 */
package com.obvinia.eweishop.bean.me.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

public class RefundResultBean extends BaseResponse {

    public static class OrderGoodsBean implements Parcelable {
        private String thumb;
        private String title;
        private String option_title;
        private String price_unit;

        /**
         * Reads the four strings in the same order writeToParcel writes them; a mismatch would put
         * values into the wrong fields.
         */
        protected OrderGoodsBean(Parcel in) {
            thumb = in.readString();
            title = in.readString();
            option_title = in.readString();
            price_unit = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumb);
            dest.writeString(title);
            dest.writeString(option_title);
            dest.writeString(price_unit);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field when unparceling; newArray only allocates an empty
         * array.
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
    }
}
