package app.util;

/**
 * A single slot: a newer request overwrites the previous payload.
 */
public class WxRequestState {
    /**
     * What the pending WeChat request is for ("login_weChat" for a login), read when its answer
     * comes back.
     */
    public static String pendingPayload = "";
}
