/*
 * Stand-in for Fabric's kit registry; Fabric is not served here. It only keeps the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static List<Kit> kits;

    public static void with(Context context, Kit... givenKits) {
        kits = Arrays.asList(givenKits);
    }
}
