package com.solmetro.mmo2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import standin.UcPlatformServer;

/**
 * Starts the UC platform stand-in (stubs/standin/UcPlatformServer) and points the UC SDK at it: the SDK
 * reads its first two addresses from the manifest meta-data ucsdk_debug_si_addr and ucsdk_debug_host_addr
 * (http://127.0.0.1:18082/...), and the hosts reply points it at the rest.
 */
public class UcStandIn implements StandIn {

	private final int port;
	private final String[] alphaCodes;
	public UcPlatformServer server;

	/** port: where to listen; -1 takes the port of the manifest, 0 any free one. alphaCodes: null for no alpha test. */
	public UcStandIn(int port, String[] alphaCodes) {
		this.port = port;
		this.alphaCodes = alphaCodes;
	}

	public void start(File dir) throws Exception {
		server = new UcPlatformServer(dir == null ? null : new File(dir, "uc-accounts.txt"));
		if (alphaCodes != null) {
			server.addAlphaCodes(alphaCodes);
		}
		Bundle meta = metaData();
		String hosts = meta.getString("ucsdk_debug_host_addr");
		server.start(port >= 0 ? port : Integer.parseInt(hosts.replaceAll(".*:(\\d+)/.*", "$1")));
		for (String key : new String[] { "ucsdk_debug_si_addr", "ucsdk_debug_host_addr" }) {
			meta.putString(key, meta.getString(key).replaceFirst(":\\d+/", ":" + server.getPort() + "/"));
		}
	}

	public void stop() {
		server.stop();
	}

	private static Bundle metaData() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}
}
