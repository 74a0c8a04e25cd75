// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served by any registry).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
