// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// the input bar's callbacks.
package cn.jiguang.imui.chatinput.listener;

import java.util.List;

import cn.jiguang.imui.chatinput.model.FileItem;

public interface OnMenuClickListener {
    /** @return true when the text was taken, the input is then cleared */
    boolean onSendTextMessage(CharSequence input);

    void onSendFiles(List<FileItem> list);

    boolean switchToMicrophoneMode();

    boolean switchToGalleryMode();

    boolean switchToCameraMode();

    boolean switchToEmojiMode();

    void selectImg();
}
