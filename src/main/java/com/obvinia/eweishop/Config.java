/*
 * Holds the app's shared settings as nested interfaces of constants, plus one mutable cache field
 * and one URL builder. ApiConfig forms every shop endpoint by putting SERVER_HOST, taken from
 * BuildConfig.HTTP_TEST, in front of a relative path, so the build's host decides where all of
 * them point. The other interfaces hold the string or int codes for order states, dispatch and
 * order types, login modes, coupon states and distributor level conditions. getVerifyImgUrl
 * combines ApiConfig values with the stored session id each time it is called.
 */
package com.obvinia.eweishop;

import com.obvinia.eweishop.utils.SpManager;

/**
 * description：公共配置
 */
public class Config {

    //TODO -----------------------------------全局配置-----------------------------------------------

    // true为开发的时候,false为产品出来时
    public interface AppConfig {
        /**
         * Interface fields are implicitly public static final, so this flag is a compile-time
         * constant that javac folds into any class that reads it.
         */
        boolean isDebug = true;
    }

    /**
     * This is a static class rather than an interface, so its field is not final. It can be
     * reassigned at runtime, and every reader in the process sees the latest assignment. It goes
     * back to its initializer whenever the process starts again.
     */
    public static class AppCache {
        public static int DISTRI_STATUS = -10;//用于判断是否是分销商
    }

    //TODO -----------------------------------API-----------------------------------------------
    public interface ApiConfig {

        //TODO -----------------------------------服务器地址-----------------------------------------------
        String SHOPID = BuildConfig.SHOP_ID;
        /**
         * BuildConfig.HTTP_TEST is a string literal, so SERVER_HOST and every concatenation below
         * are compile-time constants that javac inlines into calling classes. A class compiled
         * against an old host keeps that value until it is recompiled. The host ends in a slash,
         * so paths are appended without a leading one. For example, SERVER_HOST +
         * "shop/client/index" gives the host directly followed by shop/client/index.
         */
        String SERVER_HOST = BuildConfig.HTTP_TEST;
        /**
         * This is a relative path only: unlike the endpoints below it has no SERVER_HOST prefix,
         * and it places BuildConfig.CHAT_PATH_CODE between shop/wap/ and /chat/index.
         */
        String WEB_CHAT = "shop/wap/" + BuildConfig.CHAT_PATH_CODE + "/chat/index";

        //TODO -----------------------------------微信授权-----------------------------------------------
        String WX_LOGIN_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
        /**
         * Both WeChat OAuth URLs are absolute and point at api.weixin.qq.com, so they stay the
         * same whatever SERVER_HOST or flavor is built.
         */
        String WX_LOGIN_GET_INFO = "https://api.weixin.qq.com/sns/userinfo";

        //TODO -----------------------------------公共模块-----------------------------------------------
        String COMM_UPLOAD = SERVER_HOST + "utility/attachment/mobile/upload";
        String CHECK_UPDATE = SERVER_HOST + "shop/client/app-version/android";
        String GET_LOGIN_TYPE = SERVER_HOST + "shop/client/app/get-info";
        String GET_SHOP_SET = SERVER_HOST + "shop/client/get-shop-set";

        //TODO -----------------------------------物流-----------------------------------------------
        String UTILITY_EXPRESS_GET = SERVER_HOST + "utility/express/";

