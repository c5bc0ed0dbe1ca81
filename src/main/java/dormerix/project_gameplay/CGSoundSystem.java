/*
 * Plays short effects through an Android SoundPool and background music through a single
 * MediaPlayer, all held in static state. Init must run first: it creates the pool and the id
 * cache. initSound then maps game ids to pool sample ids, and Play looks those up. Started
 * remembers recent stream ids so StopAll can stop them. musicid records the current track, so menu
 * and in-game requests skip restarting a track that is still playing. After Destroy, Init is
 * needed again before any playback.
 */
package dormerix.project_gameplay;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.calsalio.slotsofthrones.R;

import java.util.Hashtable;
import java.util.Vector;

public class CGSoundSystem
{
	/**
	 * Maps caller-chosen sound ids to SoundPool sample ids; a later initSound with the same id
	 * replaces the earlier mapping.
	 */
	private static Hashtable<Integer, Integer> soundsCache;
	private static final int MAX_NUM_CONCURENT_STREAMS = 30;
	public	static boolean	m_bReadFromNetwork = false;
	public  static boolean	m_bInitialized = false;
		
	private static SoundPool sp;
	private static MediaPlayer musicPlayer;
	// Stream ids of the latest plays, as many as the pool can sound at once; StopAll stops them.
	private static Vector<Integer> streams = new Vector<Integer>();
	private static int nLoaded = 0; // number of resources loaded
	public static Activity m_AppActivity = null;

	public static void Init()
	{
		System.out.println("Sound system initialization");
		nLoaded = 0; 
		soundsCache = new Hashtable<Integer, Integer>();
		sp = new SoundPool(MAX_NUM_CONCURENT_STREAMS-1, AudioManager.STREAM_MUSIC, 0);
		m_bInitialized = true;
	}
	
	public static int GetSize()
	{
		return soundsCache.size();
	}
	
	public static int GetLoadedSize()
	{
		return nLoaded;
	}
	
	/**
	 * Loads a raw resource. SoundPool loads asynchronously, so the returned sample may not be
	 * playable right away.
	 */
	public static int initSound(int id, int resid) 
	{
		int soundId = sp.load(m_AppActivity, resid, 1);
		soundsCache.put(id, soundId);
		return soundId;
	}

	public static int initSound(int id, String file) 
	{
		try {
			int soundId;
			// The network branch builds a URL string from FileManager.m_szURL. Otherwise the file
			// is read from the app's assets through a descriptor that is closed right after
			// loading.
			if (m_bReadFromNetwork)
			{
				soundId = sp.load(FileManager.m_szURL + "/" + file, 1);
			}
			else
			{
				AssetFileDescriptor afd = m_AppActivity.getAssets().openFd(file);
				soundId = sp.load(afd, 1);
				afd.close();
			}
			soundsCache.put(id, soundId);
			return soundId;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("initSound  " + file + "  - FAILED");
		}
		return -1;
	}

	public static void Destroy() {
		System.out.println("Sound system deinitialization");
		if (sp != null)
			sp.release();
		sp = null;
		if (musicPlayer != null)
			musicPlayer.release();
		musicPlayer = null;
	}

	public static void Play(int id, boolean loop) 
	{
		if(!Options.SoundOnOff)
			return;
		
		// Unknown ids are ignored silently. A loop value of -1 repeats until stopped, and 0 plays
		// once.
		Integer soundId = soundsCache.get(id);
		if (soundId != null) {
			Started(sp.play(soundId, Options.SoundVolume, Options.SoundVolume, 1, ((loop) ? -1 : 0), 1.0f));
		}
	}

	/**
	 * Returns the stream id for a later Stop or SetPitch, or -1 when sound is off or the id is not
	 * registered. The rate is applied after playback starts.
	 */
	public static int Play(int id, float rate, boolean loop) 
	{
		if(!Options.SoundOnOff)
			return -1;
		
		Integer soundId = soundsCache.get(id);
		if (soundId != null) 
		{
			int sID = Started(sp.play(soundId, Options.SoundVolume, Options.SoundVolume, 1, ((loop) ? -1 : 0), 1.0f));
			sp.setRate(sID, rate);
			return sID;
		}
		
		return -1;
	}

