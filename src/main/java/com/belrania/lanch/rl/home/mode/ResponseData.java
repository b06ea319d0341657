package com.belrania.lanch.rl.home.mode;

/**
 * One dashboard module: the code it was asked with and its data.
 */
public class ResponseData<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
