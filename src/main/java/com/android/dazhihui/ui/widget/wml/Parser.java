package com.android.dazhihui.ui.widget.wml;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Reads a page (WML/HTML-like markup) into a flat document: {@link Tag}s and text strings in page
 * order. Comments, processing instructions and doctype are skipped; text between tags is trimmed
 * and its entities (&amp;lt; &amp;gt; &amp;quot; &amp;nbsp; &amp;amp;) decoded.
 */
public class Parser {

    /**
     * These tags count as empty even without "/>", so tree copies them without waiting for a
     * closing tag. A closing tag for one of them, such as "</br>", finds no open entry in tree and
     * is dropped.
     */
    private static final String[] EMPTY_TAGS = {"br", "img", "meta", "input", "hr", "link", "setvar", "timer"};

    /** The page as tags and texts. */
    public Vector toDocument(Reader reader) {
        Vector doc = new Vector();
        String page;
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[2048];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            page = sb.toString();
        } catch (IOException e) {
            // A read failure discards whatever was already read and gives an empty document, not a
            // partial one.
            return doc;
        }
        int i = 0;
        int len = page.length();
        while (i < len) {
            int lt = page.indexOf('<', i);
            if (lt < 0) {
                addText(doc, page.substring(i));
                break;
            }
            // Text before the tag goes in first, keeping page order.
            if (lt > i) {
                addText(doc, page.substring(i, lt));
            }
            if (page.startsWith("<!--", lt)) {
                // An unterminated comment swallows the rest of the page; otherwise scanning
                // resumes just after "-->".
                int end = page.indexOf("-->", lt + 4);
                i = end < 0 ? len : end + 3;
                continue;
            }
            // The tag ends at the first '>' outside quotes, so href="a>b" stays inside one tag.
            int gt = findTagEnd(page, lt + 1);
            if (gt < 0) {
                // With no closing '>', the rest of the page from the '<' on is kept as text.
                addText(doc, page.substring(lt));
                break;
            }
            String body = page.substring(lt + 1, gt).trim();
            i = gt + 1;
            // Empty "<>", processing instructions such as "<?xml ...?>" and declarations such as
            // "<!DOCTYPE ...>" are skipped without an element.
            if (body.isEmpty() || body.charAt(0) == '?' || body.charAt(0) == '!') {
                continue;
            }
            doc.addElement(parseTag(body));
        }
        return doc;
    }

    /** Closing '>' of a tag, skipping quoted attribute values. */
    private static int findTagEnd(String page, int from) {
        // quote holds the open quote character and is 0 outside quotes; only the same character
        // closes it, so a '"' inside single quotes does not end the value.
        char quote = 0;
        for (int k = from; k < page.length(); k++) {
            char c = page.charAt(k);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return k;
            }
        }
        return -1;
    }

    private static Tag parseTag(String body) {
        // Closing tags carry no attributes.
        if (body.startsWith("/")) {
            return new Tag(body.substring(1).trim().toLowerCase(), Tag.STATE_CLOSE);
        }
        // A trailing '/' marks the tag empty and is cut before the name is read, so "br /" gives
        // the name "br".
        boolean selfClosing = body.endsWith("/");
        if (selfClosing) {
            body = body.substring(0, body.length() - 1).trim();
        }
        int k = 0;
        // The name runs to the first whitespace; the remainder, such as " href='x.wml'" of "a
        // href='x.wml'", is the attribute text.
        while (k < body.length() && !Character.isWhitespace(body.charAt(k))) {
            k++;
        }
        String name = body.substring(0, k).toLowerCase();
        Tag tag = new Tag(name, Tag.STATE_OPEN, selfClosing || isEmptyTag(name));
        parseAttributes(tag, body.substring(k));
        return tag;
    }

    /**
     * Example: href = "a b" id=x checked gives href "a b", id "x" and checked "". Keys are
     * lower-cased, values decoded, and a repeated key overwrites the earlier value.
     */
    private static void parseAttributes(Tag tag, String s) {
        int i = 0;
        int len = s.length();
        while (i < len) {
            while (i < len && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            int keyStart = i;
            while (i < len && s.charAt(i) != '=' && !Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            // A stray '=' with no key before it is skipped one character at a time.
            if (keyStart == i) {
                i++;
                continue;
            }
            String key = s.substring(keyStart, i).toLowerCase();
            while (i < len && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            String value = "";
            if (i < len && s.charAt(i) == '=') {
                i++;
                while (i < len && Character.isWhitespace(s.charAt(i))) {
                    i++;
                }
                if (i < len && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
                    char q = s.charAt(i);
                    int end = s.indexOf(q, i + 1);
                    if (end < 0) {
                        // An unclosed quote takes the value to the end; i then passes len and the
                        // loop ends.
                        end = len;
                    }
                    value = s.substring(i + 1, end);
                    i = end + 1;
                } else {
                    int start = i;
                    while (i < len && !Character.isWhitespace(s.charAt(i))) {
                        i++;
                    }
                    value = s.substring(start, i);
                }
            }
            tag.setParm(key, decode(value));
        }
    }

    private static boolean isEmptyTag(String name) {
        for (String t : EMPTY_TAGS) {
            if (t.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static void addText(Vector doc, String text) {
        // Whitespace-only runs between tags are dropped, so indentation adds no strings.
        String t = text.trim();
        if (!t.isEmpty()) {
            doc.addElement(decode(t));
        }
    }

    private static String decode(String s) {
        // "&amp;" is replaced last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&nbsp;", " ").replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * Checks the nesting of the document: closing tags without an open one are dropped, tags
     * left open are closed at the end. Throws when the document is not a document.
     */
    public Vector tree(Vector doc) {
        // Example: <p><b>hi</p> gives <p><b>hi</b></p>. At </p> the open stack is [p, b], so b
        // gets a new closing tag before </p> is copied.
        if (doc == null) {
            throw new IllegalArgumentException("no document");
        }
        Vector out = new Vector();
        List<String> open = new ArrayList<>();
        for (Object obj : doc) {
            if (obj instanceof Tag) {
                Tag tag = (Tag) obj;
                // Only non-empty opening tags go on the stack; empty ones are copied through the
                // last branch.
                if (tag.getState() == Tag.STATE_OPEN && !tag.isEmpty()) {
                    open.add(tag.getName());
                    out.addElement(tag);
                } else if (tag.getState() == Tag.STATE_CLOSE) {
                    // lastIndexOf matches the innermost open tag of that name.
                    int at = open.lastIndexOf(tag.getName());
                    if (at < 0) {
                        continue;
                    }
                    // Tags opened inside and never closed are closed here first.
                    for (int k = open.size() - 1; k > at; k--) {
                        out.addElement(new Tag(open.remove(k), Tag.STATE_CLOSE));
                    }
                    open.remove(at);
                    out.addElement(tag);
                } else {
                    out.addElement(tag);
                }
            } else if (obj instanceof String) {
                out.addElement(obj);
            } else {
                throw new IllegalArgumentException("not a document element: " + obj);
            }
        }
        // Tags still open at the end are closed innermost first.
        for (int k = open.size() - 1; k >= 0; k--) {
            out.addElement(new Tag(open.get(k), Tag.STATE_CLOSE));
        }
        return out;
    }
}
