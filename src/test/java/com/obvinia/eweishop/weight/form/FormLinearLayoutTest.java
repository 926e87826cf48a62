/*
 * Robolectric tests for the form view built from server template fields. Each test builds a
 * FormLinearLayout from JSON field definitions inside a live ProtocolActivity and drives its rows:
 * text boxes, pickers shown as dialogs, checkboxes, radios and image selectors. It then reads back
 * getFormData, whose keys are form_data[id] or form_data[id][n]. An edit value of "1" gives an
 * editable form and "2" a read-only one. Because the form registers itself with the default
 * EventBus, the previous form is unregistered before a new one is built, and again in tearDown.
 */
package com.obvinia.eweishop.weight.form;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.TestShopServer;
import com.obvinia.eweishop.bean.template.IndexTemplatePageBean.PageBean.ContentBean;
import com.obvinia.eweishop.module.protocol.ProtocolActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormLinearLayoutTest {
    /**
     * A real ProtocolActivity, started with an empty content extra, hosts each form so that
     * pickers can open dialogs and activity results can be delivered.
     */
    private Activity activity;
    private FormLinearLayout form;
    /**
     * Only the image test starts a server, so tearDown shuts it down only when it is non-null.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ProtocolActivity.class, new Intent().putExtra("content", "")).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        unregister();
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * The default EventBus is process-wide; a form left registered would still be subscribed
     * during later tests.
     */
    private void unregister() {
        if (form != null) {
            EventBus.getDefault().unregister(form);
        }
    }

    /** The template's fields as the server sends them (single quotes stand for double). */
    private FormLinearLayout form(String edit, String fields) {
        Gson gson = new Gson();
        // The single quotes become double quotes to form JSON, so field values written this way
        // cannot contain an apostrophe.
        List<ContentBean.DateBean> list = gson.fromJson(fields.replace('\'', '"'), new TypeToken<List<ContentBean.DateBean>>() {
        }.getType());
        // The requiredEmpty test builds several forms in a row; dropping the old registration here
        // keeps only the current form subscribed.
        unregister();
        form = new FormLinearLayout(activity);
        // The edit mode is wrapped as {"edit": ...} and parsed into the template's params bean.
        form.setDatas(list, gson.fromJson("{\"edit\":\"" + edit + "\"}", ContentBean.ParamsBean.class));
        // Attaches the form to the window at match_parent width (-1) and wrap_content height (-2).
        activity.addContentView(form, new ViewGroup.LayoutParams(-1, -2));
        // Runs the work posted while building, so rows exist before the test reads them.
        idle();
        return form;
    }

    /**
     * field is the row's index, which matches the order of the field definitions; id is searched
     * inside that row.
     */
    private <T extends View> T v(int field, int id) {
        return form.getChildAt(field).findViewById(id);
    }

    /**
     * Depth-first, pre-order search that returns the first view passing p, or null. Leaves end the
     * loop at once because the instanceof check fails.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, turns the picker's first wheel to wheel (if not null) and presses 确定. */
    private static void pick(View view, Integer wheel) {
        // The click must open a dialog; the test then takes the most recent one.
        view.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (wheel != null) {
            ((NumberPicker) find(root, x -> x instanceof NumberPicker)).setValue(wheel);
        }
        find(root, x -> x instanceof TextView && "确定".contentEquals(((TextView) x).getText())).performClick();
        // Confirming must close the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Runs only the tasks that are due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formCollectsEveryFieldTypeAndPickedValues() {
        form("1", "[{id:'name',type:'text',title:'姓名',required:true,value:['张三']},"
                + "{id:'note',type:'textarea',text:'备注'},"
                + "{id:'idno',type:'idCardNo',title:'身份证'},"
                + "{id:'size',type:'select',title:'尺码',options:['S','M','L']},"
                + "{id:'like',type:'checkbox',title:'爱好',options:['a','b','c']},"
                + "{id:'sex',type:'radio',title:'性别',options:['男','女']},"
                + "{id:'day',type:'date',title:'日期',defaultValueType:1,defaultValue:[]},"
                + "{id:'days',type:'dateRange',title:'日期段',defaultValue:['',''],showStartDefaultValue:true,showEndDefaultValue:true},"
                + "{id:'at',type:'time',title:'时间',defaultValueType:1,defaultValue:['08:30:00'],showDefaultValue:true},"
                + "{id:'hours',type:'timeRange',title:'时段',startDefaultValueType:1,endDefaultValueType:1,defaultValue:['09:00:00','18:00:00'],showStartDefaultValue:true},"
                + "{id:'city',type:'city',title:'城市',hasArea:true},"
                + "{id:'town',type:'city',title:'城镇'}]");
        ((EditText) v(1, R.id.tv_itemdetail_form_muilttext_content)).setText("快递/到付");
        ((EditText) v(2, R.id.et_itemdetail_form_singletext_value)).setText("110101");
        // Select with options S, M, L: wheel 2 picks the third option, so size becomes "L".
        pick(form.getChildAt(3), 2);
        ViewGroup likes = v(4, R.id.tv_itemdetail_form_checkbox_content);
        // Clicking options 0 and 2 gives like][0=a and like][2=c; the keys keep each option's
        // index, so the unpicked b leaves no [1] entry.
        likes.getChildAt(0).performClick();
        likes.getChildAt(2).performClick();
        ((ViewGroup) v(5, R.id.tv_itemdetail_form_radiogroup_content)).getChildAt(1).performClick();
        // Confirming the date with the wheel untouched keeps today.
        pick(form.getChildAt(6), null);
        // Time default 08:30:00 with the first wheel at 9 gives 09:30:00, so only the hour
        // changes.
        pick(form.getChildAt(8), 9);
        // Only the range end is opened and confirmed unchanged; both defaults, 09:00:00 and
        // 18:00:00, are expected to stay.
        pick(v(9, R.id.tv_itemdetail_form_range_content_end), null);
        // A city field with hasArea, left at the picker's start, gives three levels: 北京市/北京市/东城区.
        pick(form.getChildAt(10), null);
        // A city field without hasArea with its first wheel at 2 is expected to give 广东省 and its
        // first city, 广州市, with only two levels.
        pick(form.getChildAt(11), 2);

        // Formatted with the same yyyy-MM-dd pattern used for the expected date values. The
        // dateRange row was never opened, yet both of its ends are expected to be today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Map<String, String> expected = new HashMap<>();
        // Pairs are flattened as key, value; a key such as like][0 becomes form_data[like][0] when
        // wrapped.
        String[] pairs = {"name", "张三", "note", "快递/到付", "idno", "110101", "size", "L", "like][0", "a", "like][2", "c",
                "sex", "女", "day", today, "days][0", today, "days][1", today, "at", "09:30:00",
                "hours][0", "09:00:00", "hours][1", "18:00:00", "city][0", "北京市", "city][1", "北京市", "city][2", "东城区",
                "town][0", "广东省", "town][1", "广州市"};
        for (int i = 0; i < pairs.length; i += 2) {
            expected.put("form_data[" + pairs[i] + "]", pairs[i + 1]);
        }
        // Map equality also proves there are no extra keys, for example none for the unpicked
        // checkbox option.
        assertEquals(expected, form.getFormData());

        // the clear button empties its field; reopening the city picker starts at the shown place
        form.getChildAt(0).findViewById(R.id.iv_clear_inputtext).performClick();
        // The clear icon empties the text box.
        assertEquals("", ((TextView) v(0, R.id.et_itemdetail_form_singletext_value)).getText().toString());
        // Confirming the reopened picker without turning it keeps 广东省/广州市, so the picker opened at
        // the shown place rather than at its start.
        pick(form.getChildAt(11), null);
        assertEquals("广东省/广州市", ((TextView) v(11, R.id.tv_itemdetail_form_select_content)).getText().toString());
    }

    @Test
    public void requiredEmptyFieldGivesNullWithItsWarning() {
        // Each definition is required yet ends up empty: the date has type 1 with no default, and
        // the range shows only its start. The radio uses text instead of title, and that text
        // still serves as the label in the warning.
        String[] fields = {"{id:'f',type:'text',title:'姓名',required:true}",
                "{id:'f',type:'checkbox',title:'爱好',required:true,options:['a']}",
                "{id:'f',type:'radio',text:'性别',required:true,options:['男']}",
                "{id:'f',type:'date',title:'日期',required:true,defaultValueType:1,placeholder:'请选择'}",
                "{id:'f',type:'dateRange',title:'日期段',required:true,startDefaultValueType:1,endDefaultValueType:1,defaultValue:['2024-01-01','2024-01-31'],showStartDefaultValue:true}"};
        String[] labels = {"姓名", "爱好", "性别", "日期", "日期段"};
        for (int i = 0; i < fields.length; i++) {
            // Each required field follows a filled optional field, so the null result and the 请输入
            // + label toast come from the required field alone.
            assertNull(form("1", "[{id:'ok',type:'text',value:['x']}," + fields[i] + "]").getFormData());
            assertEquals("请输入" + labels[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void currentTimeDefaultsNeedNoGivenList() {
        // default type 0, also when the field leaves it out, sets today or now over any list sent
        form("1", "[{id:'d',type:'date',title:'日',showDefaultValue:true},{id:'t',type:'time',title:'时'},"
                + "{id:'r',type:'dateRange',title:'段',showStartDefaultValue:true,showEndDefaultValue:true},"
                + "{id:'h',type:'timeRange',title:'时段',startDefaultValueType:1,defaultValue:['09:00:00'],showStartDefaultValue:true}]");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // d and r leave the default type out, which counts as type 0, and are expected to get
        // today. h uses type 1 with the list, so its start keeps 09:00:00.
        Map<String, String> data = form.getFormData();
        assertEquals(today, data.get("form_data[d]"));
        assertEquals(today, data.get("form_data[r][0]"));
        assertEquals(today, data.get("form_data[r][1]"));
        assertEquals("09:00:00", data.get("form_data[h][0]"));
    }

    @Test
    public void formLeavesEventBusWithItsScreen() {
        // Uses its own controller so the test can drive the lifecycle; it replaces the activity
        // made in setUp.
        ActivityController<ProtocolActivity> screen = Robolectric.buildActivity(ProtocolActivity.class, new Intent().putExtra("content", "")).setup();
        activity = screen.get();
        form("1", "[{id:'pic',type:'image',title:'图片',max:3}]");
        assertTrue(EventBus.getDefault().isRegistered(form));
        // Destroying the screen must unregister the form; otherwise a form on a destroyed screen
        // would still receive events.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(form));
    }

    @Test
    public void readOnlyFormDisablesInput() {
        // Edit mode "2" is read-only.
        form("2", "[{id:'name',type:'text',title:'姓名',value:['张三']},"
                + "{id:'size',type:'select',title:'尺码',options:['S']},"
                + "{id:'like',type:'checkbox',title:'爱好',options:['a']},"
                + "{id:'hours',type:'timeRange',title:'时段',startDefaultValueType:1,endDefaultValueType:1,defaultValue:['09:00:00','18:00:00']},"
                + "{id:'pic',type:'image',title:'图片',max:3}]");
        assertFalse(v(0, R.id.et_itemdetail_form_singletext_value).isEnabled());
        assertFalse(((ViewGroup) v(2, R.id.tv_itemdetail_form_checkbox_content)).getChildAt(0).isEnabled());
        // Neither the select row nor the range start may open a picker in this mode.
        form.getChildAt(1).performClick();
        v(3, R.id.tv_itemdetail_form_range_content_start).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // In read-only mode the image selector has no cells at all, not even an add cell.
        assertEquals(0, ((RecyclerView) v(4, R.id.rv_itemdetail_form_imageselect)).getAdapter().getItemCount());
        // Disabled fields still report their values.
        assertEquals("张三", form.getFormData().get("form_data[name]"));
    }

    /** Opens the image field's picker and answers it with one-pixel-high PNGs of these widths. */
    private void pickImages(int field, int... widths) {
        // The last cell of the image list holds the add button, and its click starts an activity
        // for a result.
        RecyclerView rv = v(field, R.id.rv_itemdetail_form_imageselect);
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.iv_image_select).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ClipData clip = null;
        for (int width : widths) {
            // The uri carries the width, so each image is distinct. A PNG of width×1 pixels is
            // registered at that uri for the content resolver to return.
            Uri uri = Uri.parse("content://picker/" + width);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            // The first uri creates the ClipData and later ones are added as items, which forms a
            // multi-select result.
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK with the clips for the intent the click started, then idles so the
        // form can process them.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void imageFieldsUploadAndReportSuccessOnceAllAreSaved() throws Exception {
        server = TestShopServer.start();
        // A dispatcher is used instead of a queue because uploads can arrive in any order; the
        // reply path /p/<width> ties each answer to its image.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the picker may re-encode an image, but its width tells it apart
                byte[] body = request.getBody().readByteArray();
                // ISO-8859-1 maps each byte to one char, so indexes in text equal offsets in body.
                // The file bytes begin after the first blank line (\r\n\r\n) that follows
                // filename=, and the +4 skips that separator.
                String text = new String(body, StandardCharsets.ISO_8859_1);
                int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
                int width = BitmapFactory.decodeByteArray(body, start, body.length - start).getWidth();
                return new MockResponse().setBody("{\"error\":0,\"data\":{\"path\":\"/p/" + width + "\"}}");
            }
        });
        // Three image fields; only i1 is required. Their max counts are 1, 3 and 1.
        form("1", "[{id:'i0',type:'image',title:'备用',max:1},{id:'i1',type:'image',title:'证件',required:true,max:3},"
                + "{id:'i2',type:'image',title:'其它',max:1}]");
        // A one-element array, because the lambda cannot change a local int.
        int[] saved = {0};
        // With nothing picked, the required i1 is expected to produce the 请选择证件 warning. The later
        // wait for exactly 1 shows this call never ran the callback.
        form.upLoadImageForm(() -> saved[0]++);
        assertEquals("请选择证件", ShadowToast.getTextOfLatestToast());

        // Field 1 gets widths 1 and 2 and field 2 gets width 3; field 0 stays empty.
        pickImages(1, 1, 2);
        pickImages(2, 3);
        form.upLoadImageForm(() -> saved[0]++);
        // Once all three uploads are saved, the callback runs once for the whole form, not once
        // per image.
        ScreenKit.await(() -> saved[0] == 1);
        Map<String, String> data = form.getFormData();
        // Adds the uploaded paths into the given map.
        form.getFormDataAndImagePath(data);
        assertEquals("/p/3", data.get("form_data[i2][0]"));
        // Compared as sets, because uploads may finish in either order.
        assertEquals(new HashSet<>(Arrays.asList("/p/1", "/p/2")), new HashSet<>(Arrays.asList(data.get("form_data[i1][0]"), data.get("form_data[i1][1]"))));
        // Three keys in total: the empty i0 adds none.
        assertEquals(3, data.size());
    }
}
