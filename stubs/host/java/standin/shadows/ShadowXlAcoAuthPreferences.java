package standin.shadows;

import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library xlACO that the static block of com.solterel.authhubservice.pahoclient.AuthPreferences loads (absent here):
 * with this shadow the class is instrumented, so its System.loadLibrary("xlACO") is skipped while
 * the rest of the class runs as written.
 */
@Implements(className = "com.solterel.authhubservice.pahoclient.AuthPreferences", isInAndroidSdk = false)
public class ShadowXlAcoAuthPreferences {
}
