/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

/** A single-chat message from the logged-in user to one user. */
public class Message {
    private final String targetId;
    private final UserInfo fromUser;
    private final MessageContent content;

    public Message(String targetId, String fromUserName, MessageContent content) {
        this.targetId = targetId;
        this.fromUser = new UserInfo(fromUserName);
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageContent getContent() {
        return content;
    }
}
