package com.appbox.baseutils;

/** Small working replacement (com.appbox.baseutils): the build's channel name and debug flag; the OAID it is given is kept nowhere. */
public class GlobalConfig {

    public static boolean isDebug = false;
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return "official";
    }

    public void setOaid(String oaid) {
    }
}
