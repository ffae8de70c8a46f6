/*
 * Wraps a SoundPool for game sounds. Callers register a raw resource under their own integer key
 * with setupSoundEntry, then play it by that key with playSound. Playback volume follows the
 * current level of the music stream.
 */
package com.TellaTra.Util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Utilities {
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundsMap = new HashMap<Integer, Integer>();
	private Context context;
	private boolean loaded = false;
	
	@SuppressWarnings("deprecation")
	public Utilities(Context context) {
		this.context = context;
		// At most 4 sounds play at once, routed through the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});
	}
	
	public void playSound(int sound, float fSpeed, boolean mute) {
		if (!mute) {
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// For example, stream level 6 of a maximum of 15 gives 0.4 for both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// A key never passed to setupSoundEntry yields null here, and unboxing it throws
			// NullPointerException.
			soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, fSpeed);
		}
	}
	
	public void setupSoundEntry(int snum, int item){
		// Loading is asynchronous and the returned sample id is stored at once; registering the
		// same key again replaces the old id.
		soundsMap.put(snum, soundPool.load(context, item, 1));
	}
	
	public SoundPool getSoundPool(){
		return soundPool;
	}
	
	public HashMap<Integer, Integer> getSoundMap(){
		return soundsMap;
	}
}
