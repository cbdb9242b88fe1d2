package app.util;

/**
 * Result of the customer-service chat initialisation (MQConfig.init).
 */
public interface InitCallback {

    /**
     * Receives the client id once initialisation has succeeded.
     */
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
