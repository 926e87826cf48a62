/*
 * Confirms a submitted comment. start passes only the comment id and whether it was a follow-up,
 * and initView picks the heading from that flag. initData then fetches the comment by id and fills
 * in its text once the answer succeeds.
 */
package com.obvinia.eweishop.module.item.comment.result;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.item.ItemServiceApi;
import com.obvinia.eweishop.bean.comment.CommentDetailBean;
import com.obvinia.eweishop.module.base.BaseActivity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;

/**
 * 评价结果: 提交成功的提示和刚发布的评价内容
 */
public class CommentResultlActivity extends BaseActivity {
    /**
     * Extra keys written by start and read back in initView and initData.
     */
    private static final String ARGU_COMMENT_ID = "argu_comment_id";
    private static final String ARGU_IS_APPEND = "argu_is_append";
    @BindView(R.id.tv_comment_result)
    TextView tvResult;
    @BindView(R.id.tv_comment_result_content)
    TextView tvContent;

    /**
     * orderGoodsId and thumb name the reviewed goods; this plain page shows only the comment itself.
     */
    public static void start(Context context, int commentId, String orderGoodsId, String thumb, boolean isAppend) {
        Intent intent = new Intent(context, CommentResultlActivity.class);
        intent.putExtra(ARGU_COMMENT_ID, commentId);
        intent.putExtra(ARGU_IS_APPEND, isAppend);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_comment_result;
    }

    @Override
    protected void initView() {
        // A missing flag reads as false, so the heading defaults to the first-comment text.
        tvResult.setText(getIntent().getBooleanExtra(ARGU_IS_APPEND, false) ? "追评成功" : "评价成功");
    }

    @Override
    protected void initData() throws NullPointerException {
        // The id travels as an int extra but the API takes a string, so a missing extra becomes
        // "0".
        String commentId = String.valueOf(getIntent().getIntExtra(ARGU_COMMENT_ID, 0));
        // On a non-zero error the base observer only closes the loading dialog and shows the
        // server message, leaving tvContent empty.
        ItemServiceApi.getItemCommentDetail(commentId).subscribe(new SimpleNetObserver<CommentDetailBean>() {
            @Override
            public void onSuccess(CommentDetailBean bean) {
                tvContent.setText(bean.getContent());
            }
        });
    }
}
