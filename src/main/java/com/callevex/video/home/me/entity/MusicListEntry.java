/*
 * Holds a music-list response that Gson fills from JSON: a code, an ecp value, a message and a
 * list of DataDTO entries, each with an id, a name, a status and a dis_coin number. Each field
 * takes the JSON key named in its SerializedName annotation, not the Java field name. A Java field
 * can therefore be renamed without changing the mapping, while editing an annotation changes which
 * key fills it.
 */
package com.callevex.video.home.me.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * music list
 */
public class MusicListEntry implements Serializable {

    /**
     * Boxed Integer rather than int, so a key absent from the JSON leaves null here, and unboxing
     * it without a null check throws.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("ecp")
    private Integer ecp;
    @SerializedName("message")
    private String message;
    /**
     * Stays null, not an empty list, when the response has no data key.
     */
    @SerializedName("data")
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getEcp() {
        return ecp;
    }

    public void setEcp(Integer ecp) {
        this.ecp = ecp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Static nested so Gson can create entries without an enclosing MusicListEntry; it is
     * Serializable as well, since the outer class holds a list of it.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("musics_id")
        private String musicsId;
        @SerializedName("musics_name")
        private String musicsName;
        @SerializedName("status")
        private Integer status;
        @SerializedName("dis_coin")
        private Integer disCoin;

        public Integer getDisCoin() {
            return disCoin;
        }

        public void setDisCoin(Integer disCoin) {
            this.disCoin = disCoin;
        }

        public String getMusicsId() {
            return musicsId;
        }

        public void setMusicsId(String musicsId) {
            this.musicsId = musicsId;
        }

        public String getMusicsName() {
            return musicsName;
        }

        public void setMusicsName(String musicsName) {
            this.musicsName = musicsName;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
