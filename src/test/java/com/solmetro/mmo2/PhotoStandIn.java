package com.solmetro.mmo2;

import java.io.File;
import java.util.Properties;
import java.util.function.Consumer;

import standin.PhotoServer;

/**
 * Starts the photo-server stand-in (stubs/standin/PhotoServer) beside the game server's, whose players and
 * albums it shares. The game finds it at the host the login reply names and the jad.properties setting
 * photoPort (28080); on another port it points the setting at itself once PipActivity has read it.
 */
public class PhotoStandIn implements StandIn {

	private final GameStandIn game;
	private final int port;
	public PhotoServer server;

	/** port: where to listen; -1 takes the port of jad.properties' photoPort, 0 any free one. */
	public PhotoStandIn(GameStandIn game, int port) {
		this.game = game;
		this.port = port;
	}

	public void start(File dir) throws Exception {
		server = new PhotoServer(game.server);
		int jadPort = Integer.parseInt(GameStandIn.jad().getProperty("photoPort"));
		server.start(port >= 0 ? port : jadPort);
		if (server.getPort() != jadPort) {
			GameStandIn.onSettings(new Consumer<Properties>() {
				public void accept(Properties props) {
					props.setProperty("photoPort", String.valueOf(server.getPort()));
				}
			});
		}
	}

	public void stop() {
		server.stop();
	}
}
