/*
 * Wraps one statistics reply, with T as the payload type, so one class serves every service.
 * success has no setter, so it is set only when the reply is filled in; data, message and error
 * code can also be changed in code.
 */
package com.belrania.lanch.rl.statistics.xhtj.entity;

/**
 * The envelope of the statistics services: success flag, message, error code and data.
 */
public class HttpStatsResponse<T> {
    private boolean success;
    private String message;
    private int errorCode;
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
