package com.belrania.lanch.rl.share.repository;

/**
 * The envelope of the platform's answers: status 0 is success, msg tells why not.
 */
public class RlResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
