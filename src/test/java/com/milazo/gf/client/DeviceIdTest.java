/*
 * Tests the device identifier lookup in a.a and MainService's getDeviceUuid, with a telephony
 * manager and settings that each test sets. Before each test the static cachedValue on a is
 * cleared by reflection. a.a keeps its first answer across calls, so without this the tests would
 * see each other's value.
 */
package com.milazo.gf.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pribetra.plugin.d.a;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceIdTest extends UnityPlay {
	private ShadowTelephonyManager phone;

	@Before
	public void forgetKeptIdentifier() throws Exception {
		phone = shadowOf(main.getSystemService(TelephonyManager.class));
		Field kept = a.class.getDeclaredField("cachedValue");
		kept.setAccessible(true);
		kept.set(null, null);
	}

	private void setAndroidId(String androidId) {
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	@Test
	public void deviceUuidComesFromLongHashesOfTheThreeIds() {
		phone.setDeviceId("864391030012345");
		phone.setSimSerialNumber("a");
		setAndroidId("b");
		// The device id hashes to -5966716593930897253 in a long; "a" and "b" give 97 << 32 | 98.
		assertEquals(new UUID(-5966716593930897253L, (97L << 32) | 98L).toString(), main.getDeviceUuid());
	}

	@Test
	public void firstNonNullSourceIsGivenAndKept() throws Exception {
		phone.setSimSerialNumber("SIM1");
		setAndroidId("AID");
		// The device id is unset, so the SIM serial, the next source, is returned.
		assertEquals("SIM1", a.a(main, false));
		phone.setSimSerialNumber("SIM2");
		assertEquals("SIM1", a.a(main, false));
	}

	@Test
	public void withoutPhoneStatePermissionTelephonySourcesArePassedOver() throws Exception {
		phone.setDeviceId("DEV");
		setAndroidId("AID");
		// Emptying the requested permissions makes the READ_PHONE_STATE check fail, so both
		// telephony sources are skipped.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).requestedPermissions = new String[0];
		assertEquals("AID", a.a(main, false));
	}

	@Test(expected = com.pribetra.plugin.exception.b.class)
	public void noValueFromAnySourceThrows() throws Exception {
		// With nothing set, no source yields a value.
		a.a(main, false);
	}
}