        //TODO -----------------------------------登录模块-----------------------------------------------
        String POST_LOGIN = SERVER_HOST + "shop/client/member/login";
        /**
         * The GET_ and POST_ prefixes in these names are only labels. Each constant is a plain
         * string, and nothing here enforces which HTTP method a caller uses.
         */
        String POST_REGISTER = SERVER_HOST + "shop/client/member/register";
        String POST_GET_CODE = SERVER_HOST + "shop/client/member/send";
        String POST_CHECK_CODE = SERVER_HOST + "shop/client/member/check-code";
        String POST_FORGET_PWD = SERVER_HOST + "shop/client/member/forget";
        String GET_WX_USER_INFO = SERVER_HOST + "shop/client/app/get-user-info";
        String GET_SESSION = SERVER_HOST + "shop/client/member/get-sessionid";//获取商城接口调用身份
        String POST_BIND_OR_CREATE = SERVER_HOST + "shop/client/member/bind-or-create";
        String POST_LOGOUT = SERVER_HOST + "shop/client/member/out-login";
        String POST_CHECK_LOGIN = SERVER_HOST + "shop/client/check-login";

        //TODO -----------------------------------聊天模块-----------------------------------------------
        String GET_CUSTOMER_LIST = SERVER_HOST + "shop/apps/customer/client/get-customer-list";//获取助理或客服列表
        String GET_CUSTOMER_INIT = SERVER_HOST + "shop/apps/customer/client/init";//获取客服名称 头像
        String GET_MESSAGE_LIST = SERVER_HOST + "shop/apps/customer/client/get-messages";

        //TODO 微信用户标识
        String GET_TOKEN = SERVER_HOST + "shop/client/member/get-token";
        String POST_CHECK_TOKEN = SERVER_HOST + "shop/client/app/check-checkLogin";

        //TODO -----------------------------------个人中心模块-----------------------------------------------
        String GET_MEMBER = SERVER_HOST + "shop/client/member/center";
        String POST_CHANGE_PWD = SERVER_HOST + "shop/client/member/change-password";

        //TODO -----------------------------------个人信息模块-----------------------------------------------
        String GET_MOBILE_INFO = SERVER_HOST + "shop/client/member/get-account-info";
        String GET_ACCOUNT_INFO = SERVER_HOST + "shop/client/member/information/edit";
        String GET_CHANGE_MOBILE = SERVER_HOST + "shop/client/member/change-mobile";
        String POST_UNBIND_WECHAT = SERVER_HOST + "shop/client/member/information/unbind";
        String GET_AGREEMENT = SERVER_HOST + "shop/client/member/get-agreement";

        //TODO -----------------------------------地址模块-----------------------------------------------
        String ADDRESS_LIST_GET = SERVER_HOST + "shop/client/member/center/address-list";
        String ADDRESS_DELETE_POST = SERVER_HOST + "shop/client/member/center/address-del";
        String ADDRESS_SAVEORMODIFY_POST = SERVER_HOST + "shop/client/member/center/save-address";
        String ADDRESS_DETAIL_GET = SERVER_HOST + "/shop/client/member/center/save-address";

        //TODO -----------------------------------首页模块-----------------------------------------------
        String GET_GOODS_LIST = SERVER_HOST + "shop/client/goods/list";
        String GET_APP_TEMPLATE = SERVER_HOST + "shop/apps/decorate/client/template/get";
        String GET_APP_INDEX = SERVER_HOST + "shop/client/index";
        String GET_APP_TEMPLATE_PAGE = SERVER_HOST + "shop/apps/decorate/client/template/page/get";
        String POST_INDEX_FORM_SUBMIT = SERVER_HOST + "shop/apps/decorate/client/template/form/submit";

        //TODO -----------------------------------秒杀模块-----------------------------------------------
        String GET_SECKILL_LIST = SERVER_HOST + "shop/apps/seckill/client/list"; //获取秒杀活动

        //TODO -----------------------------------分类模块-----------------------------------------------
        String CATEGROY_INDEX_GET = SERVER_HOST + "shop/client/goods/category/list";
        String GET_SEARCH_LIST = SERVER_HOST + "shop/client/goods/search-record";
        String POST_SEARCH_CLEAR = SERVER_HOST + "shop/client/goods/search-record/delete";

