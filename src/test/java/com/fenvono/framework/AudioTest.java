/*
 * Drives MassAudio through the calls the engine makes, after extracting sound pack 1.mp. It checks
 * the theme-music state machine and the sound-effect pool by reading private fields and
 * Robolectric's shadow players.
 */
package com.fenvono.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.fenvono.framework.MassAudio.PlayerState;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AudioTest extends GameCase {
	MassAudio audio;

	/**
	 * The pack must be extracted before any play call can find it, and massAudio_ is read only
	 * after start(), during which the engine is told nativeCreateAudio.
	 */
	void startWithSoundPack() {
		start();
		view.androidCheckResourceFile("1.mp");
		audio = view.massAudio_;
	}

	@Test
	public void themeMusic() throws Exception {
		// Without media info for a source, Robolectric's shadow player cannot prepare it; this
		// provider accepts every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		startWithSoundPack();
		MassAudio.MassMediaPlayer theme = field(audio, "themePlayer_");
		audio.androidThemePlayerPlay(1, 0, 44, 800, 0.5f);
		MediaPlayer player = theme.mediaPlayer_;
		assertTrue(player.isPlaying() && player.isLooping());
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
		// Playing the same pack and track again keeps the running player rather than building a
		// new one.
		audio.androidThemePlayerPlay(1, 0, 44, 800, 0.5f);
		assertSame("the same track goes on", player, theme.mediaPlayer_);

		audio.androidThemePlayerAction(2);
		assertEquals(PlayerState.STARTED, theme.state_);
		audio.androidThemePlayerAction(1);
		assertEquals(PlayerState.PAUSED, theme.state_);
		// While paused, volume changes are dropped and a play call does not restart the track;
		// action 2 does.
		audio.androidThemePlayerSetVolume(0.2f);
		assertEquals("not while paused", 0.5f, shadowOf(player).getLeftVolume(), 0);
		audio.androidThemePlayerPlay(1, 0, 44, 800, 0.5f);
		assertEquals(PlayerState.PAUSED, theme.state_);
		audio.androidThemePlayerAction(2);
		assertTrue(player.isPlaying());
		audio.androidThemePlayerSetVolume(0.2f);
		assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0);

		// Pausing the activity stops the theme, and resume followed by focus gain starts it again.
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume().windowFocusChanged(true);
		assertTrue(player.isPlaying());

		audio.androidThemePlayerPlay(1, 1, 44, 800, 0.5f);
		assertNotSame("another track", player, theme.mediaPlayer_);
		assertTrue(theme.mediaPlayer_.isPlaying());
		// Action 0 returns the player to IDLE, a stopped player ignores action 2, and an absent
		// pack (9) leaves the new player silent.
		audio.androidThemePlayerAction(0);
		assertEquals(PlayerState.IDLE, theme.state_);
		audio.androidThemePlayerAction(2);
		assertEquals("stopped stays stopped", PlayerState.IDLE, theme.state_);
		audio.androidThemePlayerPlay(9, 0, 44, 800, 0.5f);
		assertFalse("missing pack", theme.mediaPlayer_.isPlaying());
	}

	@Test
	public void soundEffects() throws Exception {
		startWithSoundPack();
		HashMap<Integer, Integer> sounds = field(MassAudio.class, "mSoundPoolMap");
		HashMap<Integer, Integer> loops = field(MassAudio.class, "mSoundPoolStreamMap");
		SoundPool pool = field(MassAudio.class, "mSoundPool");
		List<Playback> played = field(shadowOf(pool), "playedSounds");

		audio.androidSoundManagerPreload(1, 2, 44, 800);
		// A second preload of the same sound adds no key; the map's key for pack 1, sound 2 is
		// 1002.
		audio.androidSoundManagerPreload(1, 2, 44, 800);
		assertEquals("[1002]", sounds.keySet().toString());
		audio.androidSoundManagerPlay(1, 2, 44, 800, false, true, 0.8f);
		audio.androidSoundManagerPlay(1, 3, 44, 800, true, true, 0.8f);
		audio.androidSoundManagerPlay(1, 3, 44, 800, true, true, 0.8f);
		audio.androidSoundManagerPlay(1, 4, 44, 800, true, false, 0.8f);
		audio.androidSoundManagerPlay(1, 5, 44, 800, false, false, 0.8f);
		audio.androidSoundRemoteAction(0, 1, 5);
		audio.androidSoundRemoteAction(0, 1, 6);
		// Seven play calls and two remote actions record four plays. In each Playback the fifth
		// value is SoundPool's loop count: -1 repeats forever and 0 plays once. The entry with
		// volume 0 is a loop started silent, and the loops map ends with the three looping sounds,
		// 1003 to 1005.
		assertEquals(Arrays.asList(new Playback(0, 0.8f, 0.8f, 0, 0, 1), new Playback(0, 0.8f, 0.8f, 1, -1, 1),
				new Playback(0, 0, 0, 1, -1, 1), new Playback(0, 0.8f, 0.8f, 1, -1, 1)), played);
		assertEquals("[1002, 1003, 1004, 1005]", sounds.keySet().toString());
		assertEquals("[1003, 1004, 1005]", loops.keySet().toString());
		audio.androidSoundManagerPlay(9, 1, 44, 800, false, true, 0.8f);
		audio.androidSoundManagerPlay(9, 2, 44, 800, true, true, 0.8f);
		audio.androidSoundManagerPlay(9, 3, 44, 800, true, false, 0.8f);
		// Calls for the absent pack 9 record nothing.
		assertEquals("missing pack", 4, played.size());

		audio.androidSoundRemoteAction(1, 1, 3);
		audio.androidSoundRemoteAction(2, 1, 3);
		audio.androidSoundManagerAction(2);
		audio.androidSoundManagerAction(3);
		audio.androidSoundManagerSetVolume(0.4f);
		// After the remote and manager actions above run without error, action 0 empties both maps
		// and replaces the pool with a new SoundPool.
		audio.androidSoundManagerAction(0);
		assertTrue(sounds.isEmpty() && loops.isEmpty());
		assertNotSame("a fresh pool", pool, field(MassAudio.class, "mSoundPool"));
	}
}
