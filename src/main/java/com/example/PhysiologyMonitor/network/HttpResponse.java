package com.example.PhysiologyMonitor.network;

/**
 * The server's reply: a status code, a message and the data asked for.
 */
public class HttpResponse<T> {

    private Integer code;

    private String msg;

    private T data;

    public T getData() {
        return data;
    }
}
