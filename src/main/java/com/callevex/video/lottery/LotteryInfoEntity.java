package com.callevex.video.lottery;

import java.io.Serializable;

/**
 * One lottery cell: two text lines; type 1 draws both lines in the highlighted style.
 */
public class LotteryInfoEntity implements Serializable {
    private String msg_1;
    private String msg_2;
    /**
     * Has no setter, so it comes only from parsed data.
     */
    private int type;

    public String getMsg_1() {
        return msg_1;
    }

    public void setMsg_1(String msg_1) {
        this.msg_1 = msg_1;
    }

    public String getMsg_2() {
        return msg_2;
    }

    public void setMsg_2(String msg_2) {
        this.msg_2 = msg_2;
    }

    public int getType() {
        return type;
    }
}
