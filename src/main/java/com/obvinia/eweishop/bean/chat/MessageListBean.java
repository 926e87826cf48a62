/*
 * History page that Gson fills: last_id plus one ListBean per message. A body may carry text, an
 * image, a goods card or an order card. OrderBean extends GoodsBean, so an order card also has id,
 * title, thumb, price and getPrice.
 */
package com.obvinia.eweishop.bean.chat;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * 历史消息, 按 last_id 分页
 */
public class MessageListBean extends BaseResponse {
    public String last_id;
    public List<ListBean> list;

    public static class ListBean {
        public int id;
        public String nickname;
        public String avatar;
        public String msg_type;
        public String from_user;
        public String to_user;
        public String time;
        public int read;
        public BodyBean body;

        public static class BodyBean {
            public String text;
            public String image;
            public OrderBean order;
            public GoodsBean goods;

            public static class GoodsBean {
                public String id;
                public String title;
                public String thumb;
                public String price;

                public String getPrice() {
                    return price;
                }
            }

            public static class OrderBean extends GoodsBean {
                public String order_no;
                public String create_time;
                /**
                 * An int here, while ChatInitBean.FromDataBean keeps count as a String.
                 */
                public int count;
                public String status_text;
            }
        }
    }
}
