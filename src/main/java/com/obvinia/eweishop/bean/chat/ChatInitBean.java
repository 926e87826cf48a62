/*
 * Extends BaseResponse with three top-level objects that Gson fills from the chat start-up answer.
 * Each nested bean that implements Parcelable does so by hand. Its writeToParcel writes fields in
 * exactly the order its Parcel constructor reads them back, so adding or moving a field means
 * changing both. SettingsBean carries only the shop's name and attachment_root across a Parcel,
 * not the rest of ShopBean.
 */
package com.obvinia.eweishop.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

/**
 * 客服初始化: 当前会员, 咨询的商品/订单, 店铺设置
 */
public class ChatInitBean extends BaseResponse {
    public MemberBean member;
    public FromDataBean from_data;
    public SettingsBean settings;

    public static class MemberBean implements Parcelable {
        public int id;
        public String nickname;
        public String avatar;

        /**
         * No-arg constructor, kept alongside the Parcel one so the bean can also be built without
         * a Parcel.
         */
        public MemberBean() {
        }

        /**
         * Reads an int and then two strings, the same order writeToParcel writes them.
         */
        protected MemberBean(Parcel in) {
            id = in.readInt();
            nickname = in.readString();
            avatar = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(nickname);
            dest.writeString(avatar);
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild the object from a Parcel.
         */
        public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
            @Override
            public MemberBean createFromParcel(Parcel in) {
                return new MemberBean(in);
            }

            @Override
            public MemberBean[] newArray(int size) {
                return new MemberBean[size];
            }
        };
    }

    /**
     * 商品或订单
     */
    public static class FromDataBean implements Parcelable {
        /**
         * Every field is a String, including price and count.
         */
        public String id;
        public String title;
        public String thumb;
        public String price;
        public String order_no;
        public String create_time;
        public String count;
        public String status_text;

        public FromDataBean() {
        }

        /**
         * Eight strings in the same order as writeToParcel; one field moved on either side shifts
         * all the rest.
         */
        protected FromDataBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            thumb = in.readString();
            price = in.readString();
            order_no = in.readString();
            create_time = in.readString();
            count = in.readString();
            status_text = in.readString();
        }

        public String getPrice() {
            return price;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(thumb);
            dest.writeString(price);
            dest.writeString(order_no);
            dest.writeString(create_time);
            dest.writeString(count);
            dest.writeString(status_text);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FromDataBean> CREATOR = new Creator<FromDataBean>() {
            @Override
            public FromDataBean createFromParcel(Parcel in) {
                return new FromDataBean(in);
            }

            @Override
            public FromDataBean[] newArray(int size) {
                return new FromDataBean[size];
            }
        };
    }

    public static class SettingsBean implements Parcelable {
        public ShopBean shop;
        /**
         * 图片地址前缀
         */
        public String attachment_root;

        public SettingsBean() {
        }

        protected SettingsBean(Parcel in) {
            // A fresh ShopBean is always made, so shop is non-null after unparcelling and holds
            // only the name.
            shop = new ShopBean();
            shop.name = in.readString();
            attachment_root = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // shop is dereferenced without a check, so it must be set before the bean is written
            // to a Parcel.
            dest.writeString(shop.name);
            dest.writeString(attachment_root);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SettingsBean> CREATOR = new Creator<SettingsBean>() {
            @Override
            public SettingsBean createFromParcel(Parcel in) {
                return new SettingsBean(in);
            }

            @Override
            public SettingsBean[] newArray(int size) {
                return new SettingsBean[size];
            }
        };

        /**
         * Not Parcelable itself; only name crosses a Parcel, written by SettingsBean.
         */
        public static class ShopBean {
            public String name;
        }
    }
}
