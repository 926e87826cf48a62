/*
 * Displays a text page whose title and HTML body arrive as Intent extras from start. initView sets
 * the window title and renders the body with Html.fromHtml, so tags become styled spans rather
 * than literal text.
 */
package com.obvinia.eweishop.module.protocol;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.module.base.BaseActivity;

/**
 * 显示协议正文 (服务器给出的 html)
 */
public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        // The literal keys "title" and "content" must match the ones read in initView.
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        tvContent.setText(Html.fromHtml(getIntent().getStringExtra("content")));
    }

    @Override
    protected void initData() throws NullPointerException {
    }
}
