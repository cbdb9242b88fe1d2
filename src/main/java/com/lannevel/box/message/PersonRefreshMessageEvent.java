/*
 * Carries one int code for subscribers on the event bus to branch on.
 */
package com.lannevel.box.message;

/**
 * 刷新个人页: 0 刷新, 1 刷新并选中第一个提现档位, 2 显示提现引导
 */
public class PersonRefreshMessageEvent {
    public int code;

    public PersonRefreshMessageEvent(int code) {
        this.code = code;
    }
}
