package com.solmetro.mmo2;

import java.io.File;

/**
 * A server the program talks to, replaced on this machine by a stand-in (see stubs/). Play starts each one
 * listed in Play.standIns() before the program, inside the Robolectric environment, so that it can point
 * the program's settings at itself; the tests start the ones they need.
 */
public interface StandIn {

	/** Starts the server. dir keeps what it stores between runs; null keeps nothing. */
	void start(File dir) throws Exception;

	void stop();
}
