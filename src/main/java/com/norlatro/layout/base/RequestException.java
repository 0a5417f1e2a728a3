package com.norlatro.layout.base;

/**
 * A request failure whose message is shown to the user (handed to onError as show).
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