        //TODO -----------------------------------商品模块-----------------------------------------------
        String ITEM_DETAIL_GET = SERVER_HOST + "shop/client/goods/details";
        String ITEM_COMMENT_LIST_GET = SERVER_HOST + "shop/client/goods/details/get-comment-list";
        String ITEM_COMMENT_DETAIL_GET = SERVER_HOST + "shop/client/goods/details/get-comment-details";
        String ITEM_DETAIL_SKU_GET = SERVER_HOST + "/shop/client/goods/option";

        //TODO -----------------------------------购物车模块-----------------------------------------------
        String POST_CHANGE_TOTAL = SERVER_HOST + "shop/client/cart/change-total";
        String GET_CART_LIST = SERVER_HOST + "shop/client/cart/list";
        String CART_COUNT_GET = SERVER_HOST + "shop/client/cart/get-count";
        String CART_ADD_POST = SERVER_HOST + "shop/client/cart/change-total";
        String POST_CART_SELECT = SERVER_HOST + "shop/client/cart/select";
        String POST_CART_DELETE = SERVER_HOST + "/shop/client/cart/delete";

        //TODO -----------------------------------分销模块-----------------------------------------------
        String GET_DISTRIBUTION_POSTER = SERVER_HOST + "shop/apps/poster/client/commission";
        /**
         * Distributor endpoints live under shop/apps/commission/client, except the poster and form
         * ones, which sit under shop/apps/poster and shop/apps/form.
         */
        String GET_GOODS_POSTER = SERVER_HOST + "shop/apps/poster/client/goods";
        String GET_DISTRIBUTION = SERVER_HOST + "shop/apps/commission/client/register";  //申请分销商
        String GET_DISTRIBUTION_INDEX = SERVER_HOST + "shop/apps/commission/client/index"; //分销商中心
        String GET_FORWARD_DETAILED = SERVER_HOST + "shop/apps/commission/client/apply/list";//分销商申请提现记录
        String GET_FORWARD_DETAILS = SERVER_HOST + "shop/apps/commission/client/apply/detail";//分销商申请提现详情
        String GET_DISTRIBUTION_TEAM = SERVER_HOST + "shop/apps/commission/client/team/list";//获取分销商团队列表
        String GET_COMMISSION_TOTAL = SERVER_HOST + "shop/apps/commission/client/statistics"; //分销商佣金总量
        String GET_DISTRIBUTION_WORDS = SERVER_HOST + "shop/apps/commission/client/custom-style"; //分销商自定义文字样式
        String GET_WAIT_RECORDED = SERVER_HOST + "shop/apps/commission/client/accountopen/list";//等待记入列表
        String WAITRECORDED_DETAIL_GET = SERVER_HOST + "shop/apps/commission/client/accountopen/detail";//等待记入详情
        String GET_COMMISSION_FORM = SERVER_HOST + "shop/apps/form/client/commission/get";//申请分销商获取表单数据
        String POST_COMMISSION_FORM_SUBMIT = SERVER_HOST + "shop/apps/form/client/commission/submit";//申请分销商提交表单数据
        String GET_COMMISSION_RANK = SERVER_HOST + "shop/apps/commission/client/rank"; //获取佣金排行榜

        //TODO -----------------------------------结算模块-----------------------------------------------
        String ORDER_CONFIRM_GET = SERVER_HOST + "shop/client/order/create/confirm";//订单确认
        String ORDER_CONFIRM_STORE_LIST = SERVER_HOST + "shop/client/order/create/store-list";//门店列表
        String ORDER_CREATE_POST = SERVER_HOST + "shop/client/order/create";
        String GET_PAY_TYPE = SERVER_HOST + "shop/client/order/pay/list";
        String ORDER_PAY_POST = SERVER_HOST + "shop/client/order/pay";
        String ORDER_PAY_FINISH = SERVER_HOST + "shop/client/order/pay/finish";
        String ORDER_PAY_RESULT_GOODSRECOMMEND_POST = SERVER_HOST + "shop/client/goods/details/get-similarity-goods";