	/**
	 * Keeps at most 30 ids. The 31st play evicts the oldest, so StopAll can no longer reach that
	 * stream.
	 */
	private static int Started(int sID)
	{
		streams.add(sID);
		if (streams.size() > MAX_NUM_CONCURENT_STREAMS)
			streams.remove(0);
		return sID;
	}

	public static void Stop(int sID) 
	{
		sp.stop(sID);
	}

	public static void SetPitch(int sID, float pitch)
	{
		sp.setRate(sID, pitch);
	}
	
	public static void StopAll()
	{
		System.out.println("CGSound:StopAll() - All sounds will be stoped.");
		try
		{
			// Iterates over a copy of the list, then clears it. If anything fails, the error is
			// printed and the list is kept.
			for (Integer nStreamId : streams.toArray(new Integer[0]))
			{
				sp.stop(nStreamId);
			}
			streams.clear();
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("CGSound:StopAll() - FAILED");
		}
	}
	
	// no player is not playing; reports playing when the player's state can't be queried
	static boolean isMusicPlayerPlaying()
	{
		try
		{
			return musicPlayer != null && musicPlayer.isPlaying();
		}catch (Exception e) 
		{
			return true;
		}
	}
		
	/**
	 * The old player is released before the MusicOnOff check, so turning music off still silences
	 * the previous track. If MediaPlayer.create returns null, the calls below throw, the exception
	 * is printed, and musicPlayer stays null.
	 */
	public static void PlayMusic(int resid) {
		if(musicPlayer != null)
		{
			if(isMusicPlayerPlaying())
			{
				musicPlayer.stop();
			}
			musicPlayer.reset();
			musicPlayer.release();
			musicPlayer = null;
		}
		
		if(!Options.MusicOnOff)
			return;

		musicPlayer = MediaPlayer.create(m_AppActivity, resid);
		try {
			musicPlayer.setLooping(false); // Set looping
			musicPlayer.setVolume(Options.MusicVolume, Options.MusicVolume);
			musicPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Current track: -1 for none, 0 to 2 for the galaxy tracks, 3 for the menu.
	 */
	static int musicid = -1;
	public static void PlayMusicMenu()
	{
		try
		{
	    if(musicid == 3 && isMusicPlayerPlaying())
	      return;
		}
		catch (Exception e) 
		{
			return;
		}

		musicid = 3;
		// Platform.m_bHiMusic chooses between two menu resources.
		if(Platform.m_bHiMusic)
			PlayMusic(R.raw.menu);
		else
			PlayMusic(R.raw.mainmenu_midi);
	}
	
	public static void	PlayMusicInGame()
	{
		// Galaxies other than 1 to 3 leave the current music untouched.
		if(CGEngine.m_nCurrentGalaxy == 1)
		{
		  if(musicid == 0 && isMusicPlayerPlaying())
		    return;
		  
		  musicid = 0;
			PlayMusic(R.raw.viking);
		}
		else if(CGEngine.m_nCurrentGalaxy == 2)
		{
		  if(musicid == 1 && isMusicPlayerPlaying())
		    return;
		  
		  musicid = 1;
		  PlayMusic(R.raw.aztec);
		}
		else if(CGEngine.m_nCurrentGalaxy == 3)
		{
		  if(musicid == 2 && isMusicPlayerPlaying())
		    return;
		  
		  musicid = 2;
		  PlayMusic(R.raw.egypt);
		}
	}
	
	public static boolean	IsPlayingId(int id)
	{
	  return musicid == id && isMusicPlayerPlaying();
	}

	/**
	 * Changes only the live player. Options.MusicVolume is left as is, so the next PlayMusic
	 * restores that volume.
	 */
	public static void SetMusicVolume(float v)
	{
		if(musicPlayer == null || !isMusicPlayerPlaying())
			return;
		
		musicPlayer.setVolume(v, v);
	}

	public static boolean	IsMusicPlayed()
	{
		if(musicPlayer == null || !isMusicPlayerPlaying())
		{
	    return false;
		}
		
		return true;
	}
	
	/**
	 * Stops without releasing the player. Clearing musicid makes the next menu or in-game request
	 * start its track afresh.
	 */
	public static void	StopMusic()
	{
		if(IsMusicPlayed())
			musicPlayer.stop();
		
		musicid = -1;
	}

}
