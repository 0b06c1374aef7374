/*
 * Plays one looping background theme through a MediaPlayer and short effects through a SoundPool,
 * both read from byte ranges of pack files named by folder id plus ".mp". Each effect is keyed by
 * folder*1000+res: one map marks loads in progress, one holds SoundPool sample ids, and one holds
 * stream ids of looped effects so later calls can pause, resume, re-volume or stop them.
 * initSounds must run before any play or action call, since it creates the theme player, the pool
 * and the maps, and cleanup releases the player and pool. Every public method is synchronized on
 * the instance, but the pool and maps are static fields.
 */
package com.fenvono.framework;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import java.io.FileInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class MassAudio
{
	/**
	 * Prefix for pack files: folder 3 opens assetsDirectory + "3.mp".
	 */
	String assetsDirectory;

	private static Context mContext;
	private static AudioManager mAudioManager;
	private Handler mHandler = new Handler();
	/**
	 * Stream capacity of the SoundPool, kept so action type 0 can rebuild the pool with the same
	 * limit.
	 */
	private int soundsNumberMax_;
	private MassMediaPlayer themePlayer_;
	private static SoundPool mSoundPool;  
	/**
	 * Key folder*1000+res to the sample id returned by SoundPool.load.
	 */
	private static HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Key to the stream id of a looped effect; only looped plays are recorded here, so one-shot
	 * effects can't be paused or stopped later.
	 */
	private static HashMap<Integer, Integer> mSoundPoolStreamMap;
	/**
	 * Keys whose load is under way; preload checks it together with the sample map so one key is
	 * not loaded twice.
	 */
	private static HashMap<Integer, Integer> mSoundPoolLoadingMap;
	/**
	 * Kept so resuming the theme (action type 2) reapplies the latest volume.
	 */
	private float themeVolume_;
	private float soundVolume_;
	
	private native void nativeCreateAudio();

	public MassAudio(MassAndroidActivity theActivity)
	{
		assetsDirectory = MassAndroidActivity.assetsDirectory;
		nativeCreateAudio();
	}

	public synchronized void initSounds(Context theContext, int size) 
	{
		mContext = theContext;
		soundsNumberMax_ = size;

		// New themePlayer_
		themePlayer_ = new MassMediaPlayer();

		// New mSoundPool
		mSoundPool = new SoundPool(soundsNumberMax_, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolStreamMap = new HashMap<Integer, Integer>();
		mSoundPoolLoadingMap = new HashMap<Integer, Integer>();
	}

	public synchronized void androidThemePlayerPlay(final int idfolder, final int idres, final long headeroffset, final long headerdataSize, final float volume)
	{
		// Rebuilds only when the player is idle (after a stop or a failed start) or a different
		// theme is asked for, so repeating the current theme does not restart it.
		if(themePlayer_.state_==PlayerState.IDLE || themePlayer_.folderId_!=idfolder || themePlayer_.resId_!=idres)
		{
			themePlayer_.mediaPlayer_.release();
			themePlayer_.mediaPlayer_ = null;
			themePlayer_.mediaPlayer_ = new MediaPlayer();

			System.gc();

			FileInputStream in=null;
			try
			{
				in= new FileInputStream(assetsDirectory+idfolder+".mp");
				themePlayer_.folderId_ = idfolder;
				themePlayer_.resId_ = idres;
				themePlayer_.isPrepared_ = false;
				themePlayer_.isStarted_ = false;
				themePlayer_.state_ = PlayerState.NONE;

				themePlayer_.mediaPlayer_.reset();
				themePlayer_.state_ = PlayerState.IDLE;

				// Plays just the slice of the pack file: an offset of 4096 with a size of 20000
				// reads bytes 4096 to 24095.
				themePlayer_.mediaPlayer_.setDataSource(in.getFD(),headeroffset,headerdataSize);
				themePlayer_.state_ = PlayerState.INITIALIZED;

				themePlayer_.mediaPlayer_.setDisplay(null);
				themePlayer_.mediaPlayer_.setLooping(true);
				themePlayer_.mediaPlayer_.setVolume(volume, volume);
				themeVolume_ = volume;

				// MediaPlayer leaves the descriptor to the caller, who may close it once
				// setDataSource has returned.
				if(in!=null)
				{
					in.close();
					in=null;
				}

				themePlayer_.mediaPlayer_.setAudioStreamType(AudioManager.STREAM_MUSIC);

				themePlayer_.state_ = PlayerState.PREPARING;
				// prepare is synchronous, so start can follow at once; any exception jumps to the
				// catch, which marks the player IDLE.
				themePlayer_.mediaPlayer_.prepare();

				themePlayer_.state_ = PlayerState.PREPARED;
				themePlayer_.mediaPlayer_.start();

				themePlayer_.state_ = PlayerState.STARTED;
				themePlayer_.isPrepared_ = true;
				themePlayer_.isStarted_ = true;
			}
			catch (Exception e) 
			{
				// IDLE lets the next play of the same theme build the player again.
				themePlayer_.state_ = PlayerState.IDLE;
				if(in!=null)
				{
					try
					{
						in.close();
					}
					catch (Exception e2) 
					{

					}
				}
			}
		}
	}

	/**
	 * Type 0 stops the theme and resets the player, 1 pauses it only if started, 2 resumes it only
	 * if paused, and other values do nothing; folderId_ -1 after a stop turns 1 and 2 into no-ops
	 * until the next play.
	 */
	public synchronized void androidThemePlayerAction(final int type)
	{
		if(type==0)
		{
			themePlayer_.state_ = PlayerState.NONE;
			themePlayer_.folderId_ = -1;
			themePlayer_.mediaPlayer_.reset();	
			themePlayer_.state_ = PlayerState.IDLE;
		}
		else if(type==1)
		{
			if(themePlayer_.folderId_>=0 && themePlayer_.state_ == PlayerState.STARTED)
			{
				themePlayer_.mediaPlayer_.pause();
				themePlayer_.state_ = PlayerState.PAUSED;
			}
		}
		else if(type==2)
		{
			if(themePlayer_.folderId_>=0 && themePlayer_.state_ == PlayerState.PAUSED)
			{
				// The volume may have changed while paused, since the setter stores it without
				// touching a paused player.
				themePlayer_.mediaPlayer_.setVolume(themeVolume_, themeVolume_);
				themePlayer_.mediaPlayer_.start();
				themePlayer_.state_ = PlayerState.STARTED;
			}
		}
	}

	boolean setVolumeReady_ = true;
	public synchronized void androidThemePlayerSetVolume(final float volume)
	{
		// The flag skips a call that arrives while a previous volume change is still running; the
		// stored volume is applied to the player now while it is playing, else when it resumes.
		if(setVolumeReady_)
		{
			setVolumeReady_ = false;
			themeVolume_ = volume;
			if(themePlayer_.state_ == PlayerState.STARTED)
				themePlayer_.mediaPlayer_.setVolume(volume, volume);
			setVolumeReady_ = true;
		}
	}

	/**
	 * Keys stay distinct only while res is below 1000: folder 2 res 15 and folder 1 res 1015 both
	 * give 2015.
	 */
	public synchronized void androidSoundManagerPreload(final int idfolder, final int idres, final long headeroffset, final long headerdataSize )
	{
		int _index = idfolder*1000+idres;

		if(!mSoundPoolLoadingMap.containsKey(_index) && !mSoundPoolMap.containsKey(_index))
		{
			mSoundPoolLoadingMap.put(_index, 0);

			FileInputStream in=null;
			try
			{
				in= new FileInputStream(assetsDirectory+idfolder+".mp");
				// SoundPool.load returns a sample id at once and decodes in the background; play
				// returns 0 until decoding ends. On an exception the key never enters the sample
				// map, so a later call tries the load again.
				int soundID = mSoundPool.load(in.getFD(), headeroffset, headerdataSize, 1);
				mSoundPoolMap.put(_index, soundID);

				if(in!=null)
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				if(in!=null)
				{
					try
					{
						in.close();
					}
					catch (Exception e2)
					{

					}
				}
			}

			// The marker is cleared whether the load worked or not.
			mSoundPoolLoadingMap.remove(_index);
		}
	}

	/**
	 * With start false, a looped effect is loaded and parked as a paused stream, and a one-shot
	 * effect is only preloaded.
	 */
	public synchronized void androidSoundManagerPlay(final int idfolder, final int idres, final long headeroffset, final long headerdataSize, final boolean looped, final boolean start, final float volume)
	{
		soundVolume_ = volume;
		int _index = idfolder*1000+idres;

		if(start)
		{
			if(!looped)
			{
				if(mSoundPoolMap.containsKey(_index))
				{
					// One-shot play: the stream id is dropped, so the action methods never reach
					// this stream.
					mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 0, 0, 1.0f);
				}
				else
				{
					// preload
					androidSoundManagerPreload( idfolder, idres, headeroffset, headerdataSize );
					// retry until the sound is ready to play; a failed preload leaves nothing to play
					for(int i=0; i<1000000 && mSoundPoolMap.containsKey(_index); i++)
						if(mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 0, 0, 1.0f)!=0)
							break;
				}
			}
			else
			{
				if(!mSoundPoolMap.containsKey(_index))
				{
					// preload
					androidSoundManagerPreload( idfolder, idres, headeroffset, headerdataSize );
					// retry until the sound is ready to play; a failed preload leaves nothing to play
					for(int i=0; i<1000000 && mSoundPoolMap.containsKey(_index); i++)
					{
						// Loop -1 repeats forever and priority 1 ranks it above one-shots; the
						// stream id is stored for the pause, resume and stop paths.
						int streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 1, -1, 1.0f);
						if(streamId!=0)
						{
							mSoundPoolStreamMap.put(_index, streamId);
							break;
						}
					}
				}
				else
				{
					// A stored stream means this loop already exists, perhaps paused by action 2
					// or parked by a start-false call, so it is resumed instead of started twice.
					if(!mSoundPoolStreamMap.containsKey(_index))
					{
						// retry until the sound is ready to play
						for(int i=0; i<1000000; i++)
						{
							int streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 1, -1, 1.0f);
							if(streamId!=0)
							{
								mSoundPoolStreamMap.put(_index, streamId);
								break;
							}
						}
					}
					else
					{
						mSoundPool.resume(mSoundPoolStreamMap.get(_index));
					}
				}
			}
		}
		else
		{
			if(!mSoundPoolMap.containsKey(_index))
			{
				androidSoundManagerPreload( idfolder, idres, headeroffset, headerdataSize );
				if(looped)
				{
					for(int i=0; i<1000000 && mSoundPoolMap.containsKey(_index); i++)
					{
						// Starting at volume 0 keeps the stream silent during the instant before
						// pause; the wanted volume is set after pausing so resume plays at it.
						int streamId = mSoundPool.play(mSoundPoolMap.get(_index), 0, 0, 1, -1, 1.0f);
						if(streamId!=0)
						{
							mSoundPoolStreamMap.put(_index, streamId);
							mSoundPool.pause(streamId);
							mSoundPool.setVolume(streamId, volume, volume);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Type 0 silences and unloops every stored stream, unloads every sample, clears both maps and
	 * swaps in a new pool, so each effect must load again; 2 pauses and 3 resumes every stored
	 * looped stream; 1 does nothing.
	 */
	public synchronized void androidSoundManagerAction(final int type)
	{
		if(type==0)
		{
			Collection<Integer> values=mSoundPoolStreamMap.values();
			Iterator<Integer> iter=values.iterator();
			while(iter.hasNext())
			{
				int streamId = iter.next();
				try
				{
					mSoundPool.setVolume(streamId, 0, 0);
					mSoundPool.setLoop(streamId, 0);
				}
				catch (Exception e) 
				{
				}
			}
			Collection<Integer> values2=mSoundPoolMap.values();
			Iterator<Integer> iter2=values2.iterator();
			while(iter2.hasNext())
			{
				int soundId = iter2.next();
				try
				{
					mSoundPool.unload(soundId);
				}
				catch (Exception e) 
				{
				}
			}
			mSoundPoolMap.clear();
			mSoundPoolStreamMap.clear();
			if(mSoundPool!=null)
			{
				mSoundPool.release();
				mSoundPool = null;
			}
			// Uses the capacity from initSounds.
			mSoundPool = new SoundPool(soundsNumberMax_, AudioManager.STREAM_MUSIC, 0);
		}
		else if(type==1)
		{
		}
		else if(type==2)
		{
			Collection<Integer> values=mSoundPoolStreamMap.values();
			Iterator<Integer> iter=values.iterator();
			while(iter.hasNext())
			{
				int streamId = iter.next();
				mSoundPool.pause(streamId);
			}
		}
		else if(type==3)
		{
			Collection<Integer> values=mSoundPoolStreamMap.values();
			Iterator<Integer> iter=values.iterator();
			while(iter.hasNext())
			{
				int streamId = iter.next();
				mSoundPool.resume(streamId);
			}
		}
	}

	/**
	 * Reaches only stored looped streams; one-shot effects keep their start volume, and the stored
	 * value is the volume remote action 0 uses for new loops.
	 */
	public synchronized void androidSoundManagerSetVolume(final float volume)
	{
		soundVolume_ = volume;
		Collection<Integer> values=mSoundPoolStreamMap.values();
		Iterator<Integer> iter=values.iterator();
		while(iter.hasNext())
		{
			int streamId = iter.next();
			mSoundPool.setVolume(streamId, soundVolume_, soundVolume_);
		}
	}

	/**
	 * Returns a constant whatever the pool is doing, as do the two counters below.
	 */
	public synchronized boolean androidSoundManagerIsPlaying()
	{
		return false;
	}

	public synchronized int androidSoundManagerCntPlayersPlaying()
	{
		return 0;
	}

	public synchronized int androidSoundManagerCntPlayersActive()
	{
		return 0;
	}

	/**
	 * Works on one effect that is already loaded, never preloading: 0 starts or resumes its loop
	 * at the stored effect volume, 1 pauses it, 2 mutes it and lets the current pass end. After 2
	 * the key stays stored, so a later 0 calls resume on that stream id.
	 */
	public synchronized void androidSoundRemoteAction(final int type, final int idfolder, final int idres)
	{
		int _index = idfolder*1000+idres;

		if(type==0)
		{
			if(mSoundPoolMap.containsKey(_index))
			{
				if(!mSoundPoolStreamMap.containsKey(_index))
				{
					// retry until the sound is ready to play
					for(int i=0; i<1000000; i++)
					{
						int streamId = mSoundPool.play(mSoundPoolMap.get(_index), soundVolume_, soundVolume_, 1, -1, 1.0f);
						if(streamId!=0)
						{
							mSoundPoolStreamMap.put(_index, streamId);
							break;
						}
					}
				}
				else
				{
					mSoundPool.resume(mSoundPoolStreamMap.get(_index));
				}
			}
		}
		else if(type==1)
		{
			if(mSoundPoolStreamMap.containsKey(_index))
			{
				mSoundPool.pause(mSoundPoolStreamMap.get(_index));
			}
		}
		else if(type==2)
		{
			if(mSoundPoolStreamMap.containsKey(_index))
			{
				int streamId = mSoundPoolStreamMap.get(_index);
				mSoundPool.setVolume(streamId, 0, 0);
				mSoundPool.setLoop(streamId, 0);
			}
		}
	}
	
	/**
	 * Releases the pool and theme player and leaves both null, so play and action calls need
	 * initSounds again; the maps are not cleared.
	 */
	public synchronized void cleanup() 
	{
        // mSoundPool Cleanup
        if (mSoundPool != null) 
        {
            mSoundPool.release();
            mSoundPool = null;
        }

        // themePlayer_ cleanup
        if(themePlayer_!=null)
        {
        	themePlayer_.folderId_ = -1;
        	themePlayer_.mediaPlayer_.release();
            themePlayer_.mediaPlayer_= null;
            themePlayer_ = null;
        }
        
    }

	/**
	 * Wraps a MediaPlayer with a mirrored lifecycle state and the folder and resource ids of the
	 * loaded theme, -1 when none.
	 */
	public class MassMediaPlayer
	{
		public MediaPlayer  mediaPlayer_;
		public boolean isPrepared_;
		public boolean isStarted_;
		public int folderId_;
		public int resId_;
		public PlayerState state_;

		public MassMediaPlayer()
		{
			mediaPlayer_ = new MediaPlayer();
			mediaPlayer_.reset();
			isPrepared_ = false;
			isStarted_ = false;
			folderId_ = -1;
			resId_ = -1;
			state_ = PlayerState.NONE;
		}

	}

	/**
	 * Mirrors MediaPlayer lifecycle states; state_ is set before each step, so a caught failure
	 * can be spotted and reset to IDLE.
	 */
	enum PlayerState {
		NONE, IDLE, INITIALIZED, PREPARING,
		PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED;
	}

}
