/*
 * Opens an image viewer that fills the screen. start puts the URL in the Intent and launches with
 * a scale-up animation whose starting rectangle is the tapped view's own bounds. initView reads
 * the same extra back and hands it to ImageLoader with a placeholder.
 */
package com.obvinia.eweishop.module.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.easy.module.image.ImageLoader;
import com.obvinia.eweishop.R;

/**
 * Shows one image full screen, grown from the view it was tapped on; a tap closes it.
 */
public class ScaleImageActivity extends BaseActivity {
    /**
     * Intent key shared by start, which writes the URL, and initView, which reads it back.
     */
    private static final String EXTRA_URL = "image_url";

    public static void start(Context context, View view, String url) {
        Intent intent = new Intent(context, ScaleImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Offsets 0, 0 and the view's current width and height make the animation start from
        // exactly the view's on-screen rectangle.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_scale_image;
    }

    @Override
    protected void initView() {
        ImageView imageView = findViewById(R.id.iv_scale_image);
        imageView.setOnClickListener(v -> finish());
        ImageLoader.getInstance().load(getIntent().getStringExtra(EXTRA_URL))
                .placeholder(R.mipmap.image_placeholder)
                .context(this)
                .into(imageView);
    }

    @Override
    protected void initData() throws NullPointerException {
    }
}
