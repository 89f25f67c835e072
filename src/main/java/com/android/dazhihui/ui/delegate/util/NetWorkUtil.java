/*
 * Splits server address strings into host and port and checks IPv6 literals. A '/' always
 * separates the port. A ':' only does so when it is the single colon in the string, so a bare IPv6
 * address is not cut apart. The DispatchAddr overload passes its host field on. inputStream2String
 * reads a whole stream as UTF-8 text.
 */
package com.android.dazhihui.ui.delegate.util;

import com.android.dazhihui.ui.model.DispatchAddr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * 服务器地址的解析：IPv4 写作 地址:端口，IPv6 写作 地址/端口
 */
public class NetWorkUtil {

    /**
     * 拆成 {地址, 端口}；没有端口时端口为 "0"
     */
    public static String[] getAdsPortIPV4AndIPV6(String address) {
        // A null input gives an empty host and port "0" instead of throwing.
        if (address == null) {
            return new String[] { "", "0" };
        }
        String addr = address.trim();
        // "h:80" gives {"h","80"} and "a::b/80" gives {"a::b","80"}; "a::b" has several colons and
        // no slash, so it gives {"a::b","0"}.
        int i = addr.lastIndexOf('/');
        if (i < 0 && addr.indexOf(':') == addr.lastIndexOf(':')) {
            i = addr.lastIndexOf(':');
        }
        if (i < 0) {
            return new String[] { addr, "0" };
        }
        return new String[] { addr.substring(0, i).trim(), addr.substring(i + 1).trim() };
    }

    /**
     * 调度地址（host 为 地址:端口 或 地址/端口）
     */
    public static String[] getAdsPortIPV4AndIPV6(DispatchAddr address) {
        return getAdsPortIPV4AndIPV6(address == null ? null : address.host);
    }

    /**
     * 合法的IPv6文本地址（不做域名解析）
     */
    public static boolean isValidIpv6Addr(String addr) {
        if (addr == null) {
            return false;
        }
        String a = addr.trim();
        // Square brackets around the address are removed before it is checked.
        if (a.startsWith("[") && a.endsWith("]")) {
            a = a.substring(1, a.length() - 1);
        }
        // The colon check and the character whitelist reject host names before getByName runs, so
        // no DNS lookup happens; '%' allows a scope id and '.' allows an embedded IPv4 tail.
        if (a.indexOf(':') < 0 || !a.matches("[0-9a-fA-F:.%]+")) {
            return false;
        }
        try {
            return InetAddress.getByName(a) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读出全部内容（UTF-8），并关闭流
     */
    public static String inputStream2String(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole stream is held in memory; the finally block closes it even when a read
            // throws.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
