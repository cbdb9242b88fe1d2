package com.callevex.video.home.reviewing.entry;

import java.io.Serializable;

/**
 * 复习中心-知识: a title and its text, passed whole to the detail page.
 */
public class LoreEntry implements Serializable {
    /**
     * ReviewloreFragment parses these field names from JSON, so renaming them breaks loading.
     */
    private String mytitle;
    private String mycontent;

    public String getMytitle() {
        return mytitle;
    }

    public String getMycontent() {
        return mycontent;
    }
}
