package util;

/** Plain stand-in (Meiqia chat SDK): result of MQConfig.init. */
public interface MeiqiaCallback {

    void onSuccess(String clientId);

    void onError(int code, String message);
}
