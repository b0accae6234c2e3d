package com.talvalor.napps.sdk;

/**
 * The Class OLException.
 * 
 */
public class OLException extends Exception {

    /**
     * Instantiates a new exception.
     *
     * @param message the message
     */
    public OLException(String message) {
        // Only a message is kept; no cause is chained.
        super(message);
    }
}
