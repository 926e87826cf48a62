/*
 * Collects a written review, a star rating and optional photos for one ordered item, then posts
 * them to the order service. Photos chosen elsewhere arrive as an EventBus event holding a list of
 * LocalMedia. On submit, each photo's compressed file is uploaded on its own. The comment request
 * is sent only when the number of successful upload results equals the size of the selection, with
 * the returned paths attached as indexed images entries. Without photos the comment is sent at
 * once. On success a RefreshEvent is posted, the result screen is opened and the host activity is
 * finished.
 */
package com.obvinia.eweishop.module.item.comment.write;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.easy.module.net.listener.OnUploadListener;
import com.easy.module.ratingbar.ScaleRatingBar;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.aop.singleclick.SingleClick;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.api.order.OrderServiceApi;
import com.obvinia.eweishop.bean.UploadFileBean;
import com.obvinia.eweishop.event.RefreshEvent;
import com.obvinia.eweishop.module.base.BaseFragment;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.module.item.comment.result.CommentResultlActivity;
import com.obvinia.eweishop.utils.PromptManager;
import com.obvinia.eweishop.weight.imageselect.ImageSelectRecyclerView;
import com.obvinia.eweishop.weight.progressbar.RoundProgressBarWithProgress;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 添加商品评价
 */
public class WriteCommentFragment extends BaseFragment {
    /**
     * Thumbnail of the item under review, loaded in initView from the thumb argument.
     */
    @BindView(R.id.iv_writecomment_image)
    RoundedImageView rivImages;
    @BindView(R.id.rb_comment_star)
    ScaleRatingBar rbRating;
    @BindView(R.id.et_comment_content)
    EditText etContent;
    @BindView(R.id.rv_comment_image)
    ImageSelectRecyclerView rvCommentImage;
    @BindView(R.id.round_progress)
    RoundProgressBarWithProgress progressBarWithProgress;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Argument keys written by newInstance and read back by initView; both sides must use the same
     * constants.
     */
    public static final String ITEM_COMMENT_ID = "item_comment_id";
    public static final String ITEM_COMMENT_THUMB = "item_comment_thumb";
    public static final String ITEM_COMMENT_ISAPPEND = "item_comment_isappend";
    /**
     * Sent as order_goods_id and also handed to the result screen after a successful submit.
     */
    private String id;
    /**
     * Captured at submit and read later by submitCommentInfo, which may run from an upload
     * callback rather than directly from submit.
     */
    private String content;
    /**
     * Starts empty, so a submit before any selection event goes straight to the comment request;
     * each selection event replaces the whole list.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();
    /**
     * Filled in the order uploads finish, not the order of the selection.
     */
    private List<UploadFileBean> uploadFileBeanList = new ArrayList<>();
    /**
     * The default "0" is overwritten in initView by the argument, which Bundle.getString returns
     * as null when the key was not supplied.
     */
    private String isAppend = "0";

    public static WriteCommentFragment newInstance(String commentId, String itemThumb, String isAppend) {
        Bundle args = new Bundle();
        args.putString(ITEM_COMMENT_ID, commentId);
        args.putString(ITEM_COMMENT_THUMB, itemThumb);
        args.putString(ITEM_COMMENT_ISAPPEND, isAppend);
        WriteCommentFragment fragment = new WriteCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        String imageUrl = bundle.getString(ITEM_COMMENT_THUMB);
        id = bundle.getString(ITEM_COMMENT_ID);
        isAppend = bundle.getString(ITEM_COMMENT_ISAPPEND);
        ImageLoader.getInstance().load(imageUrl).fragment(this).into(rivImages);
        // Needed so handImageSelectEvent receives the selection posted by the image picker.
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps the posted list by reference and redraws the image grid from it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handImageSelectEvent(List<LocalMedia> localMediaList) {
        this.localMedia = localMediaList;
        rvCommentImage.setNewDatas(localMedia);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_write_comment;
    }

    @Override
    protected String getTitle() {
        return "商品评价";
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @SingleClick
    @OnClick(R.id.tv_writecomment_submit)
    void submit(View view) {
        // Checks run in order: empty text, then a minimum of 5 characters (a 4-character review is
        // rejected), then the branch on photos.
        content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            PromptManager.toastWarn("请输入评价内容");
            return;
        }
        if (content.length() < 5) {
            PromptManager.toastWarn("请至少输入5个字");
            return;
        }
        // A null or empty selection skips uploading, and the comment goes out with no images
        // entries.
        if (localMedia != null && localMedia.size() > 0) {
            doUploadFiles();
        } else {
            submitCommentInfo();
        }
    }

    private void submitCommentInfo() {
        // The cast drops any fraction, so a 3.5-star rating is sent as level 3.
        int rating = (int) rbRating.getRating();
        Map<String, String> map = new HashMap<>();
        map.put("order_goods_id", id);
        map.put("is_append", isAppend);
        map.put("content", content);
        map.put("level", String.valueOf(rating));
        if (uploadFileBeanList != null && uploadFileBeanList.size() > 0) {
            for (int i = 0; i < uploadFileBeanList.size(); i++) {
                UploadFileBean fileBean = uploadFileBeanList.get(i);
                // Keys are numbered from zero by list position, so two uploaded files give
                // images[0] and images[1].
                map.put(String.format(Locale.CHINA, "images[%d]", i),
                        fileBean.getData().getPath());
            }
        }
        OrderServiceApi.submitUserComment(map).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                EventBus.getDefault().post(new RefreshEvent());
                // The new comment id comes from the response; the order-goods id is passed along
                // beside it.
                CommentResultlActivity.start(mContext, response.id, id, null, false);
                mContext.finish();
            }
        });
    }

    private void doUploadFiles() {
        // Each submit uploads the whole selection again, so paths of an earlier try are dropped.
        uploadFileBeanList.clear();
        Map<String, String> map = new HashMap<>();
        map.put("type", "image");
        // Starts one upload per selected photo, all without waiting for one another; each upload
        // sends the same type=image parameter together with the compressed file.
        for (LocalMedia media : localMedia) {
            String path = media.getCompressPath();
            File file = new File(path);
            RxUtils.upFile("https://mall.example/utility/attachment/mobile/upload", map, file, new OnUploadListener() {
                @Override
                public void onSuccess(String result) {
                    UploadFileBean fileBean = new Gson().fromJson(result, UploadFileBean.class);
                    int errorCode = fileBean.error;
                    // An error value of 0 marks a successful upload; any other value is treated as
                    // a failure for that photo.
                    if (errorCode == 0) {
                        uploadFileBeanList.add(fileBean);
                        // Only the callback that brings the count up to the selection size
                        // submits. With 3 photos, the third success triggers it.
                        if (uploadFileBeanList.size() == localMedia.size()) {
                            llProgress.setVisibility(View.GONE);
                            submitCommentInfo();
                        }
                    } else {
                        llProgress.setVisibility(View.GONE);
                        PromptManager.toastError("图片上传失败");
                    }
                }

                @Override
                public void onStart() {
                    llProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    llProgress.setVisibility(View.GONE);
                    PromptManager.toastError("图片上传失败，请重试");
                }

                @Override
                public void progress(float progress, long total) {
                    // Scales by 99 and truncates, so 0.5 gives 49. Every upload writes to the same
                    // progress bar.
                    int fraction = (int) (progress * 99);
                    progressBarWithProgress.setProgress(fraction);
                }
            });
        }
    }


}
