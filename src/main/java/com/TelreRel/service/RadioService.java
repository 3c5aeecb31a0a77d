/*
 * Plays one network stream at a time through a MediaPlayer. The player's state is mirrored in
 * RadioStatus's static fields, where onCreate also publishes the running instance and onDestroy
 * clears it. A bound client reaches the service through RadioBinder and may register a Radio
 * screen to receive buffering callbacks. play replaces any current player, pause toggles between
 * pausing and resuming, and stop releases the player and ends the service.
 */
package com.TelreRel.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.obveza.baoliao.Radio;

import java.io.IOException;

/**
 * 播放网络电台，状态记录在RadioStatus中
 */
public class RadioService extends Service {
	private MediaPlayer player;
	private Radio ui;
	private final IBinder binder = new RadioBinder();

	public class RadioBinder extends Binder {
		/**
		 * A null screen is allowed; play then skips the calls to show and hide the waiting dialog.
		 */
		public void setServiceUiActivity(Radio radio) {
			ui = radio;
		}

		public RadioService getRadioService() {
			return RadioService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		RadioStatus.radioService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Streams the url; the buffering dialog shows until the player is prepared.
	 */
	public void play(String url) {
		// Releasing first means a second call to play drops the old stream instead of keeping two
		// players.
		release();
		RadioStatus.currRadioUrl = url;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				// currStatus becomes 2 only here, once the stream is ready; release sets it to 1
				// and pause sets it to 3.
				RadioStatus.currStatus = 2;
				if (ui != null) {
					ui.hideWaiting();
				}
			}
		});
		try {
			player.setDataSource(url);
			if (ui != null) {
				ui.showWaiting();
			}
			// prepareAsync returns at once and playback starts in onPrepared, which is why the
			// waiting dialog is shown before this call.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			release();
		}
	}

	/**
	 * Pauses while playing, resumes while paused.
	 */
	public void pause() {
		if (player == null) {
			return;
		}
		if (player.isPlaying()) {
			player.pause();
			RadioStatus.currStatus = 3;
		} else if (RadioStatus.currStatus == 3) {
			player.start();
			RadioStatus.currStatus = 2;
		}
	}

	public void stop() {
		release();
		stopSelf();
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		RadioStatus.currStatus = 1;
	}

	@Override
	public void onDestroy() {
		release();
		RadioStatus.radioService = null;
		super.onDestroy();
	}
}
