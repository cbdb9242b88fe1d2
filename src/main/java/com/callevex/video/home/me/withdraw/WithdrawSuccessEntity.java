package com.callevex.video.home.me.withdraw;

import java.io.Serializable;

/**
 * A withdrawal result card: title with the amount, content with the next level.
 */
public class WithdrawSuccessEntity implements Serializable {
    /**
     * cash_num is a string and must be parsed before any arithmetic.
     */
    private String cash_num;
    private String title;
    private String content;
    private String next_level;

    public String getCash_num() {
        return cash_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNext_level() {
        return next_level;
    }
}
