package com.brirato.adp.lib.util;

/**
 * A checked exception raised by an API call, carrying the exception that caused it.
 */
public class APIException extends Exception {

    public APIException(String message, Throwable cause) {
        super(message, cause);
    }
}
