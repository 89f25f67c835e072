/*
 * Little-endian field codec: Out appends to a growing buffer, its methods chain, and get() returns
 * every byte written so far; In walks a fixed array with the cursor pos, each read advancing it,
 * and throws IllegalStateException when fewer bytes remain than the field needs.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in servers: little-endian reader and writer of the quote protocol's fields (u16-counted
 * UTF-8 strings, string vectors, ints), shared by the quote and trade stand-ins.
 */
final class Wire {

    /** Writes fields the way the app's ParseResponse reads them. */
    static final class Out {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Out b(int v) {
            out.write(v & 0xFF);
            return this;
        }

        Out s(int v) {
            out.write(v & 0xFF);
            out.write((v >>> 8) & 0xFF);
            return this;
        }

        Out i(int v) {
            for (int k = 0; k < 4; k++) {
                out.write((v >>> (8 * k)) & 0xFF);
            }
            return this;
        }

        Out l(long v) {
            for (int k = 0; k < 8; k++) {
                out.write((int) (v >>> (8 * k)) & 0xFF);
            }
            return this;
        }

        Out str(String v) {
            byte[] bs = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
            s(bs.length);
            out.write(bs, 0, bs.length);
            return this;
        }

        Out strs(String... vs) {
            s(vs.length);
            for (String v : vs) {
                str(v);
            }
            return this;
        }

        Out bytes(byte[] bs) {
            out.write(bs, 0, bs.length);
            return this;
        }

        int size() {
            return out.size();
        }

        byte[] get() {
            return out.toByteArray();
        }
    }

    /** Reads fields the way the app's WrapRequest writes them. */
    static final class In {
        private final byte[] data;
        private int pos;

        In(byte[] data) {
            this.data = data;
        }

        int left() {
            return data.length - pos;
        }

        private long le(int n) {
            if (left() < n) {
                throw new IllegalStateException("short packet");
            }
            long v = 0;
            for (int k = 0; k < n; k++) {
                v |= (long) (data[pos++] & 0xFF) << (8 * k);
            }
            return v;
        }

        int b() {
            return (int) le(1);
        }

        int s() {
            return (int) le(2);
        }

        int i() {
            return (int) le(4);
        }

        long l() {
            return le(8);
        }

        byte[] bytes(int n) {
            if (left() < n) {
                throw new IllegalStateException("short packet");
            }
            byte[] bs = new byte[n];
            System.arraycopy(data, pos, bs, 0, n);
            pos += n;
            return bs;
        }

        String str() {
            return new String(bytes(s()), StandardCharsets.UTF_8);
        }

        String[] strs() {
            String[] vs = new String[s()];
            for (int k = 0; k < vs.length; k++) {
                vs[k] = str();
            }
            return vs;
        }
    }

    private Wire() {
    }
}
