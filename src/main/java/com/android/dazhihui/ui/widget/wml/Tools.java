package com.android.dazhihui.ui.widget.wml;

/**
 * String and URL helpers of the page browser.
 */
public final class Tools {

    private Tools() {
    }

    /** Replaces every occurrence of from by to; null stays null. */
    public static String RepString(String src, String from, String to) {
        if (src == null || from == null || from.isEmpty()) {
            return src;
        }
        return src.replace(from, to == null ? "" : to);
    }

    /** scheme://host[:port] of the URL, without a trailing slash. */
    public static String GetURLRoot(String url) {
        if (url == null) {
            return null;
        }
        int scheme = url.indexOf("://");
        int start = scheme >= 0 ? scheme + 3 : 0;
        int slash = url.indexOf('/', start);
        return slash < 0 ? url : url.substring(0, slash);
    }

    /** The URL up to and including its last slash (its directory). */
    public static String GetURLBase(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int scheme = path.indexOf("://");
        int start = scheme >= 0 ? scheme + 3 : 0;
        int last = path.lastIndexOf('/');
        if (last < start) {
            return path + "/";
        }
        return path.substring(0, last + 1);
    }

    /**
     * Address of a link of a page: absolute links stay as they are, "/x" goes to the root of
     * the base, anything else is relative to the base.
     */
    public static String GetWapUrl(String link, String urlBase) {
        if (link == null) {
            return null;
        }
        String l = RepString(link.trim(), "&amp;", "&");
        if (l.startsWith("http://") || l.startsWith("https://") || urlBase == null) {
            return l;
        }
        if (l.startsWith("/")) {
            return GetURLRoot(urlBase) + l;
        }
        String base = urlBase.endsWith("/") ? urlBase : GetURLBase(urlBase);
        while (l.startsWith("./")) {
            l = l.substring(2);
        }
        while (l.startsWith("../")) {
            l = l.substring(3);
            String trimmed = base.substring(0, base.length() - 1);
            int up = trimmed.lastIndexOf('/');
            if (up > trimmed.indexOf("://") + 2) {
                base = trimmed.substring(0, up + 1);
            }
        }
        return base + l;
    }
}
