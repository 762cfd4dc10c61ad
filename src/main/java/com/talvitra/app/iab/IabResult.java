package com.talvitra.app.iab;

/**
 * The outcome of a billing operation: the Play billing response code and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Any code but 0 fails, including USER_CANCELED (1) and the negative helper codes.
     */
    public boolean isFailure() {
        return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
