/*
 * Robolectric tests for the member profile screen, AccountInfoActivity, and the screens it opens,
 * all answered by one TestShopServer mock. Each test queues its answers before acting. It then
 * opens the profile through open, which also checks the profile GET. It drives taps and picker
 * dialogs, and reads each request back through ScreenKit.next as a string of method, path and
 * parameters sorted by key. Stored login state is written straight into the "sp_manager"
 * preferences.
 */
package com.obvinia.eweishop.module.account.info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obvinia.eweishop.InitApp;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.TestShopServer;
import com.obvinia.eweishop.module.account.retrieve.RetrievePwdActivity;
import com.obvinia.eweishop.module.address.list.AddressListActivity;
import com.obvinia.eweishop.module.protocol.ProtocolActivity;
import com.obvinia.eweishop.utils.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoFragmentTest {
    /**
     * Profile answer template. The birthday string and the password flag are filled in per test:
     * password 1 shows 已设置, 0 shows 未设置, and an empty birthday shows 请选择生日.
     */
    private static final String INFO = "{\"error\":0,\"account_mode\":\"1\",\"data\":{\"nickname\":\"小明\","
            + "\"mobile\":\"13800000000\",\"sex\":1,\"sexText\":\"男\",\"birthday\":\"%s\",\"password\":%d}}";
    /**
     * The trailing space separates the path from the parameter map in the strings ScreenKit.next
     * returns.
     */
    private static final String EDIT = "POST /shop/client/member/information/edit ";
    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestShopServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void store(String key, String value) {
        // commit() writes synchronously, so the value is already stored when the activity is built
        // right after.
        InitApp.AppContext.getSharedPreferences("sp_manager", 0).edit().putString(key, value).commit();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Queues the profile answer before building the screen, because the screen fetches it on
     * creation. It waits until the phone field is filled, which shows the answer has been bound to
     * the views.
     */
    private void open(String birthday, int password) throws Exception {
        answer(String.format(INFO, birthday, password));
        activity = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent(InitApp.AppContext, AccountInfoActivity.class).putExtra("user_id", "7")).setup().get();
        assertEquals("GET /shop/client/member/information/edit {id=7}", ScreenKit.next(server));
        ScreenKit.await(() -> !text(R.id.tv_phone).isEmpty());
        assertEquals("会员资料", text(R.id.tv_base_title));
    }

    /** A click, then the main looper runs (ButterKnife takes no further click until it has). */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Collects every view of the given type, depth-first with the parent before its children. The
     * wheel order in pick depends on this order.
     */
    private static <V extends View> List<V> views(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Turns the wheels of the picker dialog just shown to these indexes and presses 确定. */
    private static void pick(int... indexes) {
        // The wheels are taken in tree order from the latest dialog's decor view, and the n-th
        // index sets the n-th wheel.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < indexes.length; i++) {
            wheels.get(i).setValue(indexes[i]);
        }
        for (TextView tv : views(root, TextView.class, new ArrayList<>())) {
            // Clicks every TextView labelled 确定 in the dialog.
            if ("确定".contentEquals(tv.getText())) {
                tv.performClick();
            }
        }
    }

    @Test
    public void showsProfileAndSavesPickedSexAndBirthday() throws Exception {
        // login_mode "1" equals the profile's account_mode "1", so the unbind entry is shown; the
        // last test covers the opposite case.
        store("login_mode", "1");
        open("1990-05-06", 1);
        assertEquals("小明", text(R.id.tv_nickname));
        assertEquals("男", text(R.id.tv_sex));
        assertEquals("1990-05-06", text(R.id.tv_birth));
        assertEquals("已设置", text(R.id.tv_password_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_wechat_unbind).getVisibility());
        assertEquals("解绑微信", text(R.id.tv_wechat_unbind));

        tap(R.id.rl_sex);
        // Index 1 on the sex wheel shows 女, and the save below sends it as sex=0.
        pick(1);
        assertEquals("女", text(R.id.tv_sex));
        // the picker opens on the stored birthday: 1990 is index 190 from 1800; pick July 20th
        tap(R.id.rl_birth);
        pick(190, 6, 19);
        assertEquals("1990-07-20", text(R.id.tv_birth));

        answer("{\"error\":0}");
        tap(R.id.btn_save);
        // Only the edited fields change: the nickname comes from the profile, realname is sent
        // empty, and the picked sex and birthday are included.
        assertEquals(EDIT + "{birthday=1990-07-20, id=7, nickname=小明, realname=, sex=0}", ScreenKit.next(server));
        ScreenKit.await(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a profile with no birthday and no password, picks an avatar, queues an upload answer
     * and then a save answer, and presses save. The upload must come first, as a multipart request
     * whose "type" part holds the 5-byte value image.
     */
    private void pickAvatarAndSave(String uploadAnswer) throws Exception {
        open("", 0);
        tap(R.id.iv_avatar);
        ScreenKit.answerPicker(activity);
        answer(uploadAnswer);
        answer("{\"error\":0}");
        tap(R.id.btn_save);
        // Taking the upload here means the next ScreenKit.next sees only what the screen sends
        // after it.
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/utility/attachment/mobile/upload", upload.getPath());
        assertTrue(upload.getBody().readUtf8().contains("name=\"type\"\r\nContent-Length: 5\r\n\r\nimage"));
    }

    @Test
    public void uploadsPickedAvatarFirstAndSavesItsPath() throws Exception {
        pickAvatarAndSave("{\"error\":0,\"data\":{\"path\":\"up/a.jpg\"}}");
        // The saved avatar is the path from the upload answer; birthday is empty because the
        // profile had none.
        assertEquals(EDIT + "{avatar=up/a.jpg, birthday=, id=7, nickname=小明, realname=, sex=1}", ScreenKit.next(server));
    }

    @Test
    public void failedUploadShowsItsMessageAndSavesNothing() throws Exception {
        pickAvatarAndSave("{\"error\":1,\"message\":\"文件太大\"}");
        ScreenKit.await(() -> "文件太大".equals(ShadowToast.getTextOfLatestToast()));
        // The queued save answer is never asked for, so ScreenKit.next finds no further request
        // and returns null.
        assertNull(ScreenKit.next(server));
    }

    @Test
    public void confirmedLogoutClearsStoredLogin() throws Exception {
        // A stored token makes the logout visible: it must become null afterwards.
        store("token", "t1");
        open("", 0);
        tap(R.id.tv_logout);
        answer("{\"error\":0}");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("POST /shop/client/member/out-login {}", ScreenKit.next(server));
        // The token is cleared only after the logout answer is handled, so this waits for it.
        ScreenKit.await(() -> SpManager.getToken() == null);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps a view and returns the intent it started, or null if it started none.
     */
    private Intent click(int id) {
        tap(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        // The agreement's titles name the protocol rows, and its contents are passed to
        // ProtocolActivity as the content extra.
        store("platform_agreement", "{\"data\":{\"status\":1,\"register_title\":\"用户协议\","
                + "\"register_content\":\"R\",\"privacy_title\":\"隐私政策\",\"privacy_content\":\"P\"}}");
        open("", 0);
        assertEquals("请选择生日", text(R.id.tv_birth));
        assertEquals("未设置", text(R.id.tv_password_status));
        // no stored login mode: it is not the account's mode, so no unbind
        assertEquals(View.GONE, activity.findViewById(R.id.tv_wechat_unbind).getVisibility());
        assertEquals("用户协议", text(R.id.tv_user_protocol));

        assertEquals(AddressListActivity.class.getName(), click(R.id.rl_address).getComponent().getClassName());
        Intent pwd = click(R.id.rl_change_password);
        assertEquals(ChangePwdActivity.class.getName(), pwd.getComponent().getClassName());
        // The profile reported password 0, so the change-password screen is told no password is
        // set yet.
        assertEquals(false, pwd.getBooleanExtra("is_set_password", true));
        assertEquals(RetrievePwdActivity.class.getName(), click(R.id.tv_user).getComponent().getClassName());
        Intent user = click(R.id.rl_user_protocol);
        assertEquals(ProtocolActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("R", user.getStringExtra("content"));
        assertEquals("P", click(R.id.rl_privacy_protocol).getStringExtra("content"));
    }

    private void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    @Test
    public void openedScreensDoTheirJobs() throws Exception {
        // With is_set_password true, the screen sends the old, new and confirmed passwords as
        // password, new_password and confirm_password.
        activity = Robolectric.buildActivity(ChangePwdActivity.class, new Intent().putExtra("is_set_password", true)).setup().get();
        type(R.id.et_old_pwd, "a1");
        type(R.id.et_new_pwd, "b2");
        type(R.id.et_confirm_pwd, "b2");
        answer("{\"error\":0}");
        tap(R.id.btn_submit);
        assertEquals("POST /shop/client/member/change-password {confirm_password=b2, new_password=b2, password=a1}", ScreenKit.next(server));
        ScreenKit.await(activity::isFinishing);

        // With is_bind_mobile true, getting a code sends action=bind for the typed number, and
        // submitting sends that number with the code to change-mobile.
        activity = Robolectric.buildActivity(RetrievePwdActivity.class, new Intent().putExtra("is_bind_mobile", true)).setup().get();
        type(R.id.et_mobile, "13900000000");
        answer("{\"error\":0}");
        tap(R.id.btn_get_code);
        assertEquals("POST /shop/client/member/send {action=bind, bind_mobile=1, captcha=, disregard_exist=0, mobile=13900000000}", ScreenKit.next(server));
        type(R.id.et_code, "1234");
        answer("{\"error\":0}");
        tap(R.id.btn_submit);
        assertEquals("POST /shop/client/member/change-mobile {code=1234, new_mobile=13900000000}", ScreenKit.next(server));
        ScreenKit.await(activity::isFinishing);

        answer("{\"error\":0,\"data\":[{\"realname\":\"张三\",\"mobile\":\"139\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"area\":\"西湖区\",\"address\":\"1号\"}]}");
        activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        assertEquals("GET /shop/client/member/center/address-list {}", ScreenKit.next(server));
        ListView list = activity.findViewById(R.id.lv_address);
        ScreenKit.await(() -> list.getAdapter() != null);
        // Each address item is one string: name, two spaces and mobile, then a newline and
        // province, city, area and street run together.
        assertEquals("张三  139\n浙江省杭州市西湖区1号", list.getAdapter().getItem(0));

        activity = Robolectric.buildActivity(ProtocolActivity.class, new Intent().putExtra("title", "用户协议").putExtra("content", "<p>条款</p>")).setup().get();
        assertEquals("用户协议", activity.getTitle());
        // The HTML content is shown as plain text; trim drops the whitespace the paragraph
        // rendering leaves around it.
        assertEquals("条款", text(R.id.tv_content).trim());
    }
}