        //TODO -----------------------------------领券模块-----------------------------------------------
        String GET_COUNPON_LIST = SERVER_HOST + "shop/client/member/coupon/list";
        String GET_COUNPON = SERVER_HOST + "shop/client/member/coupon/get";
        String GET_COUNPON_RECEIVE_DETAIL = SERVER_HOST + "shop/client/member/coupon/get-details";
        String GET_COUNPON_DETAIL = SERVER_HOST + "shop/client/member/coupon/detail";

        //TODO -----------------------------------消息模块-----------------------------------------------
        String ACTIVITY_REWARDS = SERVER_HOST + "shop/client/activity/reward-message";

        //TODO -----------------------------------订单模块-----------------------------------------------
        String GET_ORDER_LIST = SERVER_HOST + "shop/client/order/list";
        String GET_ORDER_DETAIL = SERVER_HOST + "shop/client/order/detail";
        String POST_ORDER_CANCEL = SERVER_HOST + "shop/client/order/close";
        String POST_ORDER_DELETE = SERVER_HOST + "shop/client/order/delete";
        String POST_ORDER_CONFIRM = SERVER_HOST + "shop/client/order/receive";
        String GET_LOGISTIC_LIST = SERVER_HOST + "shop/client/order/express"; //获取全部物流
        String GET_LOGISTIC_DETAIL = SERVER_HOST + "shop/client/order/package-express";  //获取单个物流公司物流信息
        String ORDER_USER_COMMENT_LIST_POST = SERVER_HOST + "/shop/client/order/none-evaluate"; //未评价商品列表
        String ORDER_USER_COMMENT_WRITE_POST = SERVER_HOST + "shop/client/order/comment"; //用户多商品评价
        String ORDER_USER_COMMENT_LIST_GET = SERVER_HOST + "shop/client/member/center/comment-list"; //我的评价列表
        String ORDER_COMMENT_LIST_GET = SERVER_HOST + "shop/client/order/comment-list"; //订单已评价列表

        //TODO -----------------------------------维权模块-----------------------------------------------
        String ORDER_REFUND_LIST = SERVER_HOST + "shop/client/order/refund/list"; // 获取维权订单列表
        String REFUND_SEND_POST = SERVER_HOST + "shop/client/order/refund/send"; // 订单维权 设置退货物流
        String REFUND_RECEIVER_POST = SERVER_HOST + "shop/client/order/refund/receive"; //确认收货
        String ORDER_REFUND_DETAIL = SERVER_HOST + "shop/client/order/refund/one"; //获取退款单详情
        String ORDER_REFUND_CALCEL_DETAIL_POST = SERVER_HOST + "shop/client/order/refund/cancel"; //撤销维权
        String ORDER_REFUND = SERVER_HOST + "shop/client/order/refund/apply"; // 申请退款/退货退款
        String ORDER_REFUND_RESUBMIT = SERVER_HOST + "shop/client/order/refund/reapply"; // 再次提交维权申请
        String POST_ITEM_FORM_SUBMIT = SERVER_HOST + "shop/apps/form/client/goods/submit"; //商品表单数据提交

        //TODO -----------------------------------拼团模块-----------------------------------------------
        String GROUP_GOODS_LIST_GET = SERVER_HOST + "shop/apps/groups/client/list";
        String GROUP_GOODS_DETAIL_GET = SERVER_HOST + "shop/apps/groups/client/goods/details";
        String GROUP_GOODS_SKU = SERVER_HOST + "shop/apps/groups/client/goods/get-option";
        String GROUP_ORDER_DETAIL_GET = SERVER_HOST + "shop/apps/groups/client/team";
        String GROUP_ORDER_CONFIRM_POST = SERVER_HOST + "shop/apps/groups/client/order/confirm";
        String GROUP_LIST_OF_GOODS = SERVER_HOST + "shop/apps/groups/client/team/list";

