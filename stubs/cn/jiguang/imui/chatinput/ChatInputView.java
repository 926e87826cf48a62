// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// the input bar: text + send, a "+" menu with the picture button, and a bottom menu with the album
// button, which the caller hides; so no voice is ever recorded here, and the record listener and file
// are only kept.
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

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
