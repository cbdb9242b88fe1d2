/*
 * A read-only record whose amount and extract_time stay the Strings they were delivered as.
 * Because status is an int, a record with no status reads as 0 and falls in the under-review case.
 */
package com.callevex.video.home.me.entity;

import java.io.Serializable;

/**
 * One withdrawal record. status: 0 under review, 1 failed, any other value succeeded.
 */
public class RecordEntity implements Serializable {

    private String title;
    private String desc;
    private String amount;
    private String extract_time;
    private String tip;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtract_time() {
        return extract_time;
    }

    public String getTip() {
        return tip;
    }

    public int getStatus() {
        return status;
    }
}
