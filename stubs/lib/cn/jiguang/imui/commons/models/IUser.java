// Stand-in for the Jiguang chat UI library (cn.jiguang.imui): only what this app calls, written from its calls.
package cn.jiguang.imui.commons.models;

/** 消息的发送人 */
public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
