/*
 * Plays the song the preferences point at, using one MediaPlayer at a time. Each start reads
 * PAUSE: YES pauses playback. Otherwise the path at selectedid in SONGSLIST is resumed if it is
 * already loaded, or loaded fresh after the old player is released.
 */
package com.tornelor.mmp;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

public class ServicePlayer extends Service {

	MediaPlayer mediaPlayer;
	String playingpath;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Constants.get("PAUSE", "").equals("YES")) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			// With START_NOT_STICKY the system does not recreate the service after killing it
			// until the app starts it again.
			return START_NOT_STICKY;
		}
		String path = Constants.get("SONGSLIST", "").split(",")[Integer.parseInt(Constants.get("selectedid", "0"))];
		if (mediaPlayer != null && path.equals(playingpath)) {
			// the same song goes on where it stands
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
			return START_NOT_STICKY;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		playingpath = path;
		try {
			mediaPlayer.setDataSource(path);
			// prepare() blocks until the file is ready; an IOException here is logged and the call
			// returns.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
