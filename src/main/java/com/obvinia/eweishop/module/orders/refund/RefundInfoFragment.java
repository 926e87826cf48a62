/*
 * Fills in an after-sales request for one order item: refund only, return and refund, or exchange.
 * It either creates a new request or resubmits an existing one. The path depends on whether a
 * refund id argument is present. Without one, item details from the create bean are shown, and a
 * new request is sent with order ids, type and price. With one, the earlier reply price and the
 * item from the result bean are shown, and a resubmission keyed by refund_id is sent. Photos
 * arrive by EventBus and are uploaded one by one on submit. The request goes out once the count of
 * successful uploads equals the number of selected photos, then RefreshEvent is posted and the
 * host is closed.
 */
package com.obvinia.eweishop.module.orders.refund;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.easy.module.net.listener.OnUploadListener;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.aop.singleclick.SingleClick;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.api.order.OrderServiceApi;
import com.obvinia.eweishop.bean.UploadFileBean;
import com.obvinia.eweishop.bean.me.order.RefundCreateBean;
import com.obvinia.eweishop.bean.me.order.RefundResultBean;
import com.obvinia.eweishop.event.RefreshEvent;
import com.obvinia.eweishop.module.base.BaseFragment;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.utils.MyStringUtils;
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
 * Description : 退款信息页面
 */
public class RefundInfoFragment extends BaseFragment {
    /**
     * Price input row, hidden for exchanges by setTitle.
     */
    @BindView(R.id.lin_refund_price)
    LinearLayout linRefoundPrice;
    @BindView(R.id.txt_refund_info)
    TextView txtRefundInfoTitle;
    @BindView(R.id.iv_refunditem_itemimage)
    RoundedImageView ivItemImage;
    @BindView(R.id.tv_refunditem_itemname)
    TextView tvItemName;
    @BindView(R.id.tv_refunditem_itemsku)
    TextView tvItemSku;
    @BindView(R.id.tv_refunditem_itemprice)
    TextView tvItemPrice;
    @BindView(R.id.tv_refunditem_applynum)
    TextView tvApplyNum;
    /**
     * Editable refund amount; prefilled from the item total on create and from the reply price on
     * resubmit, and read again at submit.
     */
    @BindView(R.id.tv_refundinfo_price)
    EditText etRefundPrice;
    @BindView(R.id.et_refundinfo_desc)
    EditText etRefundDesc;
    @BindView(R.id.rv_refundinfo_image)
    ImageSelectRecyclerView rvRefundImages;
    @BindView(R.id.round_progress)
    RoundProgressBarWithProgress progressBarWithProgress;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    public static final String ARGU_REFUND_ITEM = "argu_refund_item";
    public static final String ARGU_REFUND_TYPE = "argu_refund_type";
    public static final String ARGU_REFUND_ID = "argu_refund_id";
    public static final String ARGU_REFUND_PRICE = "argu_refund_price";
    /**
     * Set only on the create path; submit reads its order and order-goods ids from here.
     */
    private RefundCreateBean.OrderGoodsBean orderGoodsBean;
    /**
     * 1, 2 and 3 select the refund, return-and-refund and exchange forms in setTitle. The resubmit
     * factory stores no type, so getInt yields 0 and the generic title is used.
     */
    private int refundType;
    private String refundTotalPrice;
    private String refundId;
    private String replyPrice;
    /**
     * Stays null until the first selection event, which is why submit checks for null before
     * uploading.
     */
    private List<LocalMedia> localMedia;
    /**
     * Filled in the order uploads complete; its paths become images[0], images[1] and so on in
     * submitRefundInfo.
     */
    private List<UploadFileBean> uploadFileBeanList = new ArrayList<>();
    /**
     * Label for the description field. It changes to the exchange wording for type 3 and is reused
     * in the validation toast.
     */
    private String refundTypeStr = "退款说明";

