package com.drateto.core.response;

public class EchoResponse extends Response {
    public Info info;
    /** The echo server that answered. */
    public String ip;

    public static class Info {
        /** Server time, the input of the authentication. */
        public String timestamp;
    }
}
