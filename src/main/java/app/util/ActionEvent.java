/*
 * Carries a login result type to its handler as a plain, mutable int field.
 */
package app.util;

/**
 * 登录结果事件: 1 登录成功进入首页, 2 登录失败重新弹出登录框
 */
public class ActionEvent {
    public int type;

    public ActionEvent(int type) {
        this.type = type;
    }
}
