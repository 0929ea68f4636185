/*
 * Checks how a URL is opened depending on whether a package named com.uc.browser is installed and
 * which version it reports. Each test builds a fresh Robolectric activity and may install a
 * package record with a given version name. It then calls UcBrowserLauncher.openUrl and inspects
 * the intent the activity's shadow recorded as started.
 */
package cn.uc.gamesdk.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UcBrowserLauncherTest {

	/**
	 * A null version installs no package, so the launcher sees no UC browser at all.
	 */
	private Intent openWithBrowserVersion(String version) {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		if (version != null) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.uc.browser";
			info.versionName = version;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		UcBrowserLauncher.openUrl("http://127.0.0.1/forgot", app);
		// The launcher is expected to start exactly one activity; this returns the intent it
		// recorded.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void withoutUcBrowserTheSystemBrowserOpensTheUrl() {
		Intent i = openWithBrowserVersion(null);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1/forgot", i.getDataString());
	}

	@Test
	public void aUcBrowserOlderThan722IsPassedOver() {
		assertEquals(Intent.ACTION_VIEW, openWithBrowserVersion("7.2.1").getAction());
	}

	@Test
	public void aUcBrowserFrom722LoadsTheUrlItself() {
		// "7.10.0" only ranks above 7.2.2 when the version parts are compared as numbers, since a
		// plain string comparison would put "1" before "2".
		Intent i = openWithBrowserVersion("7.10.0");
		assertEquals("com.uc.browser.intent.action.LOADURL", i.getAction());
		assertEquals("http://127.0.0.1/forgot", i.getStringExtra("UC_LOADURL"));
	}
}