    /**
     * Create path: no refund id is stored, so initView shows the purchase details and submit sends
     * a new request.
     */
    public static RefundInfoFragment newInstance(RefundCreateBean.OrderGoodsBean orderGoodsBean, int refundType) {
        Bundle args = new Bundle();
        args.putParcelable(RefundInfoFragment.ARGU_REFUND_ITEM, orderGoodsBean);
        args.putInt(RefundInfoFragment.ARGU_REFUND_TYPE, refundType);
        RefundInfoFragment fragment = new RefundInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resubmit path: stores the refund id and earlier price but no type.
     */
    public static RefundInfoFragment newInstance(RefundResultBean.OrderGoodsBean goodsBean,
                                                 String refundId, String price) {
        Bundle args = new Bundle();
        args.putParcelable(RefundInfoFragment.ARGU_REFUND_ITEM, goodsBean);
        args.putString(RefundInfoFragment.ARGU_REFUND_ID, refundId);
        args.putString(RefundInfoFragment.ARGU_REFUND_PRICE, price);
        RefundInfoFragment fragment = new RefundInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        refundId = bundle.getString(RefundInfoFragment.ARGU_REFUND_ID);
        // An empty or missing refund id selects the create path.
        if (TextUtils.isEmpty(refundId)) {
            orderGoodsBean = bundle.getParcelable(RefundInfoFragment.ARGU_REFUND_ITEM);
            refundType = bundle.getInt(ARGU_REFUND_TYPE);
            // The purchase quantity row is shown only for new requests.
            tvApplyNum.setVisibility(View.VISIBLE);
            doShowRefundItemInfo(orderGoodsBean);
        } else {
            replyPrice = bundle.getString(ARGU_REFUND_PRICE);
            etRefundPrice.setText(String.format(Locale.CHINA, "%s", replyPrice));
            RefundResultBean.OrderGoodsBean resultOrderBean =
                    bundle.getParcelable(RefundInfoFragment.ARGU_REFUND_ITEM);
            ImageLoader.getInstance().load(resultOrderBean.getThumb())
                    .fragment(this)
                    .into(ivItemImage);
            tvItemName.setText(resultOrderBean.getTitle());
            String optionTitle = resultOrderBean.getOption_title();
            if (!TextUtils.isEmpty(optionTitle)) {
                tvItemSku.setText(String.format("规格分类:%s", optionTitle));
            }

            // Same unit-price label as the create path, with slightly smaller font sizes: 12 and
            // 15 instead of 13 and 16.
            SpannableStringBuilder builder = new SpanUtils()
                    .append("单价：").setFontSize(12, true)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_w2))
                    .append(String.format("¥%s", resultOrderBean.getPrice_unit()))
                    .setFontSize(15, true)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_w1))
                    .setBold()
                    .create();
            tvItemPrice.setText(builder);
        }
        EventBus.getDefault().register(this);
        // Runs after the branch because the title and form layout depend on the refundType read on
        // the create path.
        setTitle();
    }

    private void setTitle() {
        String title;
        // Only type 3 changes the form. It swaps in exchange wording for the label and hint, and
        // hides the price row.
        if (refundType == 1) {
            title = "仅退款";
        } else if (refundType == 2) {
            title = "退货退款";
        } else if (refundType == 3) {
            refundTypeStr = "换货说明";
            txtRefundInfoTitle.setText(refundTypeStr);
            etRefundDesc.setHint("请输入至少5字的" + refundTypeStr);
            linRefoundPrice.setVisibility(View.GONE);
            title = "仅换货";
        } else {
            title = "申请售后";
        }
        mTitle.setText(title);
    }

    private void doShowRefundItemInfo(RefundCreateBean.OrderGoodsBean goodsBean) {
        String price = goodsBean.getPrice_unit();
        // The item's total price prefills the editable refund amount; the separate unit price is
        // shown only as a label.
        refundTotalPrice = goodsBean.getPrice();
        etRefundPrice.setText(refundTotalPrice);
        ImageLoader.getInstance().load(goodsBean.getThumb()).fragment(this).into(ivItemImage);
        tvItemName.setText(goodsBean.getTitle());
        String optionTitle = goodsBean.getOption_title();
        if (!TextUtils.isEmpty(optionTitle)) {
            tvItemSku.setText(String.format("规格分类:%s", optionTitle));
        }

        SpannableStringBuilder itemPriceBuilder = new SpanUtils()
                .append("单价：").setFontSize(13, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_w2))
                .append(String.format("¥%s", price))
                .setFontSize(16, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_w1))
                .setBold()
                .create();
        tvItemPrice.setText(itemPriceBuilder);

        // Purchase quantity row, shown beside the unit price only when creating a request.
        SpannableStringBuilder builder = new SpanUtils()
                .append("购买数量：").setFontSize(13, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_w2))
                .append(goodsBean.getTotal())
                .setFontSize(16, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.text_w1))
                .setBold()
                .create();
        tvApplyNum.setText(builder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handImageSelectEvent(List<LocalMedia> localMediaList) {
        this.localMedia = localMediaList;
        rvRefundImages.setNewDatas(localMedia);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_refund_info;
    }

    @Override
    protected String getTitle() {
        // An empty base title; setTitle writes the real title into mTitle after the arguments are
        // read.
        return "";
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @SingleClick
    @OnClick(R.id.tv_applyrefund_detail_info)
    void submit(View view) {
        String content = etRefundDesc.getText().toString();
        // The same 5-character minimum applies to every type, and the toast names the current
        // label, so exchanges mention the exchange wording.
        if (TextUtils.isEmpty(content) || content.length() < 5) {
            PromptManager.toastError(refundTypeStr + "至少5个字");
            return;
        }
        if (localMedia != null && localMedia.size() > 0) {
            doUploadFiles(content);
        } else {
            submitRefundInfo(content);
        }
    }

    /**
     * content is final so the upload callbacks can pass it on to submitRefundInfo.
     */
    private void doUploadFiles(final String content) {
        // Each submit uploads the whole selection again, so paths of an earlier try are dropped.
        uploadFileBeanList.clear();
        Map<String, String> map = new HashMap<>();
        map.put("type", "image");
        // One upload per selected photo, all started without waiting for one another, each sending
        // type=image with the compressed file.
        for (LocalMedia media : localMedia) {
            String path = media.getCompressPath();
            File file = new File(path);
            RxUtils.upFile("https://mall.example/utility/attachment/mobile/upload", map, file, new OnUploadListener() {
                @Override
                public void onSuccess(String result) {
                    UploadFileBean fileBean = new Gson().fromJson(result, UploadFileBean.class);
                    int errorCode = fileBean.error;
                    // An error value of 0 marks success; any other value hides the progress
                    // overlay and does not submit from this callback.
                    if (errorCode == 0) {
                        uploadFileBeanList.add(fileBean);
                        // Only the callback that brings the count up to the selection size
                        // submits. With 2 photos, the second success triggers it.
                        if (uploadFileBeanList.size() == localMedia.size()) {
                            llProgress.setVisibility(View.GONE);
                            submitRefundInfo(content);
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
                    // Scales by 99 and truncates, so 0.5 gives 49. All uploads write to the same
                    // bar.
                    int fraction = (int) (progress * 99);
                    progressBarWithProgress.setProgress(fraction);
                }
            });
        }
    }

    private void submitRefundInfo(String content) {
        // The price is checked here rather than in submit, so with photos this check runs only
        // after every upload has succeeded.
        String refundPrice = etRefundPrice.getText().toString();
        if (TextUtils.isEmpty(refundPrice) || !MyStringUtils.isNumeric(refundPrice)) {
            PromptManager.toastWarn("请输入正确的价格");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // Keys are numbered from zero by list position; with no uploads, no images entries are
        // added.
        if (uploadFileBeanList != null && uploadFileBeanList.size() > 0) {
            for (int i = 0; i < uploadFileBeanList.size(); i++) {
                UploadFileBean fileBean = uploadFileBeanList.get(i);
                map.put(String.format(Locale.CHINA, "images[%d]", i),
                        fileBean.getData().getPath());
            }
        }
        onShowLoading();
        if (TextUtils.isEmpty(refundId)) {
            // A new request carries the order and order-goods ids from the parcel, plus the type
            // chosen when the fragment was created.
            map.put("order_id", String.valueOf(orderGoodsBean.getOrder_id()));
            map.put("order_goods_id", String.valueOf(orderGoodsBean.getOrder_goods_id()));
            map.put("type", String.valueOf(refundType));
            // exchanges (type 3) carry no refund price
            if (refundType != 3) {
                map.put("price", refundPrice);
            }
            OrderServiceApi.submitOrderRefundInfo(map)
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            EventBus.getDefault().post(new RefreshEvent());
                            PromptManager.toastInfo("申请成功");
                            mContext.finish();
                        }
                    });
        } else {
            // A resubmission is keyed by refund_id and always sends price, with no type or order
            // ids.
            map.put("refund_id", refundId);
            map.put("price", refundPrice);
            OrderServiceApi.reSubmitOrderRefundInfo(map)
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            EventBus.getDefault().post(new RefreshEvent());
                            PromptManager.toastInfo("申请成功");
                            mContext.finish();
                        }
                    });
        }
    }
}
