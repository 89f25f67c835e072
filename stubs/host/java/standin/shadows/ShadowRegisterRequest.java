package standin.shadows;

import com.drateto.core.request.RegisterRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.QuoteAuthStandIn;

/**
 * Stands in for the native library JNI_TripleDES behind com.drateto.core.request.RegisterRequest
 * (absent here): the static block that loads it does nothing, and TripleDES encrypts the
 * authentication data with the key that the quote library's auth stand-in (QuoteAuthStandIn)
 * decrypts it with.
 */
@Implements(value = RegisterRequest.class, isInAndroidSdk = false)
public class ShadowRegisterRequest {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String TripleDES(byte[] data) {
        return data == null ? null : QuoteAuthStandIn.tripleDes(data);
    }
}
