package com.solmetro.mmo2;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.function.Consumer;

import javax.microedition.midlet.MIDlet;

import standin.GameServer;

/**
 * Starts the game-server stand-in (stubs/standin/GameServer). The game finds it through the jad.properties
 * settings loginUrl and wapGateway (http://127.0.0.1:18081/...); on another port it points the settings at
 * itself once PipActivity has read them into the MIDlet.
 */
public class GameStandIn implements StandIn {

	private final int port;
	public GameServer server;

	/** port: where to listen; -1 takes the port of jad.properties' loginUrl, 0 any free one. */
	public GameStandIn(int port) {
		this.port = port;
	}

	public void start(File dir) throws Exception {
		server = new GameServer();
		int jadPort = Integer.parseInt(jad().getProperty("loginUrl").replaceAll(".*:(\\d+)/.*", "$1"));
		server.start(port >= 0 ? port : jadPort);
		if (server.getPort() != jadPort) {
			onSettings(new Consumer<Properties>() {
				public void accept(Properties props) {
					point(props);
				}
			});
		}
	}

	/** Runs then with the settings as soon as PipActivity has read them into the MIDlet. */
	static void onSettings(final Consumer<Properties> then) {
		MIDlet.DEFAULT_APPLICATION_PROPERTIES = null;
		Thread pointer = new Thread() {
			public void run() {
				for (int i = 0; i < 60000 && MIDlet.DEFAULT_APPLICATION_PROPERTIES == null; i++) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (MIDlet.DEFAULT_APPLICATION_PROPERTIES != null) {
					then.accept(MIDlet.DEFAULT_APPLICATION_PROPERTIES);
				}
			}
		};
		pointer.setDaemon(true);
		pointer.start();
	}

	public void stop() {
		server.stop();
	}

	/** Stops the server, lets the program run for ms milliseconds, and starts the server again on its port. */
	public void restart(Screen screen, long ms) throws Exception {
		int port = server.getPort();
		server.stop();
		screen.pump(ms);
		server.start(port);
	}

	/** Points these settings (jad.properties' keys) at this server. */
	public void point(Properties props) {
		props.setProperty("loginUrl", props.getProperty("loginUrl").replaceFirst(":\\d+/", ":" + server.getPort() + "/"));
		props.setProperty("wapGateway", "127.0.0.1:" + server.getPort());
	}

	/** The settings as shipped. */
	public static Properties jad() throws Exception {
		Properties props = new Properties();
		InputStream in = GameStandIn.class.getResourceAsStream("/jad.properties");
		props.load(in);
		in.close();
		return props;
	}
}
