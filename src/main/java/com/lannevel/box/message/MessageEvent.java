package com.lannevel.box.message;

/**
 * 总线消息: messageCode 0 播放当前视频, 3 隐藏, 6 视频播放完成, 7 自动提现 (message 为金额)
 */
public class MessageEvent {
    public int messageCode;
    /**
     * For code 7, the amount as text.
     */
    public String message;

    public MessageEvent(int messageCode, String message) {
        this.messageCode = messageCode;
        this.message = message;
    }
}
