package com.lannevel.box.message;

/**
 * A winner message for the barrage (code 1): name cashed out cash_num.
 */
public class BarrageMessageEvent {
    public int code;
    public String name;
    /**
     * A string, shown as given.
     */
    public String cash_num;
    public String headImg;
}
