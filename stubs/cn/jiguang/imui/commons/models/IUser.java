// Stand-in for the IMUI chat UI library (cn.jiguang.imui, a modified copy; not served by any registry):
// the sender of a message.
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getAvatarFilePath();
}