        //TODO -----------------------------------朋友圈模块-----------------------------------------------
        String GET_WX_MOMENT_LIST = SERVER_HOST + "shop/apps/moments/client/list";
        String GET_WX_CIRCLE_ASSETS = SERVER_HOST + "shop/apps/moments/client/get";

        //TODO -----------------------------------浏览记录模块-----------------------------------------------
        String GET_FOOTPRINT = SERVER_HOST + "shop/client/member/footprint";
        String POST_FOOTPRINT_CLEAN = SERVER_HOST + "shop/client/member/footprint/delete-all";
        String POST_FOOTPRINT_DELETE = SERVER_HOST + "shop/client/member/footprint/delete";

        //TODO -----------------------------------余额和积分业务模块-----------------------------------------------
        String GET_BALANCE_SCORE = SERVER_HOST + "shop/client/member/finance-log/list";
        String GET_RECHARGE_TYPE = SERVER_HOST + "shop/client/member/recharge";
        String POST_MEMBER_RECHARGE = SERVER_HOST + "shop/client/member/recharge/pay";
        String GET_RECHARGE_COUPON = SERVER_HOST + "shop/client/member/recharge/do";

        //TODO -----------------------------------提现模块-----------------------------------------------
        String GET_WITHDRAW_INFO = SERVER_HOST + "shop/apps/commission/client/withdraw/get";
        /**
         * These withdraw endpoints are for commission. Balance withdrawals use the separate
         * shop/client/member/withdraw paths in the bank card group below, so the two must not be
         * swapped.
         */
        String POST_WITHDRAW = SERVER_HOST + "shop/apps/commission/client/withdraw/submit";

        //TODO -----------------------------------分销等级模块-----------------------------------------------
        String GET_DISTRI_LEVEL_LIST = SERVER_HOST + "shop/apps/commission/client/index/get-info"; //获取可用等级列表
        String GET_DISTRI_LEVEL_INFO = SERVER_HOST + "shop/apps/commission/client/index/get-level-info"; //获取等级信息
        String GET_DIS_ORDER = SERVER_HOST + "shop/apps/commission/client/order/list"; //分销商订单列表
        String GET_DIS_ORDER_DETAIL = SERVER_HOST + "shop/apps/commission/client/order/detail"; //分销商订单详情

        //TODO -----------------------------------银行卡模块-----------------------------------------------
        String BALANCE_WITHDRAW_SETTING = SERVER_HOST + "shop/client/member/withdraw/get";//余额提现设置
        /**
         * The bank list comes from the commission withdraw path, even though it is grouped with
         * the balance endpoints.
         */
        String GET_BANKLIST = SERVER_HOST + "shop/apps/commission/client/withdraw/bank-list";//获取银行列表数据
        String BALANCE_WITHDRAW = SERVER_HOST + "shop/client/member/withdraw/submit";//余额提现
        String BALANCE_WITHDRAW_HISTORY = SERVER_HOST + "shop/client/member/withdraw/list";//余额提现记录
    }

    /*
    * 全局常量
    * */
    public interface GlobalConstants {
        /**
         * These are key strings. Code that writes a value under one and code that reads it must
         * use the same constant, or the lookup finds nothing.
         */
        String WEB_PARAMS = "web_params"; //h5传递参数
        String GOODS_DETAIL = "goods_detail";
    }

