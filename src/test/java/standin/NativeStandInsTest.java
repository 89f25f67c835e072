package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.solterel.aco.COSign;
import com.solterel.aco.JDecryptedPreferences;
import com.solterel.aco.JEncryptedPreferences;
import com.solterel.aco.JSecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The stand-ins for absent native libraries, through the Java classes that declare them: the GIF
 * decoder (GifDrawable decodes and draws a GIF) and xlACO (COSign's SM3, JSecurePreferences'
 * round trip). JNI_TripleDES is covered by QuoteLibraryStandInTest; SSLSocket (nsslao) is not in
 * the build yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeStandInsTest {

    @Test
    public void gifDrawableDecodesAndDraws() throws Exception {
        BufferedImage img = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 4; y++) {
                img.setRGB(x, y, x < 3 ? 0xFF0000 : 0x0000FF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        GifDrawable gif = new GifDrawable(out.toByteArray());
        assertEquals(6, gif.getIntrinsicWidth());
        assertEquals(4, gif.getIntrinsicHeight());
        assertEquals(1, gif.getNumberOfFrames());
        Bitmap frame = gif.getCurrentFrame();
        assertEquals(0xFFFF0000, frame.getPixel(0, 0));
        assertEquals(0xFF0000FF, frame.getPixel(5, 3));
    }

    @Test
    public void xlAcoCryptoCalls() {
        String abc = Base64.getEncoder().encodeToString("abc".getBytes(StandardCharsets.US_ASCII));
        // The SM3 test vector of GB/T 32905 for "abc".
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                hex(Base64.getDecoder().decode(COSign.getInstance().sm3(abc))));
        JEncryptedPreferences enc = JSecurePreferences.getInstance().encrypt("user1", abc, true);
        assertTrue(!abc.equals(enc.encryptedValue));
        JDecryptedPreferences dec = JSecurePreferences.getInstance().decrypt("user1", enc.encryptedValue, true);
        assertEquals(abc, dec.decryptedValue);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }
}
