/*
 * Member-account endpoints covering the session, shop settings, profile, addresses, login and
 * registration with SMS codes, WeChat login and binding, password and phone changes, and logout.
 * Most methods copy their arguments into a fresh HashMap under the server's key names and hand it
 * to RxUtils.request with a fixed URL and bean class. checkLogin instead builds an OkGo POST
 * itself, sets its own headers and emits the raw response text. Boolean arguments are encoded as
 * the strings "1" or "0".
 */
package com.obvinia.eweishop.api.nav.member;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.ShopSetBean;
import com.obvinia.eweishop.bean.me.AccountInfoEntity;
import com.obvinia.eweishop.bean.me.AddressBean;
import com.obvinia.eweishop.bean.me.AddressDetailBean;
import com.obvinia.eweishop.bean.me.AgreementBean;
import com.obvinia.eweishop.bean.me.LoginBean;
import com.obvinia.eweishop.bean.me.MemberEntity;
import com.obvinia.eweishop.bean.me.MobileInfoBean;
import com.obvinia.eweishop.bean.me.PhoneBindBean;
import com.obvinia.eweishop.bean.me.SessionBean;
import com.obvinia.eweishop.bean.me.VerifyCodeBean;
import com.obvinia.eweishop.bean.me.WxUserInfoBean;
import com.obvinia.eweishop.bean.wxlogin.WxAccessTokenBean;
import com.obvinia.eweishop.bean.wxlogin.WxLoginInfoBean;
import com.obvinia.eweishop.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceApi {

    /**
     * 获取 session id
     */
    public static Observable<SessionBean> getSession() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/get-sessionid", SessionBean.class);
    }

    public static Observable<ShopSetBean> getShopSet() {
        // Math.random() * 100 is a double in [0, 100) appended as text, for example
        // "?random=57.3829...", so two calls almost never request the same URL string.
        String url = "https://shop.example/shop/client/get-shop-set?random=" + Math.random() * 100;
        return RxUtils.request(HttpMethod.GET, url, ShopSetBean.class);
    }

    /**
     * 获取账户信息
     */
    public static Observable<AccountInfoEntity> getAccountInfo(String default_id) {
        Map<String, String> params = new HashMap<>();
        // The argument is sent under the key id. editAccountInfo uses this same URL with POST to
        // save changes, so the HTTP method alone separates reading from writing.
        params.put("id", default_id);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/information/edit", AccountInfoEntity.class, params);
    }

    /**
     * 修改账户信息
     *
     * @param id       账户id
     * @param gender   性别
     * @param birthday 生日
     * @param avatar   头像
     * @param nick     昵称
     * @param name     真实名称
     */
    public static Observable<BaseResponse> editAccountInfo(String id, String gender, String birthday, String avatar, String nick, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Server keys differ from the parameter names here: gender goes out as sex, nick as
        // nickname and name as realname. All six keys are put into the map even when a value is
        // null.
        params.put("sex", gender);
        params.put("birthday", birthday);
        params.put("avatar", avatar);
        params.put("nickname", nick);
        params.put("realname", name);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/information/edit", BaseResponse.class, params);
    }

    /**
     * 获取个人中心信息
     */
    public static Observable<MemberEntity> getMember() {
        // An empty map is passed instead of using the three-argument overload, so the request
        // carries no form parameters of its own.
        HashMap<String, String> map = new HashMap<String, String>();
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/center", MemberEntity.class, map);
    }

    /**
     * The caller builds the whole address form. doGetAddressDetailById sends a GET to the same
     * save-address path to read one address back by address_id.
     */
    public static Observable<BaseResponse> doAddressSaveOrModify(Map<String, String> paramsMap) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/center/save-address", BaseResponse.class, paramsMap);
    }

    public static Observable<AddressBean> getAddressList(Map<String, String> map) {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/center/address-list", AddressBean.class, map);
    }

    public static Observable<BaseResponse> doAddressDeleteById(String addressId) {
        Map<String, String> params = new HashMap<>();
        // Deletion keys the address on id, while the detail lookup below keys the same address on
        // address_id.
        params.put("id", addressId);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/center/address-del", BaseResponse.class, params);
    }

    public static Observable<AddressDetailBean> doGetAddressDetailById(String address_id) {
        Map<String, String> params = new HashMap<>();
        params.put("address_id", address_id);
        return RxUtils.request(HttpMethod.GET, "https://shop.example//shop/client/member/center/save-address", AddressDetailBean.class, params);
    }

    /**
     * 调用登录接口
     */
    public static Observable<LoginBean> login(String account, String pwd, String code, boolean isAuth) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", account);
        map.put("password", pwd);
        map.put("code", code);
        // is_app is always "1" from this client. isAuth maps to authorization, so true sends "1"
        // and false sends "0".
        map.put("is_app", "1");
        map.put("authorization", !isAuth ? "0" : "1");
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/login", LoginBean.class, map);
    }

    public static Observable<WxLoginInfoBean> getLoginTypeInfo() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/app/get-info", WxLoginInfoBean.class);
    }

    /**
     * 获取验证码
     */
    public static Observable<VerifyCodeBean> getCode(String action, String mobile, String captcha,
                                                     String bind_mobile, boolean disregard_exist) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", action);
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        map.put("bind_mobile", bind_mobile);
        // disregard_exist becomes "1" when true and "0" when false. captcha and bind_mobile are
        // put into the map as given, including null.
        map.put("disregard_exist", disregard_exist ? "1" : "0");
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/send", VerifyCodeBean.class, map);
    }

    /**
     * 验证手机号
     */
    public static Observable<MobileInfoBean> getMobileInfo(String mobile) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/client/member/get-account-info", MobileInfoBean.class, map);
    }

    /**
     * 获取协议内容
     */
    public static Observable<AgreementBean> getAgreement() {
        // Uses POST with no parameters, unlike most read-only lookups in this class, which use
        // GET.
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/get-agreement", AgreementBean.class);
    }

    /**
     * 验证验证码
     */
    public static Observable<BaseResponse> checkCode(String code, String mobile) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("mobile", mobile);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/check-code", BaseResponse.class, map);
    }

    /**
     * 注册接口
     */
    public static Observable<BaseResponse> register(String mobile, String pwd, String cfm_pwd, String code, boolean isAuth) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("password", pwd);
        map.put("confirm_password", cfm_pwd);
        // Registration marks its origin with source="app", whereas login and bindOrCreate send
        // is_app="1". isAuth again becomes authorization "1" or "0".
        map.put("source", "app");
        map.put("code", code);
        map.put("authorization", isAuth ? "1" : "0");
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/register", BaseResponse.class, map);
    }

    /**
     * 忘记密码
     */
    public static Observable<BaseResponse> forgetPwd(String mobile, String pwd, String cfm_pwd, String code, boolean isAuth) {
        // Uses the same key set as register except that no source key is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("password", pwd);
        map.put("confirm_password", cfm_pwd);
        map.put("code", code);
        map.put("authorization", isAuth ? "1" : "0");
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/forget", BaseResponse.class, map);
    }

    /**
     * 退出登录
     */
    public static Observable<BaseResponse> logout() {
        // Takes no parameters, and this method does not touch SpManager, so clearing any locally
        // stored session is up to the caller.
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/out-login", BaseResponse.class);
    }

    /**
     * 通过微信授权的code获取access_token
     */
    public static Observable<WxAccessTokenBean> getWxAccess(String appid, String secret, String code, String grant_type) {
        // Calls WeChat's public OAuth endpoint directly rather than the shop server, exchanging
        // the authorization code for an access token. grant_type comes from the caller instead of
        // being fixed here.
        Map<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("secret", secret);
        params.put("code", code);
        params.put("grant_type", grant_type);
        return RxUtils.request(HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token", WxAccessTokenBean.class, params);
    }

    /**
     * bindOrCreate 绑定手机号 创建账户
     *
     * @param mobile_exist  有账号
     * @param member_exist  有会员
     * @param mobile        手机号
     * @param password      密码
     * @param confirm_pwd   确认密码
     */

    public static Observable<PhoneBindBean> bindOrCreate(String mobile_exist, String member_exist, String mobile, String password, String confirm_pwd, boolean authorization) {
        // mobile_exist and member_exist arrive as preformatted strings. The boolean authorization
        // becomes "1" or "0", and is_app is fixed at "1" as in login.
        Map<String, String> params = new HashMap<>();
        params.put("mobile_exist", mobile_exist);
        params.put("member_exist", member_exist);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("confirm_password", confirm_pwd);
        params.put("is_app", "1");
        params.put("authorization", !authorization ? "0" : "1");
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/bind-or-create", PhoneBindBean.class, params);
    }

    /**
     * 微信用户信息
     */
    public static Observable<WxUserInfoBean> getWxUserInfo(String code) {
        Map<String, String> params = new HashMap<>();
        // Here the WeChat code goes to the shop server, unlike getWxAccess, which sends it to
        // WeChat itself.
        params.put("code", code);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/app/get-user-info", WxUserInfoBean.class, params);
    }

    /**
     * checkToken 检查token
     */
    public static Observable<BaseResponse> checkToken(String token, String first) {
        Map<String, String> params = new HashMap<>();
        // token and first are sent as the given strings, and the reply is parsed as a plain
        // BaseResponse.
        params.put("token", token);
        params.put("first", first);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/app/check-checkLogin", BaseResponse.class, params);
    }

    /**
     * 检查登录状态，返回原始响应文本
     */
    public static Observable<String> checkLogin(String seesion_id) {
        HttpHeaders headers = new HttpHeaders();
        // The headers are built by hand because this request does not go through RxUtils: shop-id
        // comes from Config.ApiConfig.SHOPID and client-type is fixed to "app".
        headers.put("shop-id", Config.ApiConfig.SHOPID);
        headers.put("client-type", "app");
        // The session-id header is added only when SpManager.getSessionId() returns non-null.
        if (SpManager.getSessionId() != null) {
            headers.put("session-id", seesion_id);
        }
        // params is empty, so the POST carries only the headers. StringConvert with ObservableBody
        // makes the Observable emit the response body as unparsed text instead of a bean.
        Map<String, String> params = new HashMap<>();
        return OkGo.<String>post("https://shop.example/shop/client/check-login")
                .params(params).headers(headers).converter(new StringConvert()).adapt(new ObservableBody<>());
    }

    /***
     * 解绑微信授权
     */
    public static Observable<BaseResponse> unbindWechat() {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/information/unbind", BaseResponse.class);
    }

    /**
     * 修改密码
     *
     * @param password         原密码
     * @param new_password     新密码
     * @param confirm_password 确认密码
     */
    public static Observable<BaseResponse> changePwd(String password, String new_password, String confirm_password) {
        Map<String, String> params = new HashMap<>();
        // All three values are sent as given; this method does not check that new_password matches
        // confirm_password.
        params.put("password", password);
        params.put("new_password", new_password);
        params.put("confirm_password", confirm_password);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/change-password", BaseResponse.class, params);
    }

    /**
     * 修改手机号
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public static Observable<BaseResponse> changeMobile(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        // The mobile argument is sent under the key new_mobile.
        params.put("new_mobile", mobile);
        params.put("code", code);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/client/member/change-mobile", BaseResponse.class, params);
    }
}
