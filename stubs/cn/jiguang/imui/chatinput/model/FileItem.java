// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// a file handed to OnMenuClickListener.onSendFiles.
package cn.jiguang.imui.chatinput.model;

public class FileItem {
    public String filePath;
}
