/*
 * Started service that plays recorded affirmation voice files over optional looping background
 * music, driven entirely by intent actions handled in onStartCommand. onCreate prepares the voice
 * player and, when background sound is enabled and its file exists, starts the looping background
 * track. The actions then play one file, pause, resume, start or stop autoplay, and change either
 * volume. Autoplay keeps a Timer whose task calls playNext, which advances trackIndex, broadcasts
 * the new index locally and plays the next file. Volumes from 0 to 100 pass through logVolume
 * before reaching a player.
 */
package com.brataro.affirmations.myaffirmations;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayService extends Service {
	MediaPlayer voicePlayer = null;
	/**
	 * Reset to 0 on create, on destroy and on the START.SERVICE action.
	 */
	public static int trackIndex;
	SharedPreferences prefs;
	MediaPlayer backgroundPlayer = null;
	private boolean autoPlaying = false;
	
	String[] voiceFiles;
    /**
     * Number of tracks autoplay walks through; playNext loops or stops once trackIndex reaches it.
     */
    int pages;
	int voiceVolume;
	int backgroundVolume;
	
	/**
	 * Both values are in milliseconds and come from the AUTOPLAY intent. repeatTime is the time
	 * given to each track, and playVoice stretches it for longer files. delayTime is the gap after
	 * each track.
	 */
	int repeatTime;
	int delayTime;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		voicePlayer = new MediaPlayer();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		if ((prefs.getBoolean("enable_background_sound", false) == true) && (prefs.getString("background_music_file", "") != "")) {
			String musicFile = prefs.getString("background_music_file", "");
			File f = new File(musicFile);
			if (f.exists()) {
				backgroundVolume = prefs.getInt("volume_background", 50);
				try {
					backgroundPlayer = new MediaPlayer();
					backgroundPlayer.setDataSource(musicFile);
					backgroundPlayer.prepare();
					backgroundPlayer.setLooping(true);
					backgroundPlayer.setVolume(logVolume(backgroundVolume), logVolume(backgroundVolume));
					backgroundPlayer.start();					
				} catch (Exception e) {
					System.out.println("prepare() failed");
				}				
			}			
		}		
		voiceVolume = prefs.getInt("volume_voice", 100);		
		trackIndex = 0;
	}
	
    /**
     * Maps a 0 to 100 slider value to a 0 to 1 gain on a log curve, 1 - ln(100 - min(set, 99)) /
     * ln(100). Example: 0 gives 0, 50 gives about 0.15, 90 gives 0.5, and 99 or more gives 1.
     */
    public float logVolume (int set) {
        return (float) (1 - (Math.log(100 - Math.min(set, 99)) / Math.log(100)));
    }                	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag first means a timer task that is already running no longer advances
		// tracks.
		autoPlaying = false;
		
		try {
			if (backgroundPlayer != null) {
				backgroundPlayer.release();
			}			
		} catch (Exception e) {
		}
		try {
			if (voicePlayer != null) {
				voicePlayer.release();
			}			
		} catch (Exception e) {
		}
		
		if (timer != null) {
		    timer.cancel();
	    }
		
		trackIndex = 0;
		PlayService.this.stopSelf();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start intent needs a non-null action. Actions not matched below are ignored.
		if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.START.SERVICE")) {
			System.out.println("Indexed to 0");
			trackIndex = 0;
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.PLAY.VOICE")) {
			playVoice(intent.getStringExtra("voiceFile"));
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.PAUSE")) {
			// With fullStop, both players pause. Without it, only the timer is cancelled, so the
			// current track plays to its end but autoplay does not advance.
			Boolean fullStop = intent.getBooleanExtra("fullStop", false);
			if (fullStop == true) {
				// A voice player that is not playing (no track yet, or the track has ended) is left
				// as it is.
				if (voicePlayer != null) {
					if (voicePlayer.isPlaying()) {
						voicePlayer.pause();
					}
				}
				if (backgroundPlayer != null) {
					if (backgroundPlayer.isPlaying()) {
						backgroundPlayer.pause();
					}		
				}				
			}			 
			if (timer != null) {
				timer.cancel();							
			} 
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.RESUME")) {
			if (timer != null) {
				timer.cancel();	
			}				
			timer = new Timer();
            // Example: a 12000 ms track paused at 4000 ms gives counter 8000. The next advance is
            // then due after 8000 + delayTime, and after that every repeatTime + delayTime.
            int counter = repeatTime;
            try {
                if (voicePlayer != null) {
                    if (voicePlayer.getCurrentPosition() < voicePlayer.getDuration()) {
                        counter = voicePlayer.getDuration() - voicePlayer.getCurrentPosition();
                        voicePlayer.start();
                    }
                }
            } catch (Exception e) {
                // No track loaded yet, or one stopped for a missing file: nothing to resume.
            }
			if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) {
                backgroundPlayer.start();
			}
            // Only autoplay sets repeatTime and delayTime, and only it advances tracks.
            if (autoPlaying) {
                timer.scheduleAtFixedRate(new PlaybackTimerTask(), counter + delayTime, repeatTime + delayTime);
            }
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.AUTOPLAY")) {
			autoPlaying = true;
			// Defaults are 5000 ms per track and no gap.
			repeatTime = intent.getIntExtra("repeatTime",5000);
			delayTime = intent.getIntExtra("delayTime",0);
			
			if (timer != null) {
				timer.cancel();							
			} 
			if (backgroundPlayer != null) {
				if (!backgroundPlayer.isPlaying()) {
					backgroundPlayer.start();
				}				
			}					
			voiceFiles = intent.getStringArrayExtra("voiceFiles");
			// Used directly as an index into voiceFiles, so it must be in range whenever the array
			// is non-empty.
			trackIndex = intent.getIntExtra("currentIndex",0);
			pages = intent.getIntExtra("pages",0);

			timer = new Timer();
			// The first advance comes one full slot after the start. playVoice may replace this
			// timer with one sized to the track's real length.
			timer.scheduleAtFixedRate(new PlaybackTimerTask(), repeatTime + delayTime, repeatTime + delayTime);
			if (voiceFiles.length != 0) {
				playVoice(voiceFiles[trackIndex]);
			}
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.STOP.AUTOPLAY")) {
			autoPlaying = false;
			if (timer != null) {
				timer.cancel();							
			} 
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.VOLUME.VOICE")) {
			try {
				voiceVolume = intent.getIntExtra("volume",50);
				if (voicePlayer != null) {
					voicePlayer.setVolume(logVolume(voiceVolume), logVolume(voiceVolume));
				}				
			} catch (Exception e) {}					
		} else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.VOLUME.BACKGROUND")) {
			try {
				backgroundVolume = intent.getIntExtra("volume",50);
				if (backgroundPlayer != null) {
					backgroundPlayer.setVolume(logVolume(backgroundVolume), logVolume(backgroundVolume));	
				}								
			} catch (Exception e) {}					
		}
		
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
	
	/**
	 * Plays a file in the voice directory. If the file is missing, the current track is
	 * stopped instead.
	 */
	public void playVoice(String voiceFile) {
		// The name is resolved inside the voice directory that AppConfig provides.
		String fullPath = AppConfig.INSTANCE.getVoiceDir(this) + File.separator + voiceFile;
		File f = new File(fullPath);

		if (f.exists()) {
			try {
				// reset() clears the previous source, so the same player can be reused for every
				// track.
				voicePlayer.reset();
				voicePlayer.setDataSource(fullPath);
				voicePlayer.prepare();
				voicePlayer.setVolume(logVolume(voiceVolume), logVolume(voiceVolume));
				voicePlayer.start();
				
				if (autoPlaying) {
					// A track longer than repeatTime pushes the next advance out to its own length
					// plus delayTime. Example: with repeatTime 5000 and delay 1000, an 8000 ms
					// file gets its next advance at 9000 ms, then every 6000 ms. Shorter tracks
					// keep the existing schedule.
					if (voicePlayer.getDuration() > repeatTime) {
						timer.cancel();
						timer = new Timer();
						timer.scheduleAtFixedRate(new PlaybackTimerTask(), voicePlayer.getDuration() + delayTime, repeatTime + delayTime);						
					}
				}
			} catch (IOException e) {
				System.out.println("prepare() failed");
			}
		} else{
			if (voicePlayer != null) {
				try {
					if (voicePlayer.isPlaying()) {
						voicePlayer.stop();
					}					
				} catch (Exception e) {					
				}
			}
		}
	} // playVoice
	
    private Timer timer;
    private class PlaybackTimerTask extends TimerTask {
        @Override
        public void run() {  
            playNext();
        }
    }
    
	/**
	 * Runs on the Timer thread. Example: with 3 pages and index 2, the index becomes 3, which is
	 * not below pages. With pref_loop_play set it wraps to 0 and broadcasts that; otherwise the
	 * timer is cancelled and the last track is left to finish.
	 */
	public void playNext() {
		System.out.println("BroadCast: onSend");
		if (autoPlaying) {
			trackIndex++;
			Intent intent2 = new Intent("com.brataro.affirmations.myaffirmations.action.REFRESH_DATA_INTENT");
			if (trackIndex < pages) {
				intent2.putExtra("currentIndex", trackIndex);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);

				playVoice(voiceFiles[trackIndex]);					
			} else {				
				if (prefs.getBoolean("pref_loop_play", false)) {
					trackIndex = 0;
					intent2.putExtra("currentIndex", trackIndex);				
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
					
					playVoice(voiceFiles[trackIndex]);
				} else {
					timer.cancel();
				}
			}            				
		}
	}
}
