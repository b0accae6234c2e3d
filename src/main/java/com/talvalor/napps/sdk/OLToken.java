package com.talvalor.napps.sdk;

/**
 * The Class OLToken.
 * 
 */
public class OLToken {

    /**
     * The secondary token.
     */
    private String token = null;

    /**
     * The error in case the SDK could not get the secondary token.
     */
    private int error = 0;

    /**
     * Instantiates a new token.
     *
     * @param secondaryToken the secondary token
     * @param error the error
     */
    public OLToken(String secondaryToken, int error) {
        // Stored as given: getToken passes the URI's "t" and "e" through, so a null token may come
        // with a nonzero error.
        this.token = secondaryToken;
        this.error = error;
    }
	
    /**
     * Returns the secondary token if it was received, null otherwise.
     *
     * @return String the secondary token
     */
    public String getSecondaryToken() {
        return token;
    }

    /**
     * Returns an int indicating the error occurred or if there was no error, 0
     *
     * @return int the error
     */
    public int getError() {
        return error;
    }
}
