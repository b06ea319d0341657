package com.belrania.lanch.inspect.http;

/**
 * The envelope of the patrol business answers: status 0 when it went well, a message, the data.
 */
public class HttpResponse<T> {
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