    /*
    * 订单状态
    * */
    public interface OrderAskConfig {
        /**
         * ORDER_STATUS_ALL is the four-character string "null", not a Java null.
         * DistributionOrderConfig.DIS_ORDER_STATUS_ALL uses a real null instead, so the two "all"
         * values behave differently and cannot be swapped.
         */
        String ORDER_STATUS_ALL = "null"; //全部
        String ORDER_STATUS_CANCEL = "-1"; //已取消
        String ORDER_STATUS_HELP_COMPLETE = "-2"; //维权完成
        String ORDER_STATUS_WAIT_PAY = "0"; //待付款
        String ORDER_STATUS_WAIT_SEND = "1"; //待发货
        String ORDER_STATUS_WAIT_TAKE = "2"; //待收货
        /**
         * Statuses are strings, and this one is "1.5". Integer.parseInt would throw
         * NumberFormatException on it. Double.parseDouble accepts every status except the "null"
         * entry, which also throws.
         */
        String ORDER_STATUS_WAIT_TAKE_SELF = "1.5"; //待取货
        String ORDER_STATUS_COMPLETE = "3"; //已完成
    }

    /*
    * 分销等级条件展示形式
    * 
    * */
    public interface DistriLevelConditionConfig {
        int CONDITIONS_LIST = 0; //列表形式
        int CONDITIONS_NUM = 1;//数字形式
    }

    /*
    * 分销等级条件类型
    * */
    public interface DistriLevelConditionTypeConfig {
        /**
         * These are the list-form keys. The numeric group reuses order_money, order_count,
         * child_agent_count and child_count with an _1 suffix. For example, a
         * startsWith("order_money") check matches both order_money and order_money_1, so keys must
         * be compared whole.
         */
        String CONDITIONS_TYPE_ORDER_MONEY = "order_money";
        String CONDITIONS_TYPE_GOODS_IDS = "goods_ids";
        String CONDITIONS_TYPE_CHILD_AGENT_COUNT = "child_agent_count";
        String CONDITIONS_TYPE_CHILD_COUNT = "child_count";
        String CONDITIONS_TYPE_ORDER_COUNT = "order_count";
        //数字型条件
        String CONDITIONS_TYPE_ORDER_MONEY_1 = "order_money_1";
        String CONDITIONS_TYPE_ORDER_COUNT_1 = "order_count_1";
        /**
         * withdraw_money, self_order_money and self_order_count exist only as numeric conditions
         * and have no list-form counterpart.
         */
        String CONDITIONS_TYPE_WITHDRAW_MONEY = "withdraw_money";
        String CONDITIONS_TYPE_CHILD_AGENT_COUNT_1 = "child_agent_count_1";
        String CONDITIONS_TYPE_CHILD_COUNT_1 = "child_count_1";
        String CONDITIONS_TYPE_SELF_ORDER_MONEY = "self_order_money";
        String CONDITIONS_TYPE_SELF_ORDER_COUNT = "self_order_count";

    }

    /*
    * 分销商订单状态
    * */

    public interface DistributionOrderConfig {
        /**
         * This is a real null. String concatenation turns it into the text null, and calling
         * equals on this constant throws NullPointerException. Comparisons must call equals on the
         * other operand or test for null first.
         */
        String DIS_ORDER_STATUS_ALL = null;//分销商订单状态-全部
        String DIS_ORDER_STATUS_WAIT_PAY = "0";//分销商订单状态-待付款
        String DIS_ORDER_STATUS_WAIT_SEND = "1";//分销商订单状态-待发货
        String DIS_ORDER_STATUS_WAIT_TAKE = "2";//分销商订单状态-待收货
        String DIS_ORDER_STATUS_COMPLETE = "3";//分销商订单状态-已完成
    }

    /*
    *
    * 配送方式配置
    * */
    public interface OrderDispatchTypeConfig {
        /**
         * Dispatch codes are the strings "0" to "3", and "0" stands for no method chosen.
         */
        String ORDER_DISPATCH_NULL = "0"; //0是未选择
        String ORDER_DISPATCH_EXPRESS = "1"; //1是快递发货
        String ORDER_DISPATCH_TAKESELF = "2"; //2到店取货
        String ORDER_DISPATCH_CITY = "3"; //3同城配送
    }

