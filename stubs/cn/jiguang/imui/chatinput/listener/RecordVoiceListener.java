// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// the hold-to-talk button's callbacks.
package cn.jiguang.imui.chatinput.listener;

import java.io.File;

public interface RecordVoiceListener {
    void onStartRecord();

    void onFinishRecord(File voiceFile, int duration);

    void onPreviewCancel();

    void onPreviewSend();

    void onComplete();

    /** the recording was too short */
    void onTimeLimit();

    void onTouchDown();

    /** level 0..4 */
    void onVoiceLevel(int level);

    void onCancelRecord();
}
