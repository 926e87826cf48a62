/*
 * Opens the shop's customer-service chat as a web page inside Tencent's WebView and bridges the
 * page to native image picking. start builds the chat URL from the caller's source type and id,
 * onCreate loads that URL with shop headers, and setWebView configures the view and registers a
 * JavaScript object named app. When the page calls callNativeImage, the activity opens a
 * single-image picker. onActivityResult then hands the compressed file to handImageSelect, which
 * Base64-encodes it and returns it to the page through callJsImage. callBackward lets the page
 * close the activity.
 */
package com.obvinia.eweishop.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ConvertUtils;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.utils.SpManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服聊天页面：根据来源（商品、订单、其它页面）拼接聊天地址
 */
@Route(path = "/chat/index")
public class ChatActivity extends AppCompatActivity {

    /**
     * These are the source types for start: goods and order attach the id, while TYPE_OTHER and
     * any other value fall to the shop-page branch, which uses a title instead.
     */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_ORDER = 2;
    public static final int TYPE_OTHER = 3;

    public static void start(Context context, int type, String id, String... titles) {
        Intent intent = new Intent(context, ChatActivity.class);
        Uri uri = Uri.parse("https://app.shop.example/");
        // appendEncodedPath inserts the segment unencoded, so the '#' and the route after it stay
        // literal, and the query parameters added below land after the '#' in the final string.
        Uri.Builder builder = Uri.withAppendedPath(uri, "").buildUpon()
                .appendEncodedPath("shop/wap/zqry2n3z60x7-qu8R#/chat/index");
        if (type == TYPE_GOODS) {
            builder.appendQueryParameter("from", "goods").appendQueryParameter("goods_id", id);
        } else if (type == TYPE_ORDER) {
            builder.appendQueryParameter("from", "order").appendQueryParameter("order_id", id);
        } else {
            // With no titles given, title stays empty; in this branch the id is ignored and only
            // the first title is used.
            String title = "";
            if (titles != null && titles.length > 0) {
                title = titles[0];
            }
            builder.appendQueryParameter("from", "shop_page").appendQueryParameter("title", title);
        }
        // The finished URL travels in the intent under PARAM_URL and is read back in onCreate.
        intent.putExtra(PARAM_URL, builder.build().toString());
        context.startActivity(intent);
    }

    public static final String PARAM_URL = "param_url";
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(PARAM_URL);
        // Opening the route without start, or with an empty URL, falls back to the shop-page chat
        // with the title 首页.
        if (TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse("https://app.shop.example/");
            url = Uri.withAppendedPath(uri, "").buildUpon()
                    .appendEncodedPath("shop/wap/zqry2n3z60x7-qu8R#/chat/index")
                    .appendQueryParameter("from", "shop_page").appendQueryParameter("title", "首页").build().toString();
        }
        Log.d("ChatActivity", "web url = " + url);
        setContentView(R.layout.activity_chat_web);
        webView = findViewById(R.id.chat_web);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        // The refresh listener is registered but the layout is disabled, so the pull gesture never
        // triggers a reload.
        swipeRefreshLayout.setEnabled(false);
        setWebView();
        Map<String, String> headers = new HashMap<>();
        // The session id is sent only when the URL's scheme and host match the shop base, so it is
        // not attached to requests for another host.
        if (isShopUrl(url)) {
            headers.put("session-id", SpManager.getSessionId());
        }
        headers.put("client-type", "app");
        headers.put("shop-id", Config.ApiConfig.SHOPID);
        webView.loadUrl(url, headers);
    }

    /**
     * setting webView
     * 1. setting client
     * 2. setting settings etc.
     * 3. addJavaScriptInterface
     */
    private void setWebView() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Forwards the newer request-object callback to the string overload, which returns
                // null, so every resource loads normally.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return null;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setAllowContentAccess(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAppCacheEnabled(true);
        // Password and form-data saving are off, while JavaScript stays on because the bridge
        // below is called from page script.
        webViewSettings.setSavePassword(false);
        webViewSettings.setSaveFormData(false);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        addWebViewInterface();
    }

    private void addWebViewInterface() {
        // Both methods are exposed to page script as app.callNativeImage and app.callBackward;
        // only methods marked @JavascriptInterface can be reached from the page.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callNativeImage() {
                selectPic();
            }

            @JavascriptInterface
            public void callBackward() {
                finish();
            }

        }, "app");
    }

    private boolean isShopUrl(String url) {
        Uri base = Uri.parse("https://app.shop.example/");
        Uri target = Uri.parse(url);
        // Compares scheme and host case-insensitively and ignores port and path; a relative URL
        // has a null scheme and returns false.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
    }

    private void callJsImg(String base64, String ext) {
        // Base64 text has no quotes, so it fits inside the single-quoted literal; a null ext is
        // concatenated as the text null, and the result callback is empty.
        webView.evaluateJavascript("javascript:callJsImage('" + base64 + "','" + ext + "')", value -> {});
    }


    private String getExt(String s) {
        // Takes the text after the last dot of the whole path: /a/b.jpg gives jpg, and a path with
        // no dot gives null.
        int dot = s.lastIndexOf(".");
        if (dot != -1) {
            return s.substring(dot + 1);
        } else {
            return null;
        }
    }

    public void handImageSelect(List<LocalMedia> list) {
        // Only the first selection's compressed path is read, since the picker is configured with
        // compress(true).
        String imgPath = list.get(0).getCompressPath();

        try {
            String ext = getExt(imgPath);
            InputStream inputStream = new FileInputStream(imgPath);
            byte[] bytes = ConvertUtils.inputStream2Bytes(inputStream);
            // NO_CLOSE does not turn off line wrapping, so the encoder still inserts newlines
            // every 76 characters; the next line strips them so the string stays on one JavaScript
            // line.
            String encode = Base64.encodeToString(bytes, Base64.NO_CLOSE);
            String base64Img = encode.replaceAll("\r|\n", "");
            callJsImg(base64Img, ext);
            Log.e("base64", "handImageSelect: " + base64Img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a single-image picker with camera and compression; the result comes back to
     * onActivityResult under request code PictureConfig.CHOOSE_REQUEST.
     */
    private void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_ylink_style)//主题样式设置
                .selectionMode(PictureConfig.SINGLE)// 单选模式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)//自由裁剪
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(false) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a successful result and the request code from selectPic are required, so a
        // cancel or an empty selection sends nothing to the page.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                handImageSelect(selectList);
            }
        }
    }
}
