package com.appbox.baseutils;

/** Small working replacement (com.appbox.baseutils): the build's channel name, debug flag and the device OAID. */
public class GlobalConfig {

    public static boolean isDebug = false;
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String oaid = "";

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return "official";
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
