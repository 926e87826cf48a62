/*
 * Runs a customer-service chat screen about one goods item or one order. It loads paged message
 * history over HTTP, exchanges live messages over a WebSocket, and lets the user send text, picked
 * images, voice and the goods or order card. initView reads the launch extras, builds the input
 * and voice listeners, creates the adapter through initMsgAdapter, requests the first history page
 * and then connects the socket, so the member, from-data and settings beans must be present before
 * the rest runs. New messages go to the start of the adapter and history to its end, and position
 * 0 is scrolled to as the newest entry. A proximity sensor, a headset receiver and a wake lock
 * switch voice playback mode, and onDestroy releases these together with the socket and heartbeat.
 */
package com.obvinia.eweishop.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.model.FileItem;
import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ViewHolderController;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.easy.module.net.listener.OnUploadListener;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.R;
import com.obvinia.eweishop.api.RxUtils;
import com.obvinia.eweishop.api.chat.ChatApi;
import com.obvinia.eweishop.bean.UploadFileBean;
import com.obvinia.eweishop.bean.chat.ChatInitBean;
import com.obvinia.eweishop.bean.chat.DefaultUser;
import com.obvinia.eweishop.bean.chat.EvaluateBean;
import com.obvinia.eweishop.bean.chat.MessageListBean;
import com.obvinia.eweishop.bean.chat.MyMessage;
import com.obvinia.eweishop.bean.chat.PromptBean;
import com.obvinia.eweishop.bean.chat.TimeBean;
import com.obvinia.eweishop.bean.item.ItemDetailBean;
import com.obvinia.eweishop.bean.me.order.OrderDetailEntity;
import com.obvinia.eweishop.module.base.BaseActivity;
import com.obvinia.eweishop.module.base.ScaleImageActivity;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.utils.CommentUtils;
import com.obvinia.eweishop.utils.MyStringUtils;
import com.obvinia.eweishop.utils.PromptManager;
import com.obvinia.eweishop.utils.SpManager;
import com.obvinia.eweishop.utils.UIUtils;
import com.obvinia.eweishop.websocket.ChatInterface;
import com.obvinia.eweishop.websocket.WebSocketUtil;
import com.obvinia.eweishop.weight.chat.ChatView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 聊天界面
 */
