// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// plays voice messages on the adapter's MediaPlayer and can start the current one again.
package cn.jiguang.imui.messages;

import android.media.MediaPlayer;

import java.io.IOException;

public class ViewHolderController {
    private static final ViewHolderController INSTANCE = new ViewHolderController();
    private MediaPlayer mPlayer;
    private String mPath;

    public static ViewHolderController getInstance() {
        return INSTANCE;
    }

    void play(MediaPlayer player, String path) {
        mPlayer = player;
        mPath = path;
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** start the voice last played from its beginning (e.g. after switching to the earpiece) */
    public void replayVoice() {
        if (mPath != null) {
            play(mPlayer, mPath);
        }
    }
}
