/*
 * Shows a member's profile and lets the user change avatar, nickname, real name, sex and birthday,
 * then save them to the server. newInstance stores the user id in the arguments, initView reads it
 * back and seeds the date fields, and initData asks the presenter to load; the presenter's result
 * comes back through doShowIndexData, which fills the views and the sex, birth and date fields.
 * The pickers and the avatar event then change those fields, and toSave sends them, uploading a
 * newly picked image first. Other buttons handle address, password, unbinding, logout and the
 * agreement pages, and a RefreshEvent reloads the profile.
 */
package com.obvinia.eweishop.module.account.info;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.easy.module.net.listener.OnUploadListener;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.aop.singleclick.SingleClick;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.bean.UploadFileBean;
import com.obvinia.eweishop.bean.me.AccountInfoEntity;
import com.obvinia.eweishop.bean.me.AgreementBean;
import com.obvinia.eweishop.event.RefreshEvent;
import com.obvinia.eweishop.module.account.retrieve.RetrievePwdActivity;
import com.obvinia.eweishop.module.address.list.AddressListActivity;
import com.obvinia.eweishop.module.base.BaseFragment;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.module.protocol.ProtocolActivity;
import com.obvinia.eweishop.utils.MyStringUtils;
import com.obvinia.eweishop.utils.PromptManager;
import com.obvinia.eweishop.utils.SpManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of IAccountInfoContract: the presenter loads data by userId and hands it
 * back through doShowIndexData.
 */
