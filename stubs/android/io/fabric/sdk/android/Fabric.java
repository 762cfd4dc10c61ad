/*
 * Stand-in for Fabric's kit registry; Fabric is not served here, and the sign-in stand-in needs no
 * set-up.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
