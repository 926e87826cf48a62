/*
 * Grid picker for several images, four per row. Each selected image has a delete button, followed
 * by an add cell while selecting is allowed and the limit isn't reached. Tapping the add cell
 * notifies the listener first and then opens the gallery with the current images preselected.
 * Every setter redraws the grid.
 */
package com.obvinia.eweishop.weight.imageselect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.easy.module.image.ImageLoader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvinia.eweishop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择: 已选图片(可删除) + 一个添加格, 点添加打开图库, 选择结果由 BaseActivity 以 List<LocalMedia> 事件发回,
 * 页面收到后 setNewDatas.
 */
public class ImageSelectRecyclerView extends RecyclerView {
    private List<LocalMedia> datas = new ArrayList<>();
    /**
     * False hides the add cell and the delete buttons, leaving a read-only grid.
     */
    private boolean canSelect = true;
    private boolean miniImage;
    /**
     * With 1, the gallery opens in single mode; the add cell disappears once this many images are
     * shown.
     */
    private int maxSelectNum = 9;
    private OnImageSelectListener listener;

    public interface OnImageSelectListener {
        void onSelect();
    }

    public ImageSelectRecyclerView(Context context) {
        this(context, null);
    }

    public ImageSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(new ImageAdapter());
    }

    /**
     * Shows this list; removing an image removes it from this same list, so the page's selection follows.
     */
    public void setNewDatas(List<LocalMedia> list) {
        datas = list;
        getAdapter().notifyDataSetChanged();
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        getAdapter().notifyDataSetChanged();
    }

    public void setMiniImage(boolean miniImage) {
        this.miniImage = miniImage;
        getAdapter().notifyDataSetChanged();
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        getAdapter().notifyDataSetChanged();
    }

    public void setListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    private void openPicker() {
        if (listener != null) {
            listener.onSelect();
        }
        Context context = getContext();
        // The view's context may be a wrapper around the activity, so wrappers are unwrapped until
        // an Activity is found; a chain that ends without one fails the cast.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // selectionMedia preselects the current images, and compress(true) provides the compressed
        // path that the grid later loads.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(maxSelectNum)
                .compress(true)
                .selectionMedia(datas)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private boolean showAdd() {
        // For example, maxSelectNum 9 with 3 images gives 4 items, with the add cell at position
        // 3; with 9 images there is no add cell.
        return canSelect && datas.size() < maxSelectNum;
    }

    private class ImageAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageView ivImage = holder.itemView.findViewById(R.id.iv_image_select);
            View ivDelete = holder.itemView.findViewById(R.id.iv_image_select_delete);
            // Set on every bind, because holders are recycled and the size depends on miniImage.
            int size = ConvertUtils.dp2px(miniImage ? 60 : 80);
            ivImage.getLayoutParams().width = size;
            ivImage.getLayoutParams().height = size;
            // The add cell is always the last position, one past the images.
            if (position == datas.size()) {
                // 添加格
                ivImage.setImageResource(android.R.drawable.ic_input_add);
                ivDelete.setVisibility(GONE);
                ivImage.setOnClickListener(v -> openPicker());
                return;
            }
            ImageLoader.getInstance().load(datas.get(position).getCompressPath()).into(ivImage);
            // Clears any add-cell click handler that a recycled holder may still carry.
            ivImage.setOnClickListener(null);
            ivDelete.setVisibility(canSelect ? VISIBLE : GONE);
            ivDelete.setOnClickListener(v -> {
                // Reads the position at click time, since earlier removals shift the items after
                // them.
                datas.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return datas.size() + (showAdd() ? 1 : 0);
        }
    }
}
