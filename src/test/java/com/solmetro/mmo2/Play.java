package com.solmetro.mmo2;

import com.belteria.android.MidpTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the stand-ins, then the program (PipActivity) under Robolectric, and plays it
 * from standard input, one command a line:
 *
 * <pre>
 * tap X Y              touch the screen at X,Y (pixels)
 * drag X1 Y1 X2 Y2     touch at X1,Y1, move to X2,Y2 and let go
 * key CODE             press a key: BACK, MENU, a game key code (-1..-4 arrows, -5 fire, -6/-7 soft keys,
 *                      35 #, 42 *, 48..57 digits) or an Android key name (DPAD_UP, ENTER)
 * text STRING          put STRING into the focused text field
 * wait MS              let the program run for MS milliseconds
 * shot FILE            write the screen as a PNG
 * restart MS           stop the game server, let the program run for MS milliseconds, start the server again
 * quit                 end
 * </pre>
 *
 * After each command it prints the activity in front and the visible views of its windows (with the
 * point to tap them), then the toasts and outside intents since the last command. What the program and
 * the stand-ins store is kept in -Dplay.dir (target/play) for the next start.
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = Screen.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	/** The stand-ins started beside the program, in this order. */
	static StandIn[] standIns() {
		String alpha = System.getProperty("uc.alpha");
		int gamePort = Integer.getInteger("game.port", -1);
		GameStandIn game = new GameStandIn(gamePort);
		// the photo server takes a free port too when the game server does
		return new StandIn[] { new UcStandIn(Integer.getInteger("uc.port", -1), alpha == null ? null : alpha.split(",")),
				game, new PhotoStandIn(game, Integer.getInteger("photo.port", gamePort == 0 ? 0 : -1)) };
	}

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result r = new JUnitCore().run(Play.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// the program sends System.out to the Android log; the screen goes to the real one
		final PrintStream out = System.out;
		File dir = new File(System.getProperty("play.dir", "target/play"));
		dir.mkdirs();
		File saved = new File(dir, "app");
		File appData = RuntimeEnvironment.getApplication().getDataDir();
		copy(saved, appData);
		StandIn[] standIns = standIns();
		for (StandIn s : standIns) {
			s.start(dir);
		}
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						lines.put(line);
					}
				} catch (Exception e) {
					e.printStackTrace(out);
				}
				lines.add("quit");
			}
		};
		reader.setDaemon(true);
		reader.start();

		Screen screen = new Screen();
		Object shown = screen.launch(PipActivity.class);
		out.print(screen.describe());
		out.flush();
		while (screen.activity() != null) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			if (line == null) {
				screen.step();
				if (screen.activity() != shown && screen.activity() != null) {
					// another activity came to the front by itself
					screen.pump(300);
					shown = screen.activity();
					out.print(screen.describe());
					out.flush();
				}
				continue;
			}
			line = line.trim();
			if (line.length() == 0) {
				continue;
			}
			out.println("> " + line);
			String[] w = line.split("\\s+");
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("tap")) {
					screen.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				} else if (w[0].equals("drag")) {
					screen.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				} else if (w[0].equals("key")) {
					screen.key(w[1]);
				} else if (w[0].equals("text")) {
					if (!screen.text(line.substring(4).trim())) {
						out.println("no text field has the focus: tap one first");
					}
				} else if (w[0].equals("wait")) {
					screen.pump(Long.parseLong(w[1]));
				} else if (w[0].equals("restart")) {
					((GameStandIn) standIns[1]).restart(screen, Long.parseLong(w[1]));
				} else if (w[0].equals("shot")) {
					screen.shot(new File(w[1]));
					out.println("wrote " + w[1]);
				} else {
					out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | key CODE|BACK | text STRING | wait MS | shot FILE | restart MS | quit");
				}
			} catch (Exception e) {
				out.println("error: " + e);
			}
			screen.pump(300);
			shown = screen.activity();
			out.print(screen.describe());
			out.flush();
		}
		copy(appData, saved);
		for (StandIn s : standIns) {
			s.stop();
		}
	}

	private static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles()) {
				copy(f, new File(to, f.getName()));
			}
		} else if (from.isFile()) {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
