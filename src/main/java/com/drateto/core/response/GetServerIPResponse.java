package com.drateto.core.response;

public class GetServerIPResponse extends Response {
    /** Version of the list; sent back with the next request. */
    public String timestamp;
    /** The list as "market;addr,addr@market;..."; empty when the server has nothing newer. */
    public String ips;
}
