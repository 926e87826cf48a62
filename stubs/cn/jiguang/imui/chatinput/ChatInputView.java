// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// the input bar: text + send, a "+" menu with the picture button, and a bottom menu
// (album, hold-to-talk recording) that the caller may hide.
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;

public class ChatInputView extends LinearLayout {
    private final EditText mInput;
    private final LinearLayout mMenuLayout;
    private final LinearLayout mBottomMenu;
    private final Button mAlbumBtn;
    private OnMenuClickListener mListener;
    private RecordVoiceListener mRecordListener;
    private File mVoiceFile;
    private MediaRecorder mRecorder;
    private long mRecordStart;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = row();
        mInput = new EditText(context);
        bar.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMenuLayout = row();
        mMenuLayout.setVisibility(GONE);
        button(mMenuLayout, "图片").setOnClickListener(v -> mListener.selectImg());
        button(bar, "+").setOnClickListener(v -> mMenuLayout.setVisibility(mMenuLayout.getVisibility() == VISIBLE ? GONE : VISIBLE));
        button(bar, "发送").setOnClickListener(v -> {
            if (mListener.onSendTextMessage(mInput.getText())) {
                mInput.setText("");
            }
        });
        mBottomMenu = row();
        mAlbumBtn = button(mBottomMenu, "相册");
        mAlbumBtn.setOnClickListener(v -> {
            if (mListener.switchToGalleryMode()) {
                mListener.selectImg();
            }
        });
        button(mBottomMenu, "按住说话").setOnTouchListener(this::onRecordTouch);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    private Button button(LinearLayout parent, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        parent.addView(button);
        return button;
    }

    private boolean onRecordTouch(View v, MotionEvent e) {
        boolean cancel = e.getY() < 0;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRecordListener.onTouchDown();
                // the listener names the file through setRecordVoiceFile
                mRecordListener.onStartRecord();
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setOutputFile(mVoiceFile.getPath());
                try {
                    mRecorder.prepare();
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
                mRecorder.start();
                mRecordStart = SystemClock.elapsedRealtime();
                post(mLevelPoll);
                break;
            case MotionEvent.ACTION_MOVE:
                if (cancel) {
                    mRecordListener.onPreviewCancel();
                } else {
                    mRecordListener.onPreviewSend();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLevelPoll);
                int duration = (int) ((SystemClock.elapsedRealtime() - mRecordStart) / 1000);
                try {
                    mRecorder.stop();
                } catch (RuntimeException ex) {
                    // nothing was recorded yet
                    duration = 0;
                }
                mRecorder.release();
                mRecordListener.onComplete();
                if (cancel) {
                    mVoiceFile.delete();
                    mRecordListener.onCancelRecord();
                } else if (duration < 1) {
                    mVoiceFile.delete();
                    mRecordListener.onTimeLimit();
                } else {
                    mRecordListener.onFinishRecord(mVoiceFile, duration);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private final Runnable mLevelPoll = new Runnable() {
        @Override
        public void run() {
            mRecordListener.onVoiceLevel(Math.min(4, mRecorder.getMaxAmplitude() * 5 / 32768));
            postDelayed(this, 200);
        }
    };

    public void setMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mRecordListener = listener;
    }

    public void setRecordVoiceFile(String dir, String name) {
        mVoiceFile = new File(dir, name + ".m4a");
    }

    public void setShowBottomMenu(boolean show) {
        mBottomMenu.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getInputView() {
        return mInput;
    }

    public Button getSelectAlbumBtn() {
        return mAlbumBtn;
    }

    public int getMenuState() {
        return mMenuLayout.getVisibility();
    }

    public void dismissMenuLayout() {
        mMenuLayout.setVisibility(GONE);
    }
}
