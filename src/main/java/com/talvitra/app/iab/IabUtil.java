/*
 * Returns a fixed-size list of two product ids; adding to it throws.
 */
package com.talvitra.app.iab;

import java.util.Arrays;
import java.util.List;

public class IabUtil {

    public static List<String> getSkuList() {
        return Arrays.asList("com.talvitra.app.daily", "com.talvitra.app.weekly");
    }
}
