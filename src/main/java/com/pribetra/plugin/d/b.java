package com.pribetra.plugin.d;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device identifier sources that a.a walks, in the order MainService.getDeviceUuid reads them.
 */
public enum b {
    DEVICE_ID, SIM_SERIAL, ANDROID_ID;

    // Returns this source's value, or null; throws when its permission is missing
    String read(Context context) throws com.pribetra.plugin.exception.b {
        if (this == ANDROID_ID) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        try {
            a.enforcePermission(context, Manifest.permission.READ_PHONE_STATE);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return this == DEVICE_ID ? tm.getDeviceId() : tm.getSimSerialNumber();
        } catch (SecurityException e) {
            throw new com.pribetra.plugin.exception.b();
        }
    }
}