public class AccountInfoFragment extends BaseFragment<IAccountInfoContract.Presenter> implements IAccountInfoContract.View {

    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nickname)
    EditText etNickname;
    @BindView(R.id.tv_username)
    EditText etUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_password_status)
    TextView tvPwdStatus;
    @BindView(R.id.tv_wechat_unbind)
    TextView tvWechatUnbind;

    @BindView(R.id.rl_user_protocol)
    RelativeLayout rlUserProtocol;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserPorotocol;
    @BindView(R.id.rl_privacy_protocol)
    RelativeLayout rlPrivacyPolicy;

    /**
     * Year, month and day that the birthday picker opens on; the month is 1-based, unlike
     * Calendar.MONTH, and they start as today until a stored birthday replaces them.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Birthday string that is both shown in tvBirth and sent on save; empty means the placeholder
     * prompt is shown instead.
     */
    private String birth;
    /**
     * Kept after loading so toChangePwd can tell whether a password is already set; null until the
     * first successful load.
     */
    private AccountInfoEntity.DataBean mAccountInfoEntity;
    /**
     * Sex code that is sent on save: set from the server's numeric sex on load, and set to "1" or
     * "0" by the sex picker.
     */
    private String sex;
    /**
     * Local compressed path of a newly picked avatar; it stays null until an image is picked, and
     * toSave uses that to skip the upload.
     */
    private String avatar;
    /**
     * The last picked media, passed back to the picture selector so the previous choice shows as
     * selected.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();

    private String nickName;
    private String realName;
    private String userId;

    /**
     * Stores the id under "user_id", the same key initView reads it back from.
     */
    public static AccountInfoFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("user_id", id);
        AccountInfoFragment fragment = new AccountInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
        }
        // Defaults the picker to today. Calendar.MONTH is 0-based, so January gives 0 and is
        // stored as 1.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // 获取当前月份的日期号码
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Registers so the two @Subscribe methods below receive the picked image list and refresh
        // events.
        EventBus.getDefault().register(this);

        AgreementBean agreement = SpManager.getPlatformAgreement();
        // The two agreement rows are made visible only when a saved agreement exists with status
        // 1; otherwise they keep the layout's own visibility.
        if (agreement != null && agreement.data.status == 1) {
            rlUserProtocol.setVisibility(View.VISIBLE);
            rlPrivacyPolicy.setVisibility(View.VISIBLE);
            tvUserPorotocol.setText(agreement.data.register_title);
            tvPrivacy.setText(agreement.data.privacy_title);
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        // Loads with the id read in initView; userId stays null when no arguments were set.
        presenter.doLoadData(userId);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_info;
    }


    @Override
    protected String getTitle() {
        return "会员资料";
    }

    /**
     * Fills every profile view from the loaded data and keeps sex, birth and the entity for later
     * saves and clicks. When getData() is null, nothing is shown, and birth keeps its earlier
     * value for the date parsing at the end.
     */
    @Override
    public void doShowIndexData(AccountInfoEntity accountInfoEntity) {
        if (accountInfoEntity.getData() != null) {
            mAccountInfoEntity = accountInfoEntity.getData();
            if (MyStringUtils.isTextNull(accountInfoEntity.getData().getAvatar())) {
                ivAvatar.setImageResource(R.mipmap.avatar_default);
            } else {
                ImageLoader.getInstance()
                        .load(accountInfoEntity.getData().getAvatar())
                        .placeholder(R.mipmap.avatar_default)
                        .error(R.mipmap.avatar_default)
                        .into(ivAvatar);
            }
            tvPhone.setText(accountInfoEntity.getData().getMobile());

            etNickname.setText(accountInfoEntity.getData().getNickname());
            etUsername.setText(accountInfoEntity.getData().getRealname());
            tvSex.setText(accountInfoEntity.getData().getSexText());
            birth = accountInfoEntity.getData().getBirthday();
            // An empty birthday gets the grey text_w3 colour and the prompt text; a real one gets
            // text_w1.
            tvBirth.setTextColor(ContextCompat.getColor(mContext, MyStringUtils.isTextNull(birth) ? R.color.text_w3 : R.color.text_w1));
            tvBirth.setText(MyStringUtils.isTextNull(birth) ? "请选择生日" : birth);
            // A password flag of 0 shows "not set"; any other value shows "set".
            tvPwdStatus.setText(accountInfoEntity.getData().getPassword() == 0 ? "未设置" : "已设置");
            sex = String.valueOf(accountInfoEntity.getData().getSex());
            if (!MyStringUtils.isTextNull(accountInfoEntity.getAccount_mode())) {
                // The unbind button is shown only when the account mode equals the stored login
                // mode; a mode of "1" labels it as unbinding the social account, any other mode as
                // unbinding the phone.
                tvWechatUnbind.setVisibility(accountInfoEntity.getAccount_mode().equals(SpManager.getLoginMode()) ? View.VISIBLE : View.GONE);
                tvWechatUnbind.setText("1".equals(accountInfoEntity.getAccount_mode()) ? "解绑微信" : "解绑手机");
            } else {
                tvWechatUnbind.setVisibility(View.GONE);
            }
        }
        Calendar c = Calendar.getInstance();
        // Moves the picker's start date to the stored birthday, skipping empty and all-zero dates.
        // For "1990-05-17", Calendar gives month 4, so the fields become 1990, 5, 17.
        if (!MyStringUtils.isTextNull(birth) && !"0000-00-00".equals(birth)) {
            Date parse = TimeUtils.string2Date(birth, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            c.setTime(parse);
            currentYear = c.get(Calendar.YEAR);
            currentMonth = c.get(Calendar.MONTH) + 1;
            currentDay = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * A null argument makes the fragment build its own AccountInfoPresenter bound to this view.
     */
    @Override
    public void setPresenter(IAccountInfoContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new AccountInfoPresenter(this);
        }
    }

    /**
     * Both rows go through one handler, and view.getId() picks which picker opens.
     */
    @SingleClick
    @OnClick({R.id.rl_birth, R.id.rl_sex})
    void select(View view) {
        switch (view.getId()) {
            case R.id.rl_birth:
                selectBirth();
                break;
            case R.id.rl_sex:
                selectSex();
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the picked image as type "image" and saves the profile only after the server returns
     * a path for it. Every failing branch hides the loading indicator that was shown before the
     * upload.
     */
    private void uploadAvatar() {
        onShowLoading();
        Map<String, String> params = new HashMap<>();
        params.put("type", "image");
        RxUtils.upFile("https://shop.example/utility/attachment/mobile/upload", params, new File(avatar), new OnUploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void progress(float progress, long total) {
            }

            @Override
            public void onSuccess(String body) {
                UploadFileBean fileBean =
                        new Gson().fromJson(body, UploadFileBean.class);
                // An error code of 0 with data present passes the returned path on to
                // editAccountInfo, which keeps the loading state. With 0 and no data, loading is
                // hidden and nothing is saved. A non-zero code shows the server's message.
                if (fileBean.error == 0) {
                    if (fileBean.getData() != null)
                        editAccountInfo(fileBean.getData().getPath());
                    else
                        onHideLoading();
                } else {
                    onHideLoading();
                    PromptManager.toastError(fileBean.message);
                }
            }

            @Override
            public void onError() {
                onHideLoading();
                PromptManager.toastError("图片上传失败，请重试");
            }
        });
    }

    /**
     * Sends every editable field in one request; avatarUrl is null when no new image was picked.
     * The two text fields are read and trimmed here, at save time, so typing done after loading is
     * included.
     */
    private void editAccountInfo(String avatarUrl) {
        nickName = etNickname.getText().toString().trim();
        realName = etUsername.getText().toString().trim();
        AccountServiceApi.editAccountInfo(userId, sex, birth, avatarUrl, nickName, realName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        PromptManager.toastInfo("保存成功");
                        // On success the host activity is closed, so the screen does not stay on
                        // the saved form.
                        mContext.finish();
                    }
                });
    }

    /**
     * Opens a date picker whose range runs from 1800-01-01 to today and which opens on the current
     * date fields.
     */
    private void selectBirth() {
        Calendar c = Calendar.getInstance();
        final DatePicker picker = new DatePicker(mContext);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.dp2px(10));
        picker.setTextColor(ContextCompat.getColor(mContext, R.color.m), ContextCompat.getColor(mContext, R.color.text_w2));
        picker.setDividerColor(ContextCompat.getColor(mContext, R.color.line_samemodule));
        picker.setCancelTextColor(ContextCompat.getColor(mContext, R.color.text_w2));
        picker.setSubmitTextColor(ContextCompat.getColor(mContext, R.color.m));
        picker.setLabelTextColor(ContextCompat.getColor(mContext, R.color.m));
        picker.setTopLineColor(ContextCompat.getColor(mContext, R.color.m));
        picker.setRangeStart(1800, 1, 1);
        // The end date is today; the month is shifted to 1-based as in initView.
        picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.setSelectedItem(currentYear, currentMonth, currentDay);
        picker.setResetWhileWheel(false);
        // A confirmed pick updates the date fields, so the next opening starts there, and rebuilds
        // birth as year-month-day from the picker's strings.
        picker.setOnDatePickListener((DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
            currentYear = Integer.valueOf(year);
            currentMonth = Integer.valueOf(month);
            currentDay = Integer.valueOf(day);
            birth = year + "-" + month + "-" + day;
            tvBirth.setTextColor(ContextCompat.getColor(mContext, R.color.text_w1));
            tvBirth.setText(birth);
        });
        // 监听滚动
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Opens a two-item picker. A stored sex of "1" preselects the first item; any other value
     * preselects the second.
     */
    private void selectSex() {
        String[] sexs = new String[]{"男", "女"};
        SinglePicker<String> sexPicker = new SinglePicker<>(mContext, sexs);
        sexPicker.setCanceledOnTouchOutside(true);
        sexPicker.getWindow().getAttributes().width = ScreenUtils.getScreenWidth();
        sexPicker.setUseWeight(true);
        sexPicker.setSelectedIndex("1".equals(sex) ? 0 : 1);
        sexPicker.setTextColor(ContextCompat.getColor(mContext, R.color.m), ContextCompat.getColor(mContext, R.color.text_w2));
        sexPicker.setDividerColor(ContextCompat.getColor(mContext, R.color.line_samemodule));
        sexPicker.setCancelTextColor(ContextCompat.getColor(mContext, R.color.text_w2));
        sexPicker.setSubmitTextColor(ContextCompat.getColor(mContext, R.color.m));
        sexPicker.setPressedTextColor(ContextCompat.getColor(mContext, R.color.m));
        sexPicker.setTopLineColor(ContextCompat.getColor(mContext, R.color.m));
        sexPicker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> {
            // Maps the choice back to the code sent on save: the first item gives "1", the second
            // gives "0".
            sex = "男".equals(item) ? "1" : "0";
            tvSex.setText(item);
        });
        sexPicker.show();
    }

    /**
     * Receives a list of selected media on the main thread and previews the first item's
     * compressed path at once; the list must hold at least one item. The image is only uploaded
     * later, when the user saves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handImageSelectEvent(List<LocalMedia> medias) {
        localMedia = medias;
        avatar = localMedia.get(0).getCompressPath();
        ImageLoader.getInstance()
                .load(avatar)
                .into(ivAvatar);
    }

    /**
     * Opens the gallery for exactly one image, with camera, circular crop and compression turned
     * on; the earlier choice is passed in as preselected.
     */
    @OnClick(R.id.iv_avatar)
    void selectAvatar(View view) {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_ylink_style)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .circleDimmedLayer(true)
                .showCropGrid(false)
                .showCropFrame(false)
                .compress(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .openClickSound(false)
                .selectionMedia(localMedia)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @OnClick(R.id.rl_address)
    void toAddress(View view) {
        AddressListActivity.start(mContext, null, false);
    }

    @OnClick(R.id.rl_change_password)
    void toChangePwd(View view) {
        // Passes whether a password is set; this is false while the profile has not loaded yet.
        ChangePwdActivity.start(mContext, mAccountInfoEntity != null && mAccountInfoEntity.isSetPassword());
    }

    /**
     * Asks for confirmation first; only the positive button starts the request, and on success the
     * button is hidden so it cannot be pressed again.
     */
    @OnClick(R.id.tv_wechat_unbind)
    void unbindWechat(View view) {
        PromptManager.showPromptDialog(mContext, "您确定要解绑微信吗?", (dialog, which) -> {
            if (which == DialogAction.POSITIVE) {
                onShowLoading();
                AccountServiceApi.unbindWechat()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse<Integer>>() {
                            @Override
                            public void onSuccess(BaseResponse<Integer> response) {
                                tvWechatUnbind.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    @OnClick(R.id.tv_logout)
    void toExit(View view) {
        // Asks for confirmation first; only the positive button calls logout on the server, and
        // local state is cleared through SpManager only after that call succeeds.
        PromptManager.showPromptDialog(mContext, "您确定要退出登录吗?", (dialog, which) -> {
            if (which == DialogAction.POSITIVE) {
                onShowLoading();
                AccountServiceApi.logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse<Integer>>() {
                            @Override
                            public void onSuccess(BaseResponse<Integer> baseResponse) {
                                SpManager.logout();
                                PromptManager.toastInfo("退出成功");
                            }
                        });
            }
        });
    }

    @OnClick(R.id.tv_user)
    void toBindPhone(View view) {
        // 绑定手机
        RetrievePwdActivity.start(mContext, true, "");
    }

    /**
     * Without a newly picked image, the profile is saved at once with no avatar URL; otherwise the
     * upload runs first and saves when it finishes.
     */
    @OnClick(R.id.btn_save)
    void toSave(View view) {
        if (avatar == null)
            editAccountInfo(null);
        else
            uploadAvatar();
    }

    /**
     * Reads the saved agreement again at click time and opens its registration title and content.
     */
    @OnClick(R.id.rl_user_protocol)
    void showUserProtocol() {
        AgreementBean agreement = SpManager.getPlatformAgreement();
        ProtocolActivity.start(mContext, agreement.data.register_title, agreement.data.register_content);
    }

    /**
     * Same as the user agreement, but opens the privacy title and content.
     */
    @OnClick(R.id.rl_privacy_protocol)
    void showPrivacyPolicy() {
        AgreementBean agreement = SpManager.getPlatformAgreement();
        ProtocolActivity.start(mContext, agreement.data.privacy_title, agreement.data.privacy_content);
    }

    /**
     * Reloads the profile for the same userId whenever a RefreshEvent is posted, and the reply
     * goes through doShowIndexData again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefresh(RefreshEvent refreshEvent) {
        presenter.doLoadData(userId);
    }
}
