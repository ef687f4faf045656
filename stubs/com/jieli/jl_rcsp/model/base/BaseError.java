// Stand-in for the Jieli jl_rcsp SDK's BaseError.
package com.jieli.jl_rcsp.model.base;

public class BaseError {
    private final String message;

    public BaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
