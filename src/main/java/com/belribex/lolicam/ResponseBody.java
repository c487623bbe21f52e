package com.belribex.lolicam;

/**
 * The server's raw answer: HTTP status code and body text.
 */
public class ResponseBody {
    public int code;
    public String body;

    public ResponseBody(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
