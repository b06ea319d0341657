package com.belrania.lanch.rl.home.mode;

/**
 * The answer of one dashboard module: its code and data.
 */
public class HomeResponse<T> {
    private ResponseData<T> data;

    public ResponseData<T> getData() {
        return data;
    }
}
