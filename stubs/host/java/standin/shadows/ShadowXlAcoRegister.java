package standin.shadows;

import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library xlACO that the static block of com.solterel.authhubservice.pahoclient.ThreadFunctions.Register loads (absent here):
 * with this shadow the class is instrumented, so its System.loadLibrary("xlACO") is skipped while
 * the rest of the class runs as written.
 */
@Implements(className = "com.solterel.authhubservice.pahoclient.ThreadFunctions.Register", isInAndroidSdk = false)
public class ShadowXlAcoRegister {
}
