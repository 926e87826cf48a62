/*
 * Wraps the chat screen's layout. After inflation, initModule finds the title, the pull-to-refresh
 * layout, the message list and the input bar by id. The other methods set the title, forward
 * listeners and voice-file settings to the ChatInputView, or hand out those views.
 */
package com.obvinia.eweishop.weight.chat;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvinia.eweishop.R;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.messages.MsgListAdapter;

/**
 * 聊天界面: 标题, 下拉加载历史的消息列表, 底部输入栏 (见 activity_chat)
 */
public class ChatView extends LinearLayout {
    private TextView mTitle;
    private SwipeRefreshLayout mPtrLayout;
    private RecyclerView mMsgList;
    private ChatInputView mChatInput;

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the children are inflated and before any other method, since every other
     * method uses these fields and they are null until then.
     */
    public void initModule() {
        mTitle = findViewById(R.id.tv_title);
        mPtrLayout = findViewById(R.id.ptr_layout);
        mMsgList = findViewById(R.id.msg_list);
        mChatInput = findViewById(R.id.chat_input);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        mChatInput.setMenuClickListener(listener);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mChatInput.setRecordVoiceListener(listener);
    }

    public void setRecordVoiceFile(String dir, String name) {
        mChatInput.setRecordVoiceFile(dir, name);
    }

    public ChatInputView getChatInputView() {
        return mChatInput;
    }

    public View getSelectAlbumBtn() {
        return mChatInput.getSelectAlbumBtn();
    }

    public SwipeRefreshLayout getPtrLayout() {
        return mPtrLayout;
    }

    public RecyclerView getMessageListView() {
        return mMsgList;
    }

    public void setAdapter(MsgListAdapter adapter) {
        // The adapter supplies its own layout manager, which is set before the adapter.
        mMsgList.setLayoutManager(adapter.getLayoutManager());
        mMsgList.setAdapter(adapter);
    }
}