    /*
  *   订单类型配置
  * */
    public interface OrderTypeConfig {
        /**
         * Order types run "1" to "5" and share values with the status and dispatch codes. A value
         * on its own does not show which set it belongs to.
         */
        String ORDER_TYPE_NORMAL = "1"; //普通订单
        String ORDER_TYPE_FICTITIOUS = "2"; //虚拟订单
        String ORDER_TYPE_KALMAN = "3";
        String ORDER_TYPE_APPOINTMENT = "4"; //预约订单
        String ORDER_TYPE_WRITEOFF = "5";//核销订单
    }


    /*
    *    登录方式
    * */
    public interface LoginMode {
        /**
         * "3" covers every login mode that is neither phone nor WeChat.
         */
        String LOGIN_MODE_PHONE = "1"; //手机号
        String LOGIN_MODE_WECHAT = "2"; //微信
        String LOGIN_MODE_OTHER = "3"; //其他

    }

    /*
               *   优惠卷状态
     * */

    public interface CouponConfig {
        /**
         * Coupon states are ints, unlike the string order codes, so they compare with == rather
         * than equals.
         */
        int COUPON_STATUS_USE = 0; //可使用
        int COUPON_STATUS_USED = 1; //已使用
        int COUPON_STATUS_FAILD = 2; //已失效
    }



    /*
    * 聊天模块信息
    * */
    public interface ChatConfig {
        String CHAT_URL = "wss://203.0.113.10:8292/websocket";
        String VERIFY_URI = "/auth/verify";
        String SEND_HEART_BEAT_URI = "/heartbeat";
        String SEND_MESSAGE_URI = "/service/send_message";
        String SUBMIT_COMMENT_URI = "/submit_comment";
        /**
         * SHOP_ID here is fixed and separate from ApiConfig.SHOPID, which comes from the build.
         * Being Integer rather than int, these two are not compile-time constants and are not
         * inlined. Compare them with equals: 211 lies outside the -128 to 127 range that
         * Integer.valueOf always caches, so two boxed 211 values may fail ==.
         */
        Integer SHOP_ID = 211;
        Integer CLIENT_TYPE = 2;
    }

    /*
    * 微信配置
    * */
    public interface WxConfig {
        /**
         * This is the same BuildConfig.WX_APPID that WXPayEntryActivity passes to
         * WXAPIFactory.createWXAPI. Both read one field, so the ID here and the one in the pay
         * callback stay identical.
         */
        String APP_ID = BuildConfig.WX_APPID;
    }

    /*
   * app风格配置
   * */
    public interface AppStyle {
        /**
         * Every style name shares the es-style- prefix and differs only in its color suffix.
         */
        String STYLE_RED = "es-style-red";
        String STYLE_GREEN = "es-style-green";
        String STYLE_PINK = "es-style-pink";
        String STYLE_BLUE = "es-style-blue";
        String STYLE_ORANGE = "es-style-orange";
        String STYLE_GOLD = "es-style-gold";
    }

    /**
     * 生成图片验证码
     *
     * @param width  验证图片宽度
     * @param height 验证图片高度
     * @param action 验证码用途
     * @return 图片验证码地址
     */
    public static String getVerifyImgUrl(String width, String height, String action) {
        // Builds a GET URL by plain concatenation: the host, the get-img-code path,
        // client-type=app, the session id read from SpManager at call time, the shop id from the
        // build, the three arguments, and the current time in milliseconds. With width "120",
        // height "40" and action "login", the query ends in
        // &shop-id=31&width=120&height=40&action=login&time= followed by the clock value. Nothing
        // is URL-encoded, and a null argument appears as the text null. The time parameter makes
        // each call's URL different, so a cached image is not reused.
        return ApiConfig.SERVER_HOST + "shop/client/member/get-img-code" + "?" + "client-type=app&session-id=" + SpManager.getSessionId() + "&shop-id=" + ApiConfig.SHOPID + "&width=" + width + "&height=" + height + "&action=" + action + "&time=" + System.currentTimeMillis();
    }
}
