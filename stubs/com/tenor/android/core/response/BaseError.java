// Stand-in for the Tenor core SDK's BaseError: a failed GIF API request (network, HTTP status or
// reply format), with its message.
package com.tenor.android.core.response;

public class BaseError {
    private final String message;

    public BaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
