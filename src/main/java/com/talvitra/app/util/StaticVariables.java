package com.talvitra.app.util;

import com.talvitra.app.vo.Config;

/**
 * State shared by the screens for the life of the process: the premium flag from the billing
 * inventory and the config that the backend returns at login.
 */
public class StaticVariables {

    public static boolean premiumUser = false;

    /**
     * Replaced rather than changed in place; the tests detect a new login by the new reference.
     */
    public static Config config = new Config();
}
