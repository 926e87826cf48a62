/*
 * Builds a vertical form from a list of template field descriptions and later reads it back as
 * request parameters keyed form_data[id] or form_data[id][index]. setDatas adds one row per field
 * according to its type string, stores the view that holds the value in formView under the field
 * id, and tags that view with the field's label only when the field is required, so a non-empty
 * tag later marks a required field. The edit flag from the params decides, through canEdit,
 * whether inputs are enabled, greyed and given picker listeners. Image fields follow their own
 * path: a selection arrives as an EventBus event for the field last tapped, upLoadImageForm sends
 * each chosen file and reports success once every image field has saved paths, and
 * getFormDataAndImagePath adds those paths to formData. getFormData must run before
 * getFormDataAndImagePath, because it creates the formData map that the latter writes into and
 * that it returns to its caller.
 */
package com.obvinia.eweishop.weight.form;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.easy.module.net.listener.OnUploadListener;
import com.easy.module.weight.addresspicker.PickerManager;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.bean.UploadFileBean;
import com.obvinia.eweishop.bean.template.IndexTemplatePageBean;
import com.obvinia.eweishop.utils.PromptManager;
import com.obvinia.eweishop.weight.imageselect.ImageSelectRecyclerView;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormLinearLayout extends LinearLayoutCompat {
    /**
     * Type strings compared with each field's type in setDatas; a field whose type matches none of
     * them gets no row and no entry in formView.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_TEXTAREA = "textarea";
    public static final String TYPE_SELECT_SPANNER = "select";
    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_DATE_RANGE = "dateRange";
    public static final String TYPE_TIME = "time";
    public static final String TYPE_TIME_RANGE = "timeRange";
    public static final String TYPE_CITY = "city";
    public static final String TYPE_IDCARD_NO = "idCardNo";
    private LayoutInflater mInflater;
    /**
     * Replaced by a new map on each getFormData call and null before the first one;
     * getFormDataAndImagePath adds image paths into whichever map getFormData last created and
     * returned.
     */
    private Map<String, String> formData;//保存表单内容
    /**
     * Field id to the server paths collected for that field; cleared at the start of every
     * upLoadImageForm run, and its size is compared with imageFormNumList to decide when all image
     * fields are done.
     */
    private Map<String, List<String>> imageFormMap = new HashMap<>();//每个图片表单上传后的图片路径
    /**
     * One id per image row built by showImage; its size is the number of image fields that must be
     * saved before upLoadImageForm reports success.
     */
    private List<String> imageFormNumList = new ArrayList<>();//图片表单的id列表

    /**
     * Field id to the view that holds its value. The map keeps insertion order, so getFormData
     * checks fields top to bottom and the first empty required field in form order is the one
     * warned about.
     */
    private Map<String, View> formView = new LinkedHashMap<>();

    private Context mContext;
    /**
     * Set when an image field is tapped, so the next selection event is stored for that field;
     * while it is empty, handImageSelectEvent ignores events.
     */
    private String currentImageSelectId = "";//当前点击imageselect的id
    //整个页面的所有的多图视图
    private Map<String, Map<ImageSelectRecyclerView, List<LocalMedia>>> imageSelectMap = new LinkedHashMap<>();

    /**
     * Only the exact value "1" makes fields editable (see canEdit); null or any other value leaves
     * the form read-only.
     */
    private String mEdit;

    private String mReserver;

    /**
     * Each constructor chains to the three-argument one, so init runs exactly once per instance.
     */
    public FormLinearLayout(Context context) {
        this(context, null);

    }

    public FormLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Keeps the context because inflation, colours and every picker use it; pickers cast it to
     * Activity, so this view must be created with an Activity context.
     */
    public FormLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Registering at construction lets selection events arrive before the view is attached;
        // EventBus rejects a second register call for the same subscriber, hence the guard in
        // onAttachedToWindow.
        EventBus.getDefault().register(this);

        // Dividers are drawn only between rows, not above the first or below the last.
        this.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        this.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.recyclerview_divider_grey));
        this.setOrientation(LinearLayoutCompat.VERTICAL);

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has unregistered the view, attaching it again restores the subscription;
        // on first attach the registration from init is already present.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves the bus with its screen, so neither the view nor its activity is kept.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化模板表单布局
     */
    public void setDatas(List<IndexTemplatePageBean.PageBean.ContentBean.DateBean> list, IndexTemplatePageBean.PageBean.ContentBean.ParamsBean params) {
        // Read before any row is built, because every show method calls canEdit while building its
        // row.
        mEdit = params.getEdit();
        mReserver = params.getReserve();
        // Clears the old rows before new ones are added.
        this.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean = list.get(i);
            // A switch on a String throws NullPointerException when the type is null, so each
            // field must carry a type.
            String type = dateBean.getType();

            switch (type) {
                case TYPE_TEXT:
                    //单行文本
                    showSingleText(dateBean);
                    break;
                case TYPE_TEXTAREA:
                    // 多行文本
                    showMuiltText(dateBean);
                    break;
                case TYPE_IDCARD_NO:
                    //身份证号
                    showIDCardNo(dateBean);
                    break;
                case TYPE_SELECT_SPANNER:
                    //下拉框
                    showSpanner(dateBean);
                    break;
                case TYPE_CHECKBOX:
                    //复选
                    showCheckbox(dateBean);
                    break;
                case TYPE_RADIO:
                    //单选
                    showRadioGroup(dateBean);
                    break;
                case TYPE_IMAGE:
                    //图片上传
                    showImage(dateBean);
                    break;
                case TYPE_DATE:
                    //年月日
                    showDate(dateBean);
                    break;
                case TYPE_DATE_RANGE:
                    //年月日范围选择
                    showDateRange(dateBean);
                    break;
                case TYPE_TIME:
                    //时分秒
                    showTime(dateBean);
                    break;
                case TYPE_TIME_RANGE:
                    //时分秒范围选择
                    showTimeRange(dateBean);
                    break;
                case TYPE_CITY:
                    //地点选择
                    showCity(dateBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 图片上传
     *
     * @param dateBean
     */
    private void showImage(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Inflated with attachToRoot false so the row gets this layout's params and is added
        // explicitly below after setup.
        View imageSelectLayout = mInflater.inflate(R.layout.form_image_select, this, false);
        int max = dateBean.getMax();
        String id = dateBean.getId();
        // Recorded here so upLoadImageForm knows how many image fields must finish before
        // reporting success.
        imageFormNumList.add(id);
        setTitle(imageSelectLayout, dateBean);
        ImageSelectRecyclerView imageselect = imageSelectLayout.findViewById(R.id.rv_itemdetail_form_imageselect);
        imageselect.setCanSelect(canEdit());
        // Each field holds a one-entry map from its view to its current selection, starting empty
        // so that a required field with nothing picked is caught in upLoadImageForm.
        Map<ImageSelectRecyclerView, List<LocalMedia>> imageselectTemp = new LinkedHashMap<>();
        imageselectTemp.put(imageselect, Collections.emptyList());
        imageSelectMap.put(id, imageselectTemp);

        imageselect.setMiniImage(true);
        imageselect.setMaxSelectNum(max);
        // A tap records which field the next selection event from the bus belongs to.
        imageselect.setListener(() -> {
            currentImageSelectId = id;
        });

        formView.put(id, imageselect);
        setViewTag(imageselect, dateBean);
        this.addView(imageSelectLayout);
    }

    /**
     * 地点选择
     *
     * @param dateBean
     */
    private void showCity(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Place picker row; the chosen place is shown as "province/city/county" or "province/city"
        // and split again by checkTextView.
        View view = mInflater.inflate(R.layout.form_select, this, false);
        String id = dateBean.getId();
        final TextView tvContent = view.findViewById(R.id.tv_itemdetail_form_select_content);
        setDisableTextColor(tvContent);
        formView.put(id, tvContent);
        setViewTag(tvContent, dateBean);
        // Decides whether the picker offers a third level and whether the stored text has two or
        // three parts.
        boolean hasArea = dateBean.isHasArea();
        setTitle(view, dateBean);
        this.addView(view);

        if (canEdit()) {
            view.setOnClickListener(v -> {
                // The current text is parsed to preselect the picker: "P/C/D" preselects P, C and
                // D, "P/C" preselects only P and C, and a single part such as "P" preselects
                // nothing.
                String defaultContent = tvContent.getText().toString();
                String selectedProvince = "";
                String selectedCity = "";
                String selectedCounty = "";
                if (!TextUtils.isEmpty(defaultContent)) {
                    String[] data = defaultContent.split("/");
                    if (data.length > 1) {
                        selectedProvince = data[0];
                        selectedCity = data[1];
                    }
                    if (data.length > 2) {
                        selectedCounty = data[2];
                    }
                }

                if (hasArea) {
                    // The cast requires mContext to be an Activity; any other context throws
                    // ClassCastException on tap.
                    PickerManager.showAddressPicker((Activity) mContext, (province, city, county) -> tvContent.setText(String.format("%s/%s/%s", province.getName(), city.getName(), county.getName())),
                            selectedProvince, selectedCity, selectedCounty);
                } else {
                    PickerManager.showAddressPickerHideCounty((Activity) mContext, (province, city, county) -> {
                        tvContent.setText(String.format("%s/%s", province.getName(), city.getName()));
                    }, selectedProvince, selectedCity);
                }
            });
        }
    }

    /**
     * 时分秒范围选择
     *
     * @param dateBean
     */
    private void showTimeRange(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Range of times; rangeType 0 makes handleRangeType use time defaults and time pickers.
        String id = dateBean.getId();
        View rangeView = mInflater.inflate(R.layout.form_range, this, false);
        LinearLayoutCompat rangeContent = rangeView.findViewById(R.id.ll_itemdetail_form_range_content);
        // The container, not the two text views, is stored; getFormData reads each of its children
        // as a TextView in order and writes them as form_data[id][0], [1] and so on.
        formView.put(id, rangeContent);
        setViewTag(rangeContent, dateBean);
        handleRangeType(rangeView, dateBean, 0);
        setTitle(rangeView, dateBean);
        this.addView(rangeView);
    }


    /**
     * 时分秒显示
     *
     * @param dateBean
     */
    private void showTime(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Single time row backed by a TextView; getFormData stores its text under form_data[id].
        View view = mInflater.inflate(R.layout.form_select, this, false);
        final TextView tvContent = view.findViewById(R.id.tv_itemdetail_form_select_content);
        setDisableTextColor(tvContent);
        formView.put(dateBean.getId(), tvContent);//存入map中
        setViewTag(tvContent, dateBean);
        String placeHolder = dateBean.getPlaceholder();
        List<String> defaultValueList = dateBean.getDefaultValue();
        int defaultValueType = dateBean.getDefaultValueType();
        // Type 0 replaces the defaults, given or not, with the current time.
        if (defaultValueType == 0) {
            defaultValueList = new ArrayList<>();
            defaultValueList.add(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        setTitle(view, dateBean);
        String startTimeDefaultValue = "";
        // A default is shown only when the list has an entry and the show flag is set; otherwise
        // the placeholder is used as the hint.
        if (defaultValueList != null && defaultValueList.size() > 0 && dateBean.isShowDefaultValue()) {
            tvContent.setText(defaultValueList.get(0));
            startTimeDefaultValue = defaultValueList.get(0);
        } else {
            tvContent.setHint(placeHolder);
        }

        // Shown text containing ":" is taken as a time and becomes the picker's initial value.
        if (tvContent.getText().toString().contains(":")) {
            startTimeDefaultValue = tvContent.getText().toString();
        }

        this.addView(view);
        if (canEdit()) {
            String finalStartTimeDefaultValue = startTimeDefaultValue;
            // The picker opens at the current text when it holds a time, else at the default
            // captured when the row was built; the result is written as hour:minute:second using
            // the values the picker returns.
            view.setOnClickListener(v -> PickerManager.showTimePickFull((Activity) mContext, tvContent.getText().toString().contains(":") ? tvContent.getText().toString() : finalStartTimeDefaultValue, (hour, minute, second) -> tvContent.setText(String.format("%s:%s:%s", hour, minute, second))));
        }
    }


    /**
     * 年月日范围选择显示
     *
     * @param dateBean
     */
    private void showDateRange(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Range of dates; rangeType 1 makes handleRangeType use today's date and date pickers.
        View rangeView = mInflater.inflate(R.layout.form_range, this, false);
        LinearLayoutCompat rangeContent = rangeView.findViewById(R.id.ll_itemdetail_form_range_content);
        String id = dateBean.getId();
        formView.put(id, rangeContent);
        setViewTag(rangeContent, dateBean);
        handleRangeType(rangeView, dateBean, 1);
        setTitle(rangeView, dateBean);
        this.addView(rangeView);
    }

    /**
     * 年月日显示
     */
    private void showDate(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Single date row backed by a TextView, read by getFormData through checkTextView.
        View view = mInflater.inflate(R.layout.form_select, this, false);
        final TextView tvContent = view.findViewById(R.id.tv_itemdetail_form_select_content);
        setDisableTextColor(tvContent);
        String id = dateBean.getId();
        formView.put(id, tvContent);//存入map中
        setViewTag(tvContent, dateBean);
        String placeHolder = dateBean.getPlaceholder();
        List<String> defaultValueList = dateBean.getDefaultValue();
        int defaultValueType = dateBean.getDefaultValueType();
        // Type 0 replaces the defaults, given or not, with today's date. The date is shown only
        // when the show-default flag is set.
        if (defaultValueType == 0) {
            defaultValueList = new ArrayList<>();
            defaultValueList.add(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        }
        setTitle(view, dateBean);
        if (defaultValueList != null && defaultValueList.size() > 0 && dateBean.isShowDefaultValue()) {
            tvContent.setText(defaultValueList.get(0));
        } else {
            tvContent.setHint(placeHolder);
        }

        this.addView(view);
        if (canEdit()) {
            // The date picker opens with no starting value, and its result is written as
            // year-month-day using the values the picker returns.
            view.setOnClickListener(v -> PickerManager.showDatePick((Activity) mContext, (year, month, day) -> tvContent.setText(String.format("%s-%s-%s", year, month, day))));
        }
    }

    /**
     * 显示单选框内容
     */
    private void showRadioGroup(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Radio row; getFormData reads the checked button's text under form_data[id].
        View layout = mInflater.inflate(R.layout.form_radiogroup, this, false);
        final RadioGroup tvContent = layout.findViewById(R.id.tv_itemdetail_form_radiogroup_content);
        String id = dateBean.getId();
        formView.put(id, tvContent);

        List<String> options = dateBean.getOptions();
        setTitle(layout, dateBean);
        setViewTag(tvContent, dateBean);
        // With no options the group stays empty, so getFormData finds nothing checked and, when
        // the field is required, warns and returns null.
        if (options == null || options.size() <= 0) {
        } else {
            tvContent.removeAllViews();
            for (String choice : options) {
                AppCompatRadioButton button = new AppCompatRadioButton(mContext);
                button.setTextSize(14);
                // Buttons are built in read-only mode too, so the options remain visible, but they
                // cannot be changed.
                button.setEnabled(canEdit());
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setTextColor(ContextCompat.getColor(mContext, R.color.text_w1));
                // Fixed 50dp height converted to pixels for the current screen density.
                button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(50)));
                button.setText(choice);
                // Called after setTextColor so that the grey read-only colour overrides the normal
                // one.
                setDisableTextColor(button);
                tvContent.addView(button);
            }
        }

        this.addView(layout);

    }

    /**
     * 复选框
     */
    private void showCheckbox(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Checkbox row; the container's id is how getFormData tells it apart from a range
        // container.
        View layout = mInflater.inflate(R.layout.form_checkbox, this, false);
        final LinearLayoutCompat tvContent = layout.findViewById(R.id.tv_itemdetail_form_checkbox_content);
        String id = dateBean.getId();
        formView.put(id, tvContent);
        setViewTag(tvContent, dateBean);
        List<String> options = dateBean.getOptions();
        setTitle(layout, dateBean);
        if (options == null || options.size() <= 0) {
        } else {
            // Emptied first so the container holds only one CheckBox per option, which getFormData
            // casts each child to.
            tvContent.removeAllViews();
            for (String choice : options) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setEnabled(canEdit());
                checkBox.setTextSize(14);
                checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.text_w1));
                // Must follow setTextColor, or the normal colour would replace the grey read-only
                // colour.
                setDisableTextColor(checkBox);
                checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50)));
                checkBox.setText(choice);
                tvContent.addView(checkBox);
            }
        }
        this.addView(layout);

    }

    /**
     * 显示下拉选择内容
     */
    private void showSpanner(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Select row shown as a TextView; the chosen option's text is what getFormData stores.
        View layout = mInflater.inflate(R.layout.form_select, this, false);
        String id = dateBean.getId();
        final TextView tvContent = layout.findViewById(R.id.tv_itemdetail_form_select_content);
        setDisableTextColor(tvContent);
        formView.put(id, tvContent);
        List<String> options = dateBean.getOptions();
        setTitle(layout, dateBean);
        setViewTag(tvContent, dateBean);
        this.addView(layout);
        if (canEdit()) {
            // The option list is handed to a single-choice picker; only the chosen value's text is
            // kept and its position is ignored.
            layout.setOnClickListener(v -> showSelectDailog(options, (value, position) -> tvContent.setText(value)));
        }
    }

    /**
     * 身份证显示
     */
    private void showIDCardNo(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Uses the single-line text layout; the entered value is stored whole, since checkTextView
        // never splits EditText content.
        View layout = mInflater.inflate(R.layout.form_singletext, this, false);
        final EditText tvContent = layout.findViewById(R.id.et_itemdetail_form_singletext_value);
        tvContent.setEnabled(canEdit());
        setDisableTextColor(tvContent);
        String id = dateBean.getId();
        formView.put(id, tvContent);
        List<String> value = dateBean.getValue();
        String hint = dateBean.getPlaceholder();
        setTitle(layout, dateBean);
        setViewTag(tvContent, dateBean);
        ImageView ivClearInputtext = layout.findViewById(R.id.iv_clear_inputtext);
        // Clearing empties the text, which then counts as missing in checkTextView if the field is
        // required.
        ivClearInputtext.setOnClickListener(v -> tvContent.setText(""));
        // Only the first entry of the value list is shown.
        if (value != null && value.size() > 0) {
            tvContent.setText(value.get(0));
        }
        // The hint appears only while the text is empty, so setting it after the value is
        // harmless.
        tvContent.setHint(hint);

        this.addView(layout);
    }

    /**
     * 多行文本
     */
    private void showMuiltText(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Multi-line text row; it behaves like the single-line row apart from its layout.
        View layout = mInflater.inflate(R.layout.form_muilttext, this, false);
        String id = dateBean.getId();
        final EditText tvContent = layout.findViewById(R.id.tv_itemdetail_form_muilttext_content);
        setDisableTextColor(tvContent);
        tvContent.setEnabled(canEdit());
        formView.put(id, tvContent);
        List<String> value = dateBean.getValue();
        String hint = dateBean.getPlaceholder();
        setTitle(layout, dateBean);
        setViewTag(tvContent, dateBean);
        ImageView ivClearInputtext = layout.findViewById(R.id.iv_clear_inputtext);
        ivClearInputtext.setOnClickListener(v -> tvContent.setText(""));
        if (value != null && value.size() > 0) {
            tvContent.setText(value.get(0));
        }
        tvContent.setHint(hint);

        this.addView(layout);
    }

    /**
     * Greys text only in read-only mode and leaves the colour alone otherwise, so callers that set
     * their own colour must call it afterwards.
     */
    private void setDisableTextColor(TextView tvContent) {
        if (!canEdit()) {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.text_w3));
        }
    }

    /**
     * 单行文本
     */
    private void showSingleText(IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        // Single-line text row; its EditText is stored under form_data[id] by getFormData.
        View layout = mInflater.inflate(R.layout.form_singletext, this, false);
        String id = dateBean.getId();
        final EditText tvContent = layout.findViewById(R.id.et_itemdetail_form_singletext_value);
        setDisableTextColor(tvContent);
        tvContent.setEnabled(canEdit());
        formView.put(id, tvContent);
        List<String> value = dateBean.getValue();
        String hint = dateBean.getPlaceholder();
        setTitle(layout, dateBean);
        setViewTag(tvContent, dateBean);
        ImageView ivClearInputtext = layout.findViewById(R.id.iv_clear_inputtext);
        ivClearInputtext.setOnClickListener(v -> tvContent.setText(""));
        if (value != null && value.size() > 0) {
            tvContent.setText(value.get(0));
        }
        tvContent.setHint(hint);
        if ("0".equals(mEdit)) {
            tvContent.setEnabled(false);
        }
        this.addView(layout);
    }

    /**
     * 是否有图片表单
     */
    public boolean hasImageForme() {
        // True when at least one image row was built, so the caller can decide whether to run
        // upLoadImageForm first.
        return imageFormNumList.size() > 0;
    }

    /**
     * Writes each field's saved paths as form_data[id][i]; for example, id "a" with two paths
     * gives form_data[a][0] and form_data[a][1]. Fields without an entry in imageFormMap add
     * nothing. The paths go into formData, the map getFormData last returned, and the argument is
     * returned as given.
     */
    public Map<String, String> getFormDataAndImagePath(Map<String, String> detailApiParams) {
        //图片表单原有数据
        for (Map.Entry<String, Map<ImageSelectRecyclerView, List<LocalMedia>>> imageselect : imageSelectMap.entrySet()) {
            String imageSelectId = imageselect.getKey();
            List<String> remoteImagelist = imageFormMap.get(imageSelectId);//旧图片列表
            if (remoteImagelist == null) {//如果详情数据如果没有图片字段
                continue;
            }
            for (int i = 0; i < remoteImagelist.size(); i++) {
                formData.put(String.format(Locale.CHINA, "form_data[%s][%d]", imageSelectId, i), remoteImagelist.get(i));
            }
        }
        return detailApiParams;
    }

    /**
     * Uploads every selected image, field by field, and calls the listener once each image field
     * has an entry in imageFormMap; a required field with no images stops the run with a warning
     * before later fields are visited.
     */
    public void upLoadImageForm(UploadImageFormListener uploadImageFormListener) {
        // A new run starts with no field saved, so paths of an earlier failed run are not counted.
        imageFormMap.clear();
        for (Map.Entry<String, Map<ImageSelectRecyclerView, List<LocalMedia>>> imageselect : imageSelectMap.entrySet()) {
            List<String> imageSavePathList = new ArrayList<>();
            String imageSelectId = imageselect.getKey();
            Map<ImageSelectRecyclerView, List<LocalMedia>> imageviewList = imageselect.getValue();
            for (Map.Entry<ImageSelectRecyclerView, List<LocalMedia>> entry : imageviewList.entrySet()) {
                ImageSelectRecyclerView view = entry.getKey();
                List<LocalMedia> imagelist = entry.getValue();
                // The tag holds a label only for required fields (see setViewTag), so a non-empty
                // tag with an empty selection fails validation.
                String labelText = (String) view.getTag();
                if (!TextUtils.isEmpty(labelText) && (imagelist == null || imagelist.size() == 0)) {
                    PromptManager.toastWarn(String.format("请选择%s", labelText));
                    PromptManager.closeLoadingDialog();
                    return;
                }
                if (imagelist != null && imagelist.size() != 0) {
                    for (LocalMedia media : imagelist) {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "image");
                        String compressPath = media.getCompressPath();
                        // Each image is sent from its compressed file path with a type parameter
                        // of "image"; results come back through the listener below.
                        RxUtils.upFile("https://app.shop.example/utility/attachment/mobile/upload", params, new File(compressPath), new OnUploadListener() {
                            @Override
                            public void onSuccess(String responseStr) {
                                // The response body is parsed as JSON, and an error value of 0
                                // counts as success and carries the stored path.
                                UploadFileBean fileBean = new Gson().fromJson(responseStr, UploadFileBean.class);
                                if (fileBean.error == 0) {
                                    imageSavePathList.add(fileBean.getData().getPath());
                                    // A field is saved when its collected paths reach its image
                                    // count; for example, with three images the third successful
                                    // callback saves the list.
                                    if (imageSavePathList.size() == imagelist.size()) {
                                        //同一个id下所有图片上传完毕
                                        imageFormMap.put(imageSelectId, imageSavePathList);
                                        // Success is reported when saved fields equal image
                                        // fields; for example, two fields, one empty and saved at
                                        // once and one saved after its last upload, give 2 == 2.
                                        if (imageFormMap.size() == imageFormNumList.size()) {
                                            uploadImageFormListener.onSuccess();
                                        }
                                    }
                                } else {
                                    // A failed upload leaves its field unsaved, so imageFormMap
                                    // never reaches the count and the listener is not called in
                                    // this run.
                                    PromptManager.closeLoadingDialog();
                                    PromptManager.toastError("图片上传失败");
                                }
                            }

                            @Override
                            public void progress(float progress, long total) {
                            }

                            @Override
                            public void onError() {
                                PromptManager.closeLoadingDialog();
                                PromptManager.toastError("图片上传失败");
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    }
                } else {
                    // A field with no images that is not required is saved with no paths; success
                    // is reported here only when it is the last field left.
                    imageFormMap.put(imageSelectId, imageSavePathList);
                    if (imageFormMap.size() == imageFormNumList.size()) {
                        uploadImageFormListener.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * Callback for upLoadImageForm, called when every image field has its paths saved.
     */
    public interface UploadImageFormListener {
        void onSuccess();
    }

    /**
     * Validates fields in form order and fills a new formData; it returns null at the first empty
     * required field after showing a warning and closing the loading dialog.
     */
    public Map<String, String> getFormData() {
        formData = new HashMap<>();
        for (Map.Entry<String, View> entry : formView.entrySet()) {
            String key = entry.getKey();
            View view = entry.getValue();
            // Covers every TextView, EditText included, so text rows and picker rows both go
            // through checkTextView.
            if (view instanceof TextView) {
                if (!checkTextView((TextView) view, key)) {
                    return null;
                }
            } else if (view instanceof LinearLayoutCompat) {
                LinearLayoutCompat viewgroup = (LinearLayoutCompat) view;
                int childCount = viewgroup.getChildCount();
                // A container with no children, such as a checkbox row without options, is skipped
                // even when required.
                if (childCount <= 0) {
                    continue;
                }
                // Both checkbox and range containers are LinearLayoutCompat, so their layout ids
                // decide how the children are read.
                if (viewgroup.getId() == R.id.tv_itemdetail_form_checkbox_content) {
                    //复选框类型
                    String requesetTextStr = (String) viewgroup.getTag();
                    boolean checkedFlag = true;
                    for (int i = 0; i < childCount; i++) {
                        CheckBox checkchild = (CheckBox) viewgroup.getChildAt(i);
                        if (checkchild.isChecked()) {
                            // The index is the option's position, so keys can have gaps; checking
                            // options 0 and 2 gives form_data[id][0] and form_data[id][2].
                            formData.put(String.format(Locale.CHINA, "form_data[%s][%d]", key, i), checkchild.getText().toString());
                            checkedFlag = false;
                        }
                    }
                    if (!TextUtils.isEmpty(requesetTextStr) && checkedFlag) {
                        PromptManager.toastWarn(String.format("请输入%s", requesetTextStr));
                        PromptManager.closeLoadingDialog();
                        return null;
                    }
                } else if (viewgroup.getId() == R.id.ll_itemdetail_form_range_content) {
                    //时间，日期范围选择类型
                    String requesetTextStr = (String) viewgroup.getTag();
                    // Each child is cast to TextView; in a required range an empty child fails,
                    // and in an optional one it is stored as "".
                    for (int i = 0; i < childCount; i++) {
                        TextView childTv = (TextView) viewgroup.getChildAt(i);
                        String text = childTv.getText().toString();
                        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(requesetTextStr)) {
                            PromptManager.toastWarn(String.format("请输入%s", requesetTextStr));
                            PromptManager.closeLoadingDialog();
                            return null;
                        }
                        formData.put(String.format(Locale.CHINA, "form_data[%s][%d]", key, i), text);
                    }
                }
            } else if (view instanceof RadioGroup) {
                //单选框类型
                String requesetTextStr = (String) view.getTag();
                RadioGroup checkgroup = (RadioGroup) view;
                int childCount = checkgroup.getChildCount();
                boolean checkedFlag = true;
                for (int i = 0; i < childCount; i++) {
                    RadioButton radioButton = (RadioButton) checkgroup.getChildAt(i);
                    if (radioButton.isChecked()) {
                        // Stored under a single key, since a RadioGroup allows only one checked
                        // button.
                        formData.put(String.format(Locale.CHINA, "form_data[%s]", key), radioButton.getText().toString());
                        checkedFlag = false;
                    }
                }
                if (!TextUtils.isEmpty(requesetTextStr) && checkedFlag) {
                    PromptManager.toastWarn(String.format("请输入%s", requesetTextStr));
                    PromptManager.closeLoadingDialog();
                    return null;
                }
            }
        }
        return formData;
    }

    /**
     * 校验必填文本并写入表单数据，必填但内容为空时返回false
     */
    private boolean checkTextView(TextView requiredView, String key) {
        // A non-empty tag marks the field as required, and its label goes into the warning.
        String requiredTextStr = requiredView.getText().toString();
        boolean valid = true;
        if (requiredView != null) {
            String labelText = (String) requiredView.getTag();
            if (!TextUtils.isEmpty(labelText) && TextUtils.isEmpty(requiredTextStr)) {
                PromptManager.toastWarn(String.format("请输入%s", labelText));
                PromptManager.closeLoadingDialog();
                valid = false;
            }
            if (TextUtils.isEmpty(requiredTextStr)) {
                requiredTextStr = "";
            }
            // A picked place "A/B/C" is split into indexed keys form_data[id][0], [1] and [2], and
            // "A/B" fills only [0] and [1]. Typed text (an EditText) is kept whole.
            if (!(requiredView instanceof EditText) && requiredTextStr.contains("/")) {
                // Trailing empty parts are dropped by split, so "A/" gives one part and writes
                // nothing, while "/B" gives ["", "B"] and writes two keys.
                String[] addressArray = requiredTextStr.split("/");
                if (addressArray != null && addressArray.length > 1) {
                    formData.put(String.format(Locale.CHINA, "form_data[%s][%d]", key, 0), addressArray[0]);
                    formData.put(String.format(Locale.CHINA, "form_data[%s][%d]", key, 1), addressArray[1]);
                    if (addressArray.length > 2) {
                        formData.put(String.format(Locale.CHINA, "form_data[%s][%d]", key, 2), addressArray[2]);
                    }
                }
            } else {
                // Other text is stored under the single key form_data[id]. Empty text is stored as
                // "" rather than skipped.
                formData.put(String.format("form_data[%s]", key), requiredTextStr);
            }
        }
        return valid;
    }

    /**
     * Only required fields get a tag, taken from the title or, when the title is empty, from the
     * text; optional views keep a null tag, which every check treats as empty.
     */
    private void setViewTag(View view, IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean) {
        boolean required = dateBean.isRequired();
        if (required) {
            String title = dateBean.getTitle();
            String text = dateBean.getText();
            view.setTag(TextUtils.isEmpty(title) ? text : title);
        }
    }

    /**
     * Shows the same label chosen as in setViewTag and reveals the required marker for required
     * fields.
     */
    private void setTitle(View view, IndexTemplatePageBean.PageBean.ContentBean.DateBean layout) {
        String title = layout.getTitle();
        String text = layout.getText();
        title = TextUtils.isEmpty(title) ? text : title;
        TextView isRequest = view.findViewById(R.id.form_is_request);
        TextView tv_form_title = view.findViewById(R.id.tv_form_title);
        if (layout.isRequired()) {
            isRequest.setVisibility(VISIBLE);
        }
        tv_form_title.setText(title);
    }

    /**
     * Fills start and end defaults for a range row and, when editable, attaches time pickers
     * (rangeType 0) or date pickers (any other value).
     */
    private void handleRangeType(View rangeView, IndexTemplatePageBean.PageBean.ContentBean.DateBean dateBean, int rangeType) {
        //占位符
        dateBean.getStartPlaceholder();
        dateBean.getEndPlaceholder();
        final TextView tvContentStart = rangeView.findViewById(R.id.tv_itemdetail_form_range_content_start);
        final TextView tvContentEnd = rangeView.findViewById(R.id.tv_itemdetail_form_range_content_end);
        setDisableTextColor(tvContentStart);
        setDisableTextColor(tvContentEnd);
        //开始默认值
        boolean startDefaultValueFlag = dateBean.isShowStartDefaultValue();
        //结束默认值
        boolean endDefaultValueFlag = dateBean.isShowEndDefaultValue();
        List<String> defaultValue = dateBean.getDefaultValue();
        // 开始时间默认值类型 0当前
        int startDefaultValueType = dateBean.getStartDefaultValueType();
        // 结束时间默认值类型 0当前
        int endDefaultValueType = dateBean.getEndDefaultValueType();

        // A start default of type 0 replaces slot 0 with the current date (rangeType 1) or time
        // (otherwise), an end default of type 0 slot 1, so a missing or short list gets empty slots.
        if (defaultValue == null) {
            defaultValue = new ArrayList<>();
        }
        // Pads the list to two slots so either slot can be replaced; for example, a null list with
        // only the start type 0 becomes ["", ""] and then [today, ""].
        while ((startDefaultValueType == 0 || endDefaultValueType == 0) && defaultValue.size() < 2) {
            defaultValue.add("");
        }
        // remove then add at the same index replaces the slot while keeping the other one in
        // place.
        if (startDefaultValueType == 0) {
            defaultValue.remove(0);
            defaultValue.add(0, rangeType == 1 ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) : new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
        }

        if (endDefaultValueType == 0) {
            defaultValue.remove(1);
            defaultValue.add(1, rangeType == 1 ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) : new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        String defaultStartValueStr = "";
        String defaultEndValueStr = "";
        // One entry fills only the start, and two fill both; a list with more than two entries
        // matches neither branch, so both sides stay empty.
        if (defaultValue != null && defaultValue.size() > 0) {
            if (defaultValue.size() == 1) {
                if (startDefaultValueFlag) {
                    tvContentStart.setText(defaultValue.get(0));
                }
                defaultStartValueStr = defaultValue.get(0);
            } else if (defaultValue.size() == 2) {
                if (startDefaultValueFlag) {
                    tvContentStart.setText(defaultValue.get(0));
                }
                if (endDefaultValueFlag) {
                    tvContentEnd.setText(defaultValue.get(1));
                }
                defaultStartValueStr = defaultValue.get(0);
                defaultEndValueStr = defaultValue.get(1);
            }
        }
        if (canEdit()) {
            // The time pickers open at the side's current text when it holds a time, else at the
            // default from above; the date pickers open without a starting value.
            if (rangeType == 0) {
                //时分秒
                String finalDefaultStartValueStr = defaultStartValueStr;
                tvContentStart.setOnClickListener(v ->
                        PickerManager.showTimePickFull((Activity) mContext, tvContentStart.getText().toString().contains(":") ? tvContentStart.getText().toString() : finalDefaultStartValueStr, (hour, minute, second) -> {
                            tvContentStart.setText(String.format("%s:%s:%s", hour, minute, second));
                        }));
                String finalDefaultEndValueStr = defaultEndValueStr;
                tvContentEnd.setOnClickListener(v ->
                        PickerManager.showTimePickFull((Activity) mContext, tvContentEnd.getText().toString().contains(":") ? tvContentEnd.getText().toString() : finalDefaultEndValueStr, (hour, minute, second) -> {
                            tvContentEnd.setText(String.format("%s:%s:%s", hour, minute, second));
                        }));

            } else {
                //年月日
                tvContentStart.setOnClickListener(v -> PickerManager.showDatePick((Activity) mContext, (year, month, day) -> tvContentStart.setText(String.format("%s-%s-%s", year, month, day))));
                tvContentEnd.setOnClickListener(v -> PickerManager.showDatePick((Activity) mContext, (year, month, day) -> tvContentEnd.setText(String.format("%s-%s-%s", year, month, day))));
            }
        }
    }


    /**
     * The options are shown in a single-choice picker on the Activity, and the listener receives
     * the chosen value and position.
     */
    private void showSelectDailog(List<String> options, PickerManager.OnPickeSelectedListener listener) {
        PickerManager.showSinglePicker((Activity) mContext, options, listener);
    }

    /**
     * Exact comparison, so a null edit flag counts as read-only.
     */
    private boolean canEdit() {
        return "1".equals(mEdit);
    }

    /**
     * Runs on the main thread because it updates views; posted lists of selected media arrive
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handImageSelectEvent(List<LocalMedia> selectResult) {
        //找到该引用的ImageSelectRecyclerview,而不是判断是哪一个tag
        if (!TextUtils.isEmpty(currentImageSelectId)) {
            Map<ImageSelectRecyclerView, List<LocalMedia>> imageSelectViewMap = imageSelectMap.get(currentImageSelectId);
            // The map holds one entry per field, so this stores the selection for upload and shows
            // it in that field's view.
            for (Map.Entry<ImageSelectRecyclerView, List<LocalMedia>> entry : imageSelectViewMap.entrySet()) {
                ImageSelectRecyclerView imageSelectView = entry.getKey();
                imageSelectViewMap.put(imageSelectView, selectResult);
                imageSelectView.setNewDatas(selectResult);
            }
        }
    }
}