public class MessageListActivity extends BaseActivity implements View.OnTouchListener, EasyPermissions.PermissionCallbacks,
        SensorEventListener {

    private static final String TAG = "MessageListActivity";

    /**
     * Passed to the immersion bar as the title bar, so the status-bar inset is applied above it.
     */
    @BindView(R.id.title_container)
    RelativeLayout rlTitle;

    /**
     * 聊天界面的View
     */
    private ChatView mChatView;
    /**
     * 聊天的适配器
     */
    private MsgListAdapter<MyMessage> mAdapter;
    /**
     * 录制语音取消
     */
    @BindView(R.id.voice_touch_view)
    CardView voiceTouchView;
    /**
     * Icon in the voice overlay that the three previewVoice methods switch between the recording,
     * cancel and too-short images.
     */
    @BindView(R.id.iv_voice_prompt)
    ImageView ivVoicePrompt;
    /**
     * Hint text in the voice overlay, rewritten by each previewVoice method.
     */
    @BindView(R.id.tv_voice_prompt)
    TextView tvVoicePrompt;
    /**
     * Volume meter; onVoiceLevel picks its image from voiceLevels, and it is hidden in the cancel
     * and too-short looks.
     */
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    /**
     * 麦克风级别图标集
     */
    private int[] voiceLevels = {
            R.mipmap.voice_r_one,
            R.mipmap.voice_r_two,
            R.mipmap.voice_r_three,
            R.mipmap.voice_r_four,
            R.mipmap.voice_r_five
    };

    /**
     * 软键盘管理类
     */
    private InputMethodManager mImm;
    /**
     * 窗口对象, 主要用于开关软键盘
     */
    private Window mWindow;

    /**
     * 需要的权限
     */
    private final int RC_RECORD_VOICE = 0x0001;
    private final int RC_CAMERA = 0x0002;
    private final int RC_PHOTO = 0x0003;
    /**
     * 第一次加载
     */
    private boolean isFirstLoad = true;
    /**
     * Last history page mapped into chat messages; replaced on each successful non-empty page
     * load.
     */
    private List<MyMessage> mData;

    /**
     * True when launched with "from" set to "goods", false for "order"; chooses between goods and
     * order cards when the pending card is built and when it is sent.
     */
    private boolean isGoods;
    private String id;
    /**
     * The current user; its id decides whether a message counts as received or sent and fills the
     * sender info of locally created messages.
     */
    private ChatInitBean.MemberBean mMemberBean;
    /**
     * The goods or order the chat was opened from; it fills the pending card and is passed along
     * with text, image, card and comment sends.
     */
    private ChatInitBean.FromDataBean mFromDataBean;

    /**
     * Socket wrapper built from the member in initView; initWebSocket connects it and onDestroy
     * closes it.
     */
    private WebSocketUtil webSocketUtil;

    /**
     * Shop settings: shop.name is the default title, and attachment_root is prefixed to image
     * paths from both history and live frames.
     */
    private ChatInitBean.SettingsBean settingBean;
    /**
     * Banner shown for three seconds when the socket reopens after a disconnect.
     */
    private TextView tvReConnect;
    /**
     * Banner holding the server-error text after an error or close.
     */
    private TextView tvWarning;
    /**
     * Bottom input bar; its multimedia menu is hidden in initView.
     */
    private ChatInputView mChatInputView;

    // 是否断开连接
    private boolean isDisconnect = false;
    /**
     * Paging cursor: null for the first request, then set from each non-empty page's last_id and
     * sent with the next request; an empty value makes pull-to-refresh stop without a request.
     */
    private String lastId;

    /**
     * Launches the chat, storing isGoods as the string "goods" or "order" under "from" and the
     * three beans under the keys initView reads back; chooseId is put in the extras as well.
     */
    public static void start(Context context, boolean isGoods, ChatInitBean.FromDataBean fromData,
                             ChatInitBean.MemberBean member, ChatInitBean.SettingsBean settingBean, int chooseId) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("from", isGoods ? "goods" : "order");
        Bundle bundle = new Bundle();
        bundle.putParcelable("from_data", fromData);
        bundle.putParcelable("member", member);
        bundle.putParcelable("sb", settingBean);
        bundle.putInt("chooseId", chooseId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void initView() {
        mImmersionBar.keyboardEnable(true)
                .titleBar(rlTitle)
                .init();
        // Extras are read first because the setup below dereferences settingBean, mMemberBean and
        // mFromDataBean.
        if (getIntent() != null) {
            isGoods = "goods".equals(getIntent().getStringExtra("from"));
            mFromDataBean = getIntent().getParcelableExtra("from_data");
            mMemberBean = getIntent().getParcelableExtra("member");
            settingBean = getIntent().getParcelableExtra("sb");
        }
        /**
         * 软键盘管理类
         */
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mWindow = getWindow();
        // The proximity listener is registered before initMsgAdapter creates mAdapter; a sensor
        // event arriving before then meets a null adapter inside the try/catch of onSensorChanged.
        registerProximitySensorListener();
        mChatView = findViewById(R.id.chat_view);
        tvWarning = findViewById(R.id.tv_warning);
        tvReConnect = findViewById(R.id.tv_connect);
        // 底部菜单
        mChatInputView = findViewById(R.id.chat_input);
        mChatView.initModule();
        // Needs the "sb" extra with a non-null shop; the title returns to this name when an
        // "untyping" command arrives.
        mChatView.setTitle(settingBean.shop.name);
        //多媒体按钮
        mChatInputView.setShowBottomMenu(false);
        //webSocket
        webSocketUtil = WebSocketUtil.newInstance(mMemberBean);
        //聊天界面消息菜单交互
        initMsgAdapter();
        // Requests the first history page with lastId still null; its success handler also adds
        // the pending goods or order card.
        this.getMessages();
        //注册监听事件
        mReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver, intentFilter);
        mChatView.setOnTouchListener(this);
        // 输入框监听事件
        mChatView.setMenuClickListener(new OnMenuClickListener() {

            @Override
            public boolean onSendTextMessage(CharSequence input) {
                // Empty input returns false and neither adds nor sends anything.
                if (input.length() == 0) {
                    return false;
                }
                MyMessage textMessage = new MyMessage(input.toString(), IMessage.MessageType.SEND_TEXT.ordinal());
                textMessage.setUserInfo(new DefaultUser(mMemberBean.id, mMemberBean.nickname, mMemberBean.avatar));
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date curDate = new Date(System.currentTimeMillis());
                textMessage.setTimeString(formatter.format(curDate));
                // The bubble starts as sending; doHandleReceiveMsg marks it SEND_SUCCEED when the
                // next socket frame of any kind arrives.
                textMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
                mAdapter.addToStart(textMessage, true);
                // The raw text goes to the socket with the goods or order bean; the bubble above
                // is built locally and not taken from the server echo.
                webSocketUtil.sendText(input.toString(), mFromDataBean);
                return true;
            }

            @Override
            public void onSendFiles(List<FileItem> list) {

            }

            @Override
            public boolean switchToMicrophoneMode() {
                return true;
            }

            @Override
            public boolean switchToGalleryMode() {
                return true;
            }

            @Override
            public boolean switchToCameraMode() {
                return true;
            }

            @Override
            public boolean switchToEmojiMode() {
                // Opening the emoji panel changes the input height, so the list is scrolled to the
                // newest message after a short delay.
                scrollToBottom();
                return true;
            }

            @Override
            public void selectImg() {
                // The image button opens the gallery picker; its result comes back in
                // onActivityResult.
                selectImage();
            }
        });
        // 语音监听事件
        mChatView.setRecordVoiceListener(new RecordVoiceListener() {
            @Override
            public void onStartRecord() {
                // Recordings are kept in a "voice" folder under the external storage root, created
                // on first use.
                String audioPath = Environment.getExternalStorageDirectory().getPath() + "/voice";
                File finder = new File(audioPath);
                if (!finder.exists()) {
                    finder.mkdirs();
                }
                // The folder and a timestamp name are handed to the chat view, which records into
                // that file.
                mChatView.setRecordVoiceFile(finder.getPath(), DateFormat.format("yyyy-MM-dd-hhmmss", Calendar.getInstance(Locale.CHINA)) + "");
                Log.e(TAG, "开始录音");
            }

            @Override
            public void onFinishRecord(File voiceFile, int duration) {
                // The finished file and its duration become a sent voice bubble at the start of
                // the list, with the current member as sender.
                MyMessage audioMessage = new MyMessage(null, IMessage.MessageType.SEND_VOICE.ordinal());
                audioMessage.setUserInfo(new DefaultUser(mMemberBean.id, mMemberBean.nickname, mMemberBean.avatar));
                audioMessage.setMediaFilePath(voiceFile.getPath());
                audioMessage.setDuration(duration);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date curDate = new Date(System.currentTimeMillis());
                audioMessage.setTimeString(formatter.format(curDate));
                mAdapter.addToStart(audioMessage, true);
            }

            @Override
            public void onPreviewCancel() {
                // Switches the overlay to its red cancel look while the finger is in the cancel
                // position.
                Log.e(TAG, "取消");
                previewVoiceCancel();
            }

            @Override
            public void onPreviewSend() {
                // Switches the overlay back to the recording look.
                previewVoiceSending();
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "松开按键");
                // Releasing the record button hides the overlay.
                voiceTouchView.setVisibility(View.GONE);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onTimeLimit() {
                // A recording stopped by the time limit shows the too-short prompt and hides it
                // after one second; the timer is kept so the next touch-down can cancel it.
                voiceTouchView.setVisibility(View.VISIBLE);
                previewVoiceTime();
                mVoiceLimitTimer = Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> voiceTouchView.setVisibility(View.GONE));
            }

            @Override
            public void onTouchDown() {
                // Disposing the pending one-second timer stops it from hiding the overlay of the
                // recording that starts now.
                if (mVoiceLimitTimer != null)
                    mVoiceLimitTimer.dispose();
                previewVoiceSending();
                voiceTouchView.setVisibility(View.VISIBLE);
                Log.e(TAG, "按下按键");
            }

            @Override
            public void onVoiceLevel(int level) {
                Log.i("测试录音监听   ", "db:" + level);
                // level indexes voiceLevels directly, so it has to fall in 0 to 4.
                ivVolume.setImageResource(voiceLevels[level]);
            }

            @Override
            public void onCancelRecord() {

            }
        });
        // Touching the text field scrolls to the newest message; returning false lets the field
        // still handle the touch and take focus.
        mChatView.getChatInputView().getInputView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToBottom();
                return false;
            }
        });
        mChatView.getSelectAlbumBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Connects once the adapter exists, since incoming-message callbacks write to mAdapter.
        initWebSocket();

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Only a positive height, meaning the keyboard has opened, triggers the scroll; a
                // height of 0 when it closes does nothing.
                if (height > 0) {
                    if (mAdapter != null) {
                        mAdapter.scrollToEnd();
                    }
                }
            }
        });
    }

    /**
     * Recording look: translucent black card, microphone icon, volume meter visible and the
     * slide-up-to-cancel hint.
     */
    private void previewVoiceSending() {
        voiceTouchView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
        voiceTouchView.setAlpha(0.4f);
        ivVoicePrompt.setImageResource(R.mipmap.icon_voice_tips_voice);
        ivVolume.setVisibility(View.VISIBLE);
        tvVoicePrompt.setText("手指上滑  取消发送");
    }

    /**
     * Cancel look: opaque red card, back icon, volume meter hidden and the release-to-cancel hint.
     */
    private void previewVoiceCancel() {
        voiceTouchView.setCardBackgroundColor(Color.parseColor("#FF7D77"));
        voiceTouchView.setAlpha(1f);
        ivVoicePrompt.setImageResource(R.mipmap.icon_voice_tips_back);
        ivVolume.setVisibility(View.GONE);
        tvVoicePrompt.setText("手指松开  取消发送");
    }

    /**
     * Too-short look: translucent black card with the tip icon and no volume meter.
     */
    private void previewVoiceTime() {
        voiceTouchView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
        voiceTouchView.setAlpha(0.4f);
        ivVoicePrompt.setImageResource(R.mipmap.icon_voice_tips_tips);
        ivVolume.setVisibility(View.GONE);
        tvVoicePrompt.setText("说话时间太短");
    }

    /**
     * Timer from onTimeLimit that hides the overlay; disposed on the next touch-down.
     */
    private Disposable mVoiceLimitTimer;
    /**
     * Heartbeat subscription started in onOpen and disposed in onDestroy.
     */
    private Disposable mHeartbeat;

    /**
     * Each socket callback that changes views or isDisconnect is posted to the UI thread with
     * runOnUiThread before doing so.
     */
    private void initWebSocket() {
        webSocketUtil.initWebSocket(Config.ChatConfig.CHAT_URL, new ChatInterface() {
            @Override
            public void onReceiveMsg(ChatBean bean) {
                runOnUiThread(() -> doHandleReceiveMsg(bean));
            }

            @SuppressLint("CheckResult")
			@Override
            public void onOpen() {
                runOnUiThread(() -> {
					// isDisconnect is set by onError or onClose, so an open that follows one of
					// them shows the reconnect banner.
					if (isDisconnect) {
						showReConnect();
					}
                });
                //30 秒发送一次心跳, 页面销毁时停止
                mHeartbeat = Observable.interval(30, 30, TimeUnit.SECONDS)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(it -> webSocketUtil.sendHeartbeat());
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the link as down, so the next onOpen shows the reconnect banner,
                        // and shows the server-error text.
                        isDisconnect = true;
                        showWarning("服务器开小差了");
                    }
                });
            }

            @Override
            public void onClose() {
                runOnUiThread(() -> {
                    // Handled the same way as onError.
                    isDisconnect = true;
                    showWarning("服务器开小差了");
                });
            }
        });
    }


    /**
     * Any frame from the socket, including ones addressed to someone else, first marks every
     * listed message SEND_SUCCEED and refreshes the list; only then is the frame filtered.
     */
    private void doHandleReceiveMsg(ChatBean bean) {
        for (MyMessage message : mAdapter.getMessageList()) {
            message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
        }
        mAdapter.notifyDataSetChanged();
        // The frame is used only when sent to this member by another id; a frame whose from_user
        // equals the member id is skipped after the status update above.
        if (bean.to_user == mMemberBean.id && bean.from_user != mMemberBean.id) {
            ChatBean.BodyBean body = bean.body;
            String uri_type = bean.uri_type;
            String msg_type = bean.msg_type;
            // A "message" frame carries either an image path or base64 text: a non-empty image
            // wins, otherwise body.text is base64-decoded and turned into a string with the
            // platform default charset.
            if ("message".equals(uri_type)) {
                String image = body.image;
                if (!TextUtils.isEmpty(image)) {
                    pushImage(image, bean);
                } else {
                    String s = new String(EncodeUtils.base64Decode(body.text));
                    pushText(s, bean);
                }
            } else if ("command".equals(uri_type)) {
                if ("typing".equals(msg_type)) {
                    mChatView.setTitle("对方正在输入...");
                } else if ("untyping".equals(msg_type)) {
                    mChatView.setTitle(settingBean.shop.name);
                } else if ("set_read".equals(msg_type)) {
                    // set_read marks every listed message as read.
                    for (MyMessage message : mAdapter.getMessageList()) {
                        message.setRead(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if ("send_comment".equals(msg_type)) {
                    // send_comment adds a rating card and clears the stored session id;
                    // stop_session clears it without a card.
                    showDoComment();
                    SpManager.clearChatSessionId();
                } else if ("stop_session".equals(msg_type)) {
                    SpManager.clearChatSessionId();
                    LogUtils.i("xxxx:stopsession:");
                } else if ("timeout_stop_session_remind".equals(msg_type)) {
                    LogUtils.i("xxxx:timeout_stop_session_remind:");
                }
            }
            // Welcome and tip texts are checked for both message and command frames, and each
            // non-empty one becomes its own prompt row, the tip added after the welcome.
            if (body != null) {
                String welcome_message = body.welcome_message;
                if (!TextUtils.isEmpty(welcome_message)) {
                    MyMessage message = new MyMessage("", IMessage.MessageType.PROMPT.ordinal());
                    message.setPrompt(new PromptBean(welcome_message));
                    mAdapter.addToStart(message, true);
                }
            }
            if (body != null) {
                String tip_message = body.tip_message;
                if (!TextUtils.isEmpty(tip_message)) {
                    MyMessage message = new MyMessage("", IMessage.MessageType.PROMPT.ordinal());
                    message.setPrompt(new PromptBean(tip_message));
                    mAdapter.addToStart(message, true);
                }
            }
        }
    }

    /**
     * The rating card is created with a score of 5; its confirm button is handled by the evaluate
     * listener set in initMsgAdapter, which sends the chosen score.
     */
    private void showDoComment() {
        MyMessage message = new MyMessage("", IMessage.MessageType.EVALUATE.ordinal());
        message.setEvaluate(new EvaluateBean(5));
        mAdapter.addToStart(message, true);
    }

    private void pushImage(String imagePath, ChatBean bean) {
        MyMessage message = new MyMessage("", IMessage.MessageType.RECEIVE_IMAGE.ordinal());
        // The frame's image path is prefixed with attachment_root, the same way history image rows
        // are built.
        message.setMediaFilePath(settingBean.attachment_root + imagePath);
        message.setUserInfo(new DefaultUser(bean.id, bean.nickname, bean.avatar));
        mAdapter.addToStart(message, true);
    }

    private void pushText(String text, ChatBean bean) {
        MyMessage message = new MyMessage(text, IMessage.MessageType.RECEIVE_TEXT.ordinal());
        // Sender info comes from the frame, so the bubble shows the other party's name and avatar.
        message.setUserInfo(new DefaultUser(bean.id, bean.nickname, bean.avatar));
        mAdapter.addToStart(message, true);
    }

    /**
     * Kept so setScreenOff can build a new wake lock after setScreenOn has cleared the field.
     */
    private PowerManager mPowerManager;
    /**
     * Proximity wake lock that turns the screen off while held; null after it has been released.
     */
    private PowerManager.WakeLock mWakeLock;
    private SensorManager mSensorManager;
    /**
     * Proximity sensor; its maximum range is the threshold between near and far in
     * onSensorChanged.
     */
    private Sensor mSensor;

    @SuppressLint("InvalidWakeLockTag")
    private void registerProximitySensorListener() {
        // Exceptions are only printed, so a failure partway leaves the later fields unset.
        try {
            mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MessageListActivity");
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        try {
            // With Bluetooth A2DP or a wired headset active, the reading is ignored and playback
            // mode stays as it is.
            if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
                return;
            }
            if (this.mAdapter.getMediaPlayer().isPlaying()) {
                // While a voice clip plays, a reading at or beyond the maximum range counts as
                // far: mode 0 and screen on. For example, with a maximum range of 5, a reading of
                // 5 keeps the screen on, while 0 sets mode 2, replays the current clip and turns
                // the screen off.
                if (event.values[0] >= this.mSensor.getMaximumRange()) {
                    this.mAdapter.setAudioPlayByEarPhone(0);
                    setScreenOn();
                } else {
                    this.mAdapter.setAudioPlayByEarPhone(2);
                    ViewHolderController.getInstance().replayVoice();
                    setScreenOff();
                }
            } else if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
                this.mWakeLock.release();
                this.mWakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setScreenOn() {
        // Turning off reference counting before release makes one release free the lock even after
        // setScreenOff has acquired it several times; the field is then cleared so setScreenOff
        // builds a fresh lock.
        if (this.mWakeLock != null) {
            this.mWakeLock.setReferenceCounted(false);
            this.mWakeLock.release();
            this.mWakeLock = null;
        }

    }

    @SuppressLint("InvalidWakeLockTag")
    private void setScreenOff() {
        // The lock is created lazily when setScreenOn has cleared it; repeated near readings call
        // acquire again on the same lock.
        if (this.mWakeLock == null) {
            this.mWakeLock = this.mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MessageListActivity");
        }
        this.mWakeLock.acquire();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanently denied permission opens the app settings dialog; an ordinary denial
        // does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * 获取消息列表
     */
    private void getMessages() {
        // Fetches the page identified by lastId on the io scheduler and handles it on the main
        // thread; called from initView and again by pull-to-refresh while lastId is non-empty.
        ChatApi.getMessageList(lastId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleNetObserver<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean bean) {
                        // A null or empty list leaves lastId and the adapter untouched, but the
                        // first-load card below is still added.
                        if (bean.list != null && bean.list.size() > 0) {
                            MessageListActivity.this.lastId = bean.last_id;
                            List<MyMessage> list = new ArrayList<>();
                            for (MessageListBean.ListBean item : bean.list) {
                                MyMessage message = null;
                                // Rows are mapped by msg_type; a type not listed leaves message
                                // null and the row is dropped.
                                switch (item.msg_type) {
                                    case "text":
                                        // from_user and to_user are strings here, so the member id
                                        // is turned into a string before comparing; a row is
                                        // received only when it came from another user and was
                                        // sent to this member, otherwise it shows as sent.
                                        boolean isReceiveText = !item.from_user.equals(""+mMemberBean.id) && (""+mMemberBean.id).equals(item.to_user);
                                        String text = item.body.text;
                                        message = new MyMessage(text, isReceiveText ? IMessage.MessageType.RECEIVE_TEXT.ordinal() :
                                                IMessage.MessageType.SEND_TEXT.ordinal());
                                        message.setUserInfo(new DefaultUser(item.id, item.nickname, item.avatar));
                                        break;
                                    case "image":
                                        MessageListBean.ListBean.BodyBean body = item.body;
                                        boolean receiveImage = !item.from_user.equals(""+mMemberBean.id) && (""+mMemberBean.id).equals(item.to_user);
                                        int type = receiveImage ? IMessage.MessageType.RECEIVE_IMAGE.ordinal() : IMessage.MessageType.SEND_IMAGE.ordinal();
                                        message = new MyMessage("", type);
                                        // Image rows get attachment_root prepended, as live image
                                        // frames do.
                                        message.setMediaFilePath(settingBean.attachment_root + body.image);
                                        message.setUserInfo(new DefaultUser(item.id, item.nickname, item.avatar));
                                        break;
                                    // Order and goods rows use the sent card types whoever the
                                    // sender was.
                                    case "order":
                                        MessageListBean.ListBean.BodyBean.OrderBean order = item.body.order;
                                        message = new MyMessage("", IMessage.MessageType.SEND_ORDER.ordinal());
                                        message.setOrder(new OrderDetailEntity.OrderBean(order.id, order.title, order.thumb,
                                                order.getPrice(), order.order_no, order.create_time, String.valueOf(order.count),
                                                order.status_text));
                                        message.setUserInfo(new DefaultUser(item.id, item.nickname, item.avatar));
                                        break;
                                    case "goods":
                                        MessageListBean.ListBean.BodyBean.GoodsBean goods = item.body.goods;
                                        message = new MyMessage("", IMessage.MessageType.SEND_GOODS.ordinal());
                                        message.setGoods(new ItemDetailBean.DataBean(goods.id, goods.title, goods.thumb, goods.getPrice()));
                                        message.setUserInfo(new DefaultUser(item.id, item.nickname, item.avatar));
                                        break;
                                    case "time":
                                        // Time rows carry only a timestamp and no sender info.
                                        message = new MyMessage("", IMessage.MessageType.TIME.ordinal());
                                        message.setTime(new TimeBean(item.time));
                                        break;
                                }
                                if (message != null) {
                                    // 设置阅读状态
                                    message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
                                    // A read value of 1 means read; any other value shows the row
                                    // as unread.
                                    message.setRead(item.read == 1);
                                    list.add(message);
                                }
                            }
                            mData = list;
                            // History goes to the end of the adapter list, the opposite end from
                            // the messages added with addToStart.
                            mAdapter.addToEndChronologically(mData);
                        }
                        // The pending goods or order card is added on the first successful
                        // response, even when history is empty; isFirstLoad stops later pages from
                        // adding it again.
                        if (isFirstLoad) {
                            int messageType = isGoods ? IMessage.MessageType.SEND_GOODS_WAIT.ordinal()
                                    : IMessage.MessageType.SEND_ORDER_WAIT.ordinal();
                            MyMessage message = new MyMessage("", messageType);
                            if (isGoods) {
                                message.setGoods(new ItemDetailBean.DataBean(mFromDataBean.id, mFromDataBean.title,
                                        mFromDataBean.thumb, mFromDataBean.getPrice()));
                            } else {
                                message.setOrder(new OrderDetailEntity.OrderBean(mFromDataBean.id, mFromDataBean.title,
                                        mFromDataBean.thumb, mFromDataBean.getPrice(), mFromDataBean.order_no,
                                        mFromDataBean.create_time, mFromDataBean.count, mFromDataBean.status_text));
                            }
                            mAdapter.addToStart(message, true);
                            isFirstLoad = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both completion and error stop the refresh spinner that onRefresh
                        // started.
                        super.onComplete();
                        mChatView.getPtrLayout().setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mChatView.getPtrLayout().setRefreshing(false);
                    }
                });
    }

    /**
     * 设置聊天消息数据适配器, 并设置聊天界面显示样式
     */
    private void initMsgAdapter() {
        // Bubble image limits are 60 to 200 dp converted to pixels; on a density 2 screen that is
        // 120 to 400 px.
        final float density = getResources().getDisplayMetrics().density;
        final float MIN_WIDTH = 60 * density;
        final float MAX_WIDTH = 200 * density;
        final float MIN_HEIGHT = 60 * density;
        final float MAX_HEIGHT = 200 * density;

        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String string) {
                // A string containing "R.drawable" is taken as a local resource name, so
                // "R.drawable.foo" is looked up as drawable "foo"; other strings load as URLs with
                // the default avatar as placeholder and error image.
                if (string.contains("R.drawable")) {
                    avatarImageView.setImageResource(getResources().getIdentifier(string.replace("R.drawable.", ""), "drawable", getPackageName()));
                } else {
					com.easy.module.image.ImageLoader.getInstance().load(string)
							.placeholder(R.mipmap.avatar_default)
							.error(R.mipmap.avatar_default)
							.context(MessageListActivity.this)
							.into(avatarImageView);
                }
            }

            @Override
            public void loadImage(final ImageView imageView, String string) {
                Glide.with(getApplicationContext()).asBitmap().load(string).apply(new RequestOptions().fitCenter().placeholder(R.mipmap.image_placeholder)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        float width, height;
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        float scaleWidth, scaleHeight;
                        Log.d(TAG, "Image width " + w + " height: " + h);
                        // Wide images (w > h) are fitted by width, others by height. Example at
                        // density 1 with a 400x300 bitmap: width 400 exceeds MAX_WIDTH 200, so
                        // width becomes 200 and height 200 / 400 * 300 = 150, above MIN_HEIGHT and
                        // kept.
                        if (w > h) {
                            width = w;
                            if (width > MAX_WIDTH) {
                                width = MAX_WIDTH;
                                height = width / w * h;
                                if (height <= MIN_HEIGHT) {
                                    height = MIN_HEIGHT;
                                }
                            } else if (width < MIN_WIDTH) {
                                // A narrow image is widened to MIN_WIDTH and its height scaled up
                                // by the same factor, capped at MAX_HEIGHT.
                                width = MIN_WIDTH;
                                height = width / w * h;
                                if (height >= MAX_HEIGHT) {
                                    height = MAX_HEIGHT;
                                }
                            } else {
                                // Inside the limits the width stays w; w / h is integer division,
                                // so a 150x100 image gives ratio 1 and height 100, keeping
                                // 150x100.
                                float limitedRatio = 3f;
                                float ratio = w / h;
                                if (ratio > limitedRatio) {
                                    height = h * limitedRatio;
                                } else {
                                    height = h * ratio;
                                }
                            }
                        } else {
                            // Tall or square images take the same steps by height; a 300x400
                            // bitmap at density 1 gets height 200 and width 200 / 400 * 300 = 150.
                            height = h;
                            if (height > MAX_HEIGHT) {
                                height = MAX_HEIGHT;
                                width = height / h * w;
                                if (width <= MIN_WIDTH) {
                                    width = MIN_WIDTH;
                                }
                            } else if (height < MIN_HEIGHT) {
                                height = MIN_HEIGHT;
                                width = height / h * w;
                                if (width >= MAX_WIDTH) {
                                    width = MAX_WIDTH;
                                }
                            } else {
                                float limitRatio = 3f;
                                // Also integer division: a 100x100 image gives ratio 1 and width
                                // 100.
                                float ratio = h / w;
                                if (ratio > 3f) {
                                    width = w * limitRatio;
                                } else {
                                    width = w * ratio;
                                }
                            }
                        }
                        // The view is resized to the computed box, and the bitmap is rescaled by
                        // width / w and height / h so it matches that box.
                        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                        imageParams.width = (int) width;
                        imageParams.height = (int) height;
                        imageView.setLayoutParams(imageParams);
                        scaleWidth = width / w;
                        scaleHeight = height / h;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);
                        resource = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);
                        imageView.setImageBitmap(resource);
                    }
                });
            }

            @Override
            public void loadVideo(ImageView imageCover, String uri) {
                // Glide's frame option takes microseconds, so 5 * 1000 * 1000 picks the frame at
                // five seconds; the cover is requested at 200x400.
                Glide.with(MessageListActivity.this).asBitmap()
						.load(uri)
						.apply(new RequestOptions()
								.frame(5 * 1000 * 1000)
								.override(200, 400))
						.into(imageCover);
            }

            @Override
            public void loadGoodsImage(ImageView imageView, String string) {
                // Same resource-name rule as avatars, with the image placeholder as placeholder
                // and error image.
                if (string.contains("R.drawable")) {
                    imageView.setImageResource(getResources().getIdentifier(string.replace("R.drawable.", ""), "drawable", getPackageName()));
                } else {
					com.easy.module.image.ImageLoader.getInstance().load(string)
							.placeholder(R.mipmap.image_placeholder)
							.error(R.mipmap.image_placeholder)
							.context(MessageListActivity.this)
							.into(imageView);
                }
            }
        };

        MsgListAdapter.HoldersConfig config = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter<>("0", config, imageLoader);
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<MyMessage>() {
            @Override
            public void onMessageClick(MyMessage message, View... views) {
                // Only image messages that arrive with at least one view open the full-screen
                // viewer, given the first view and the media path.
                if ((message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal() || message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal())
						&& views != null && views.length > 0) {
                    ScaleImageActivity.start(mContext, views[0], message.getMediaFilePath());
                }
            }
        });
        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<MyMessage>() {
            @Override
            public void onMessageLongClick(View view, final MyMessage message) {
                // Long press copies the message text to the clipboard; image and card messages are
                // built with empty or null text.
                CommentUtils.copyToClipboard(mContext, message.getText());
            }
        });
        mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<MyMessage>() {
            @Override
            public void onAvatarClick(MyMessage message) {
            }
        });
        mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<MyMessage>() {
            @Override
            public void onStatusViewClick(MyMessage message) {
            }
        });
        mAdapter.setSendClickListener(new MsgListAdapter.OnGoodsOrderSendClickListener<MyMessage>() {
            @Override
            public void onSendClick(MyMessage message) {
                // The pending card's send button sends the goods or order over the socket and adds
                // a regular sent card of the same kind at the start of the list.
                int messageType = isGoods ? IMessage.MessageType.SEND_GOODS.ordinal() : IMessage.MessageType.SEND_ORDER.ordinal();
                MyMessage fMsg = new MyMessage("", messageType);
                fMsg.setUserInfo(new DefaultUser(mMemberBean.id, mMemberBean.nickname, mMemberBean.avatar));
                if (isGoods) {
                    fMsg.setGoods(new ItemDetailBean.DataBean(mFromDataBean.id, mFromDataBean.title,
                            mFromDataBean.thumb, mFromDataBean.getPrice()));
                    webSocketUtil.sendGoods(mFromDataBean);
                } else {
                    fMsg.setOrder(new OrderDetailEntity.OrderBean(mFromDataBean.id, mFromDataBean.title,
                            mFromDataBean.thumb, mFromDataBean.getPrice(), mFromDataBean.order_no, mFromDataBean.create_time,
                            mFromDataBean.count, mFromDataBean.status_text));
                    webSocketUtil.sendOrder(mFromDataBean);
                }
                mAdapter.addToStart(fMsg, true);
            }
        });
        mAdapter.setEvaluateConfirmClickListener(new MsgListAdapter.OnEvaluateConfirmClickListener<MyMessage>() {
            @Override
            public void onConfirmClick(int score) {
                // The rating card's confirm button sends the score with the from-data bean and
                // shows a thank-you toast.
                webSocketUtil.sendComment(score, mFromDataBean);
                PromptManager.toastInfo("感谢您的评价");
            }
        });
        final SwipeRefreshLayout mPtrLayout = mChatView.getPtrLayout();
        mPtrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPtrLayout.setRefreshing(true);
                // Pull-to-refresh loads older history; an empty lastId stops the spinner at once
                // with a no-more-history toast and makes no request.
                if (MyStringUtils.isTextNull(lastId)) {
                    PromptManager.toastInfo("没有历史消息了");
					mPtrLayout.setRefreshing(false);
                } else {
					getMessages();
                }

            }
        });
        mAdapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int totalCount) {

            }
        });
        mChatView.setAdapter(mAdapter);
        // Position 0 is the end that addToStart writes to, so the list opens at the newest
        // message.
        mAdapter.getLayoutManager().scrollToPosition(0);
    }

    /**
     * 当键盘弹出隐藏的时候需要, 显示/隐藏 ChatView的"更多"布局时候, 需要将 ListView 滑动到底部
     */
    private void scrollToBottom() {
        // The 200 ms delay lets the keyboard or panel finish changing the layout before the list
        // scrolls to position 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatView.getMessageListView().smoothScrollToPosition(0);
            }
        }, 200);
    }

    /**
     * 点击空白处软键盘消失还原底部菜单栏
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A touch-down on the chat view closes an open menu panel and hides the keyboard;
        // returning false lets the view go on handling the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ChatInputView chatInputView = mChatView.getChatInputView();
                if (chatInputView.getMenuState() == View.VISIBLE) {
                    chatInputView.dismissMenuLayout();
                }
                try {
                    // 点击editText之外让软键盘隐藏，GONE底部菜单布局
                    View v = getCurrentFocus();
                    if (mImm != null && v != null) {
                        mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // After hiding the keyboard, the window is set back to adjust-resize so
                        // the layout resizes when the keyboard opens again.
                        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        view.clearFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The up event is passed to performClick so click handling and accessibility see a
                // click for the touch handled here.
                view.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Local paths of picked images and the ids of their local bubbles, appended in the same order
     * in onActivityResult.
     */
    private List<String> mPathList = new ArrayList<>();
    private List<String> mMsgIdList = new ArrayList<>();

    /**
     * Picks exactly one image (minimum and maximum 1) with compression enabled and the camera
     * option shown; the result arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private void selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_ylink_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(80)// 裁剪压缩质量
                .glideOverride(160, 160)// 图片列表加载宽高
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .openClickSound(false)// 是否开启点击声音 boolean
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    if (null == medias || medias.size() <= 0) return;
                    for (LocalMedia localMedia : medias) {
                        // Each picked image is uploaded from its compressed path with the header
                        // type "image"; when the JSON reply has error 0 and data, the returned
                        // server path is sent over the socket.
                        String path = localMedia.getCompressPath();
                        // 上传图片
						Map<String, String> headers = new HashMap<>();
						headers.put("type", "image");
						RxUtils.upFile("https://upload.example/utility/attachment/mobile/upload", headers, new File(path), new OnUploadListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String successback) {
                                UploadFileBean bean = new Gson().fromJson(successback, UploadFileBean.class);
                                if (bean.error == 0 && bean.getData() != null) {
                                    String path = bean.getData().getPath();
                                    webSocketUtil.sendImage(path, mFromDataBean);
                                }
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void progress(float progress, long total) {
                            }
                        });
                        // The bubble shows the local compressed file at once, without waiting for
                        // the upload, and its path and message id are recorded in the two lists.
                        MyMessage fMsg = new MyMessage(null, IMessage.MessageType.SEND_IMAGE.ordinal());
                        mPathList.add(path);
                        mMsgIdList.add(fMsg.getMsgId());
                        fMsg.setMediaFilePath(path);
                        fMsg.setUserInfo(new DefaultUser(mMemberBean.id, mMemberBean.nickname, mMemberBean.avatar));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.addToStart(fMsg, true);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Headset receiver registered in initView and unregistered in onDestroy.
     */
    private HeadsetDetectReceiver mReceiver;

    private class HeadsetDetectReceiver extends BroadcastReceiver {

        public HeadsetDetectReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The plug broadcast's "state" extra, 0 unplugged and 1 plugged, goes straight to the
            // adapter as playback mode, the same setter onSensorChanged calls with 0 or 2.
            if (intent.getAction().equals(AudioManager.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    mAdapter.setAudioPlayByEarPhone(state);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what initView and initWebSocket set up: receiver, sensor listener, socket,
        // heartbeat and keyboard listener; setScreenOn frees a wake lock still held by the
        // proximity logic.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        mSensorManager.unregisterListener(this);
        webSocketUtil.closeConnect();
        if (mHeartbeat != null) {
            mHeartbeat.dispose();
        }
        setScreenOn();
        KeyboardUtils.unregisterSoftInputChangedListener(mWindow);
    }

    private void showWarning(String text) {
        // Hides the reconnect banner so it does not show alongside the warning.
        tvReConnect.setVisibility(View.GONE);
        tvWarning.setText(text);
        tvWarning.setVisibility(View.VISIBLE);
    }

    private void hideWarning() {
        tvWarning.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    private void showReConnect() {
        // The reconnect banner is animated in, then animated out again after three seconds on the
        // main thread.
        UIUtils.setViewVisibleOrGoneAnimate(this, true, tvReConnect);

        Observable.timer(3, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(it -> UIUtils.setViewVisibleOrGoneAnimate(this, false, tvReConnect));
    }

    /**
     * The back button in the title bar closes the chat, after which onDestroy tears the
     * connections down.
     */
    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
