package com.belribex.lolicam;

/**
 * The server's common answer: a result code and a message.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
