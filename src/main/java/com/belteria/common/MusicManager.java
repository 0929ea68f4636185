/*
 * Keeps one shared MediaPlayer in a static field. init creates it, sets looping, prepares and
 * starts it, and registers an error listener that releases it and clears the field. play skips
 * null or empty names, creates the player on first use or resets the existing one, then builds and
 * logs a fixed path under the activity's files directory. stop stops and releases a playing player
 * and clears the field, so the next play goes through init again.
 */
package com.belteria.common;

import android.media.MediaPlayer;

import com.solmetro.mmo2.PipActivity;

import java.io.IOException;

public class MusicManager {

	public static MediaPlayer mediaPlayer;

	/**
	 * 初始化
	 */
	public static void init() {

		System.out.println("MusicManager.init() !!!");

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(true);
		try {
			// Failures from prepare are only printed, so start still runs afterward.
			mediaPlayer.prepare();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mediaPlayer.start();
		// On a playback error the player is released and the static field is cleared.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mm, int what, int extra) {
				try {
					mm.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The field is cleared only while it still refers to the failed player, so a newer
				// player created in the meantime is kept.
				if (mediaPlayer == mm) {
					mediaPlayer = null;
				}
				// Returning false tells MediaPlayer the error was not handled, so a registered
				// completion listener would also be called.
				return false;
			}
		});
	}

	/**
	 * 播放
	 * 
	 * @param musicName
	 */
	public static void play(String musicName) {
		try {
			if (musicName == null || musicName.equals("")) {
				return;
			}

			if (mediaPlayer == null) {
				init();
			} else {
				mediaPlayer.reset();
			}

			 String path = PipActivity.DEFAULT_ACTIVITY.getFilesDir() +
			 "/raw/music_1.mp3";
			 System.out.println("MusicManager.play() path=" + path);
			
			 System.out.println(PipActivity.DEFAULT_ACTIVITY.getFilesDir() +
			 "/raw/music_1.mp3");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stop() {
		try {
			// A player that exists but is not playing is left untouched and stays in the field.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				System.out.println("MusicManager.stop() !!!");
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
