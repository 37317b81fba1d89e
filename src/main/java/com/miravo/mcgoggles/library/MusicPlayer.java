/*
 * startPlayback is the only place a MediaPlayer is made. onCompletion moves to the next track
 * through it, pause frees the player after noting its position, and resume rebuilds the player
 * from trackIndex and position.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Background music of a screen: the tracks of res/raw play in turn, starting over after the last.
 * The place in the playlist (track and position) is kept across pause and resume.
 */
class MusicPlayer implements MediaPlayer.OnCompletionListener {

	static final int[] MUSIC_TRACKS = { R.raw.beryl, R.raw.caliginous_waters, R.raw.loving_you, R.raw.uneasy_road };

	final Context context;
	MediaPlayer player;
	int[] tracks = MUSIC_TRACKS;
	int trackIndex;
	int position;

	MusicPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Plays playlist[trackIndex] from positionMillis, replacing what plays now; a null playlist
	 * means the music tracks of res/raw. No music plays if the track cannot be opened.
	 */
	void startPlayback(int[] playlist, int trackIndex, int positionMillis) {
		release();
		this.tracks = playlist != null ? playlist : MUSIC_TRACKS;
		// The modulo makes the playlist loop: with four tracks, index 4 after the last becomes 0.
		// The playlist must not be empty, or this divides by zero.
		this.trackIndex = trackIndex % this.tracks.length;
		this.position = positionMillis;
		// MediaPlayer.create returns null on failure, which leaves player null; resume then tries
		// to open the track again.
		player = MediaPlayer.create(context, this.tracks[this.trackIndex]);
		if (player != null) {
			player.setOnCompletionListener(this);
			player.seekTo(positionMillis);
			player.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		startPlayback(tracks, trackIndex + 1, 0);
	}

	/**
	 * Halts the music where it is; resume goes on from there.
	 */
	void pausePlayback() {
		// Unlike pause, this leaves the player open, so resume only needs to call start.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * The screen is out of sight: the player is freed and only its place is kept.
	 */
	void pause() {
		if (player != null) {
			position = player.getCurrentPosition();
		}
		release();
	}

	/**
	 * Goes on from the kept place, opening the track again if pause freed it.
	 */
	void resume() {
		if (player == null) {
			startPlayback(tracks, trackIndex, position);
		} else if (!player.isPlaying()) {
			player.start();
		}
	}

	/**
	 * Ends the music for good; the player is freed and the place forgotten.
	 */
	void stop() {
		release();
		// After stop, resume starts the current playlist's first track from the beginning.
		trackIndex = 0;
		position = 0;
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
