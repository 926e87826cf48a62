// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// the message list. Newest message at position 0 of a reversed vertical list; each MessageType gets
// its own simple row built in code: text/image/voice bubbles (sent on the right with their status),
// goods/order cards (the *_WAIT ones with a send button), centred prompt/time lines, and the
// evaluation row with stars and a confirm button.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IMessage.MessageType;

public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.Holder> {
    private final List<MESSAGE> mItems = new ArrayList<>();
    private final ImageLoader mImageLoader;
    private final LinearLayoutManager mLayoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, true);
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private Context mContext;
    private int mPage;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> mStatusViewClickListener;
    private OnGoodsOrderSendClickListener<MESSAGE> mSendClickListener;
    private OnEvaluateConfirmClickListener<MESSAGE> mEvaluateConfirmClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    /** senderId: the id of this side (the side is taken from each message's type) */
    public MsgListAdapter(String senderId, HoldersConfig holdersConfig, ImageLoader imageLoader) {
        // This stub keeps only the image loader and ignores senderId and holdersConfig, unlike the
        // library's adapter, which stores both.
        mImageLoader = imageLoader;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView image;
        TextView text;
        TextView status;
        RatingBar rating;

        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        MessageType type = MessageType.values()[viewType];
        boolean sent = type.name().startsWith("SEND");
        LinearLayout root = new LinearLayout(c);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(c, 8);
        root.setPadding(pad, pad, pad, pad);
        Holder h = new Holder(root);
        switch (type) {
            case PROMPT:
            case TIME:
                root.setGravity(Gravity.CENTER);
                h.text = add(root, new TextView(c));
                h.text.setTextColor(Color.GRAY);
                break;
            case EVALUATE:
                root.setOrientation(LinearLayout.VERTICAL);
                root.setGravity(Gravity.CENTER_HORIZONTAL);
                add(root, new TextView(c)).setText("请对本次服务进行评价");
                h.rating = add(root, new RatingBar(c));
                h.rating.setNumStars(5);
                h.rating.setStepSize(1);
                add(root, button(c, "确认")).setOnClickListener(v -> mEvaluateConfirmClickListener.onConfirmClick((int) h.rating.getRating()));
                break;
            case SEND_GOODS:
            case SEND_ORDER:
            case SEND_GOODS_WAIT:
            case SEND_ORDER_WAIT:
                boolean waiting = type == MessageType.SEND_GOODS_WAIT || type == MessageType.SEND_ORDER_WAIT;
                root.setGravity(waiting ? Gravity.CENTER_HORIZONTAL : Gravity.END);
                h.image = new ImageView(c);
                root.addView(h.image, dp(c, 64), dp(c, 64));
                h.text = add(root, new TextView(c));
                h.text.setPadding(pad, 0, pad, 0);
                if (waiting) {
                    add(root, button(c, "发送")).setOnClickListener(v -> mSendClickListener.onSendClick(item(h)));
                }
                break;
            default:
                root.setGravity(sent ? Gravity.END : Gravity.START);
                View content;
                if (type == MessageType.SEND_IMAGE || type == MessageType.RECEIVE_IMAGE) {
                    h.image = new ImageView(c);
                    content = h.image;
                } else {
                    h.text = new TextView(c);
                    h.text.setPadding(pad, pad, pad, pad);
                    h.text.setBackgroundColor(sent ? 0xFFB2E281 : Color.WHITE);
                    content = h.text;
                }
                h.avatar = new ImageView(c);
                h.avatar.setOnClickListener(v -> mAvatarClickListener.onAvatarClick(item(h)));
                content.setOnClickListener(v -> {
                    if (type == MessageType.SEND_VOICE) {
                        ViewHolderController.getInstance().play(mMediaPlayer, item(h).getMediaFilePath());
                    }
                    mMsgClickListener.onMessageClick(item(h), v);
                });
                content.setOnLongClickListener(v -> {
                    mMsgLongClickListener.onMessageLongClick(v, item(h));
                    return true;
                });
                if (sent) {
                    h.status = add(root, new TextView(c));
                    h.status.setTextColor(Color.GRAY);
                    h.status.setOnClickListener(v -> mStatusViewClickListener.onStatusViewClick(item(h)));
                }
                root.addView(content, sent ? 1 : 0);
                root.addView(h.avatar, sent ? 2 : 0, new LinearLayout.LayoutParams(dp(c, 40), dp(c, 40)));
                break;
        }
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        MESSAGE m = mItems.get(position);
        if (h.avatar != null) {
            mImageLoader.loadAvatarImage(h.avatar, m.getFromUser().getAvatarFilePath());
        }
        if (h.status != null) {
            h.status.setText((m.getTimeString() == null ? "" : m.getTimeString() + " ")
                    + (m.getMessageStatus() == IMessage.MessageStatus.SEND_GOING ? "发送中" : m.isRead() ? "已读" : "未读"));
        }
        switch (MessageType.values()[m.getType()]) {
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                mImageLoader.loadImage(h.image, m.getMediaFilePath());
                break;
            case SEND_VOICE:
                h.text.setText(m.getDuration() + "\"");
                break;
            case EVALUATE:
                h.rating.setRating(m.getScore());
                break;
            case SEND_GOODS:
            case SEND_ORDER:
            case SEND_GOODS_WAIT:
            case SEND_ORDER_WAIT:
                String[] card = m.getCard();
                mImageLoader.loadGoodsImage(h.image, card[0]);
                h.text.setText(card[1] + "\n¥" + card[2] + (card[3] == null ? "" : "\n" + card[3]));
                break;
            default:
                h.text.setText(m.getText());
                break;
        }
        if (position == mItems.size() - 1 && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(++mPage, mItems.size());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    private MESSAGE item(Holder h) {
        return mItems.get(h.getAdapterPosition());
    }

    private static <V extends View> V add(LinearLayout parent, V view) {
        parent.addView(view);
        return view;
    }

    private static Button button(Context c, String text) {
        Button button = new Button(c);
        button.setText(text);
        return button;
    }

    private static int dp(Context c, int dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density);
    }

    /** newest message first, shown at the bottom */
    public void addToStart(MESSAGE message, boolean scrollToBottom) {
        mItems.add(0, message);
        notifyItemInserted(0);
        if (scrollToBottom) {
            scrollToEnd();
        }
    }

    /** older messages, given oldest first, go above the ones shown */
    public void addToEndChronologically(List<MESSAGE> messages) {
        int start = mItems.size();
        for (int i = messages.size() - 1; i >= 0; i--) {
            mItems.add(messages.get(i));
        }
        notifyItemRangeInserted(start, messages.size());
    }

    public List<MESSAGE> getMessageList() {
        return mItems;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void scrollToEnd() {
        mLayoutManager.scrollToPosition(0);
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** 0: speaker, 1: headset, 2: earpiece */
    public void setAudioPlayByEarPhone(int state) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(state == 2 ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(state == 0);
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        mStatusViewClickListener = listener;
    }

    public void setSendClickListener(OnGoodsOrderSendClickListener<MESSAGE> listener) {
        mSendClickListener = listener;
    }

    public void setEvaluateConfirmClickListener(OnEvaluateConfirmClickListener<MESSAGE> listener) {
        mEvaluateConfirmClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** row layouts are built in code; kept for the callers' form */
    public static class HoldersConfig {
    }

    public interface OnMsgClickListener<MESSAGE> {
        void onMessageClick(MESSAGE message, View... views);
    }

    public interface OnMsgLongClickListener<MESSAGE> {
        void onMessageLongClick(View view, MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnMsgStatusViewClickListener<MESSAGE> {
        void onStatusViewClick(MESSAGE message);
    }

    public interface OnGoodsOrderSendClickListener<MESSAGE> {
        void onSendClick(MESSAGE message);
    }

    public interface OnEvaluateConfirmClickListener<MESSAGE> {
        void onConfirmClick(int score);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);
    }
}
