/*
 * Replaces SoLoader's two static entry points under Robolectric: init does nothing, and
 * loadLibrary reports success without loading any native library.
 */
package com.cynorix.cloudlibrary;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host setup: Fresco.initialize -> SoLoader.init NPEs under Robolectric (nativeLibraryDir is null). */
@Implements(className = "com.facebook.soloader.SoLoader", isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {}

    @Implementation
    protected static boolean loadLibrary(String shortName) { return true; }
}
