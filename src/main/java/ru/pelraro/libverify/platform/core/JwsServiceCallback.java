/*
 * Receives the outcome of JwsService.getJws: the signed JWS text, or the exception that stopped
 * it.
 */
package ru.pelraro.libverify.platform.core;

public interface JwsServiceCallback {
    void onSuccess(String jws);

    void onFailure(Exception e);
}
