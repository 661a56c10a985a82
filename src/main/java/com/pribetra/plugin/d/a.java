/*
 * Returns a string read from the first source in b.values() that yields a non-null value without
 * throwing, and caches it in a volatile static so later calls skip the reads. The second null
 * check inside the class lock keeps concurrent first callers from reading twice. If every source
 * throws or returns null, it throws instead. A separate helper throws SecurityException when this
 * package lacks a permission.
 */
package com.pribetra.plugin.d;

import android.content.Context;
import android.content.pm.PackageManager;

public class a {

    private static volatile String cachedValue;

    public static String a(Context context, boolean flag) throws com.pribetra.plugin.exception.b {
        String current;
        if (cachedValue == null) {
            synchronized (a.class) {
                if (cachedValue == null) {
                    // Sources are tried in declaration order, and the first non-null value wins.
                    for (b source : b.values()) {
                        try {
                            current = source.read(context);
                            // Assigned before the null check, so a null read leaves the cache null
                            // and the loop moves on to the next source.
                            cachedValue = current;
                        } catch (com.pribetra.plugin.exception.b e) {
                            current = null;
                        }
                        if (current != null) {
                            return current;
                        }
                    }
                    throw new com.pribetra.plugin.exception.b();
                }
            }
        }
        return cachedValue;
    }

    // Throws if the given permission has not been granted to this package
    static void enforcePermission(Context context, String permission) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}
