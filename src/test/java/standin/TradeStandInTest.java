package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.MD5;
import com.android.dazhihui.ui.model.AES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The trade stand-in through the app's trade model: the D handshake checked the way
 * DelegateLoginManager checks it (MD5, AES), requests written and answers read with DataHolder
 * and DataBuffer. TradePack/TradeNioRequest are not in the build yet, so the 16-byte pack head and
 * the session encryption are written here as TradePack does. Sign-in, an order that lands in the
 * order list and is cancelled, a bank transfer that changes the balance, and a buy above the
 * current price that fills at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeStandInTest {

    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private byte[] key;
    private int syn = 1;

    @Before
    public void setUp() throws Exception {
        StandInServers.startAll();
    }

    private byte[] exchange(int type, int flags, byte[] data) throws Exception {
        DataBuffer head = new DataBuffer();
        head.putByte(++syn);
        head.putShort(type);
        head.putByte(flags);
        head.putInt(0);
        head.putInt(0);
        head.putInt(data.length);
        head.put(data);
        out.write(head.getData());
        out.flush();
        byte[] h = new byte[16];
        in.readFully(h);
        DataBuffer r = new DataBuffer(h);
        assertEquals(syn, r.getByte());
        assertEquals(type, r.getShort());
        int rflags = r.getByte();
        r.getInt();
        r.getInt();
        byte[] body = new byte[r.getInt()];
        in.readFully(body);
        return rflags == 1 ? aes(Cipher.DECRYPT_MODE, body) : body;
    }

    private byte[] aes(int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    private DataHolder call(DataHolder request) throws Exception {
        return DataHolder.getFrom(exchange(12, 1, aes(Cipher.ENCRYPT_MODE, request.getData())));
    }

    private static byte[] fixed(String s, int n) {
        byte[] b = new byte[n];
        byte[] src = DataBuffer.encodeString(s);
        System.arraycopy(src, 0, b, 0, Math.min(n, src.length));
        return b;
    }

    @Test
    public void signInOrderCancelAndTransfer() throws Exception {
        socket = new Socket("127.0.0.1", TradeStandIn.PORT);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        try {
            // D handshake: broker flag, 0, phone, random1, mark.
            byte[] random1 = new byte[16];
            new SecureRandom().nextBytes(random1);
            DataBuffer d = new DataBuffer();
            d.put(fixed("standin", 20));
            d.putInt(0);
            d.put(fixed("13800000000", 20));
            d.put(random1);
            d.putInt(0x01010101);
            DataBuffer answer = new DataBuffer(exchange(13, 0, d.getData()));
            assertTrue(answer.getBoolean());
            byte[] random2 = answer.get(16);
            byte[] proof = answer.get(16);
            byte[] pwd = "888888".getBytes();
            byte[] src = new byte[16 + pwd.length + 16];
            System.arraycopy(random2, 0, src, 0, 16);
            System.arraycopy(pwd, 0, src, 16, pwd.length);
            System.arraycopy(random1, 0, src, 16 + pwd.length, 16);
            key = MD5.getMD5(src);
            byte[] opened = AES.decrypt(proof, key);
            assertNotNull(opened);
            for (int i = 0; i < 16; i++) {
                assertEquals("the server knows the communication password", random2[i], opened[i]);
            }

            DataHolder bad = call(new DataHolder("11100").setString("1016", "100000001").setString("1030", "000000"));
            assertTrue(!bad.isOK());
            DataHolder login = call(new DataHolder("11100").setString("1016", "100000001").setString("1030", "111111"));
            assertTrue(login.getMessage(), login.isOK());
            assertEquals("01", login.getString(0, "1331"));
            assertEquals("A000000001", login.getString(1, "1019"));

            DataHolder funds = call(new DataHolder("11104").setString("1028", "0"));
            double cash = Double.parseDouble(funds.getString(0, "1078"));
            assertEquals(100000.0, cash, 0.001);

            DataHolder positions = call(new DataHolder("11146"));
            assertEquals("600000", positions.getString(0, "1036"));
            assertEquals("1000", positions.getString(0, "1060"));

            // A buy below the current price (at limit-down) rests in the order list and holds the cash.
            DataHolder info = call(new DataHolder("11102").setString("1036", "600000"));
            String price = info.getString(0, "1173");
            DataHolder order = call(new DataHolder("11116").setString("1026", "0").setString("1021", "1")
                    .setString("1019", "A000000001").setString("1036", "600000").setString("1040", "100").setString("1041", price));
            assertTrue(order.getMessage(), order.isOK());
            String contract = order.getString("1042");
            DataHolder open = call(new DataHolder("11132"));
            assertEquals(1, open.getRowCount());
            assertEquals(contract, open.getString(0, "1042"));
            double held = Double.parseDouble(price) * 100;
            assertEquals(cash - held, Double.parseDouble(call(new DataHolder("11104")).getString(0, "1078")), 0.01);

            DataHolder cancel = call(new DataHolder("11114").setString("1042", contract));
            assertTrue(cancel.getMessage(), cancel.isOK());
            assertEquals(0, call(new DataHolder("11132")).getRowCount());
            assertEquals("已撤", call(new DataHolder("11134")).getString(0, "1043"));

            // Bank to securities: 5000 moves from the bank into the account.
            DataHolder banks = call(new DataHolder("11130"));
            String bank = banks.getString(0, "1186");
            DataHolder transfer = call(new DataHolder("11122").setInt("1193", 0).setString("1186", bank)
                    .setString("1189", "222222").setString("1031", "").setString("1192", "5000").setInt("1028", 0));
            assertTrue(transfer.getMessage(), transfer.isOK());
            assertEquals(cash + 5000, Double.parseDouble(call(new DataHolder("11104")).getString(0, "1078")), 0.01);
            DataHolder balance = call(new DataHolder("11126").setString("1186", bank).setString("1189", "222222"));
            assertEquals("45000.00", balance.getString(0, "1192"));

            // A buy limited above the current price (at limit-up) fills at once: a deal of today, the
            // shares in the total (not sellable before tomorrow) and the cash paid.
            double before = Double.parseDouble(call(new DataHolder("11104")).getString(0, "1078"));
            String limitUp = call(new DataHolder("11102").setString("1036", "600000")).getString(0, "1172");
            DataHolder buy = call(new DataHolder("11116").setString("1026", "0").setString("1021", "1")
                    .setString("1019", "A000000001").setString("1036", "600000").setString("1040", "100").setString("1041", limitUp));
            assertTrue(buy.getMessage(), buy.isOK());
            DataHolder deals = call(new DataHolder("11140"));
            assertEquals(1, deals.getRowCount());
            assertEquals(buy.getString("1042"), deals.getString(0, "1042"));
            assertEquals("100", deals.getString(0, "1047"));
            positions = call(new DataHolder("11146"));
            assertEquals("1100", positions.getString(0, "1060"));
            assertEquals("1000", positions.getString(0, "1061"));
            assertEquals(before - Double.parseDouble(limitUp) * 100, Double.parseDouble(call(new DataHolder("11104")).getString(0, "1078")), 0.01);
        } finally {
            socket.close();
        }
    }
}
