package com.quaralia.app.services.volley;

/**
 * Result of one ApiClient request, delivered on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onError(String error);
}
