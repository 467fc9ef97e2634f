package com.draletro.bomap.common.exception;

/**
 * Raised when a mapping config cannot be loaded or a message cannot be mapped.
 */
public class MapperException extends Exception {

    public MapperException(String message) {
        super(message);
    }

    public MapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
