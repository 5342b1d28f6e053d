/*
 * Wraps a SoundPool that plays up to three streams at once on the music stream. Callers register
 * raw sound resources under their own integer keys with loadSounds, then play and stop them by
 * key. One map turns each key into a loaded sample ID, and a second map keeps the stream ID of
 * each key's latest playback for stopSound. cleanup releases the pool and sets it to null, so
 * loadSounds and playSound cannot be used afterwards.
 */
package com.dorrerel.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 *  
 * 功    能：声音管理器
 *  
 * 
 */
public class VoiceManager {
    /**
     * TAG
     */
    private static final String TAG = VoiceManager.class.getSimpleName();

    /**
     * SoundPool 对像
     */
    private SoundPool mSoundPool;

    /**
     * ID池
     */
    private HashMap<Integer, Integer> mSoundPoolMap;

    /**
     * 播放流ID池
     */
    private HashMap<Integer, Integer> mStreamIdMap = new HashMap<Integer, Integer>();

    /**
     * AudioManager 对像
     */
    private AudioManager mAudioManager;

    /**
     * Context
     */
    private Context mContext;

    /**
     * 构造函数
     *
     * @param theContext .
     */
    public VoiceManager(final Context theContext) {
        super();

        this.mSoundPoolMap = new HashMap<Integer, Integer>();
        this.mContext = theContext;
        // Allows 3 simultaneous streams on STREAM_MUSIC.
        this.mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC , 0);
        this.mAudioManager = (AudioManager) this.mContext.
                               getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 功    能：回收
     *
     */
    public void cleanup() {
        if (null != this.mSoundPool) {
            mSoundPool.release();
            mSoundPool =  null;
            // Only the sample map is cleared here; the recorded stream IDs remain in mStreamIdMap.
            mSoundPoolMap.clear();
        }
        if (null != this.mAudioManager) {
            mAudioManager.unloadSoundEffects();
        }
    }

    /**
     * 功    能：获取 SoundPool
     *
     * @return SoundPool
     */
    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    /**
     * 功    能：加载声音
     *
     * @param theIndex     SoundPoolMap key
     * @param theSoundID   R.raw.id
     */
    public void loadSounds(final int theIndex, final int theSoundID) {
        // load returns a sample ID at once but decodes asynchronously, so playing straight after
        // loading can fail. A repeated key replaces the earlier sample ID.
        this.mSoundPoolMap.put(
                theIndex, this.mSoundPool.load(
                        this.mContext, theSoundID, 1));
    }

    /**
     * 功    能：播放波形
     *
     * @param theIndex    SoundPoolMap key
     */
    public void playSound(final int theIndex) {
        if(null == this.mAudioManager) return ;
        int streamVolumeCurrent = this.mAudioManager.
                getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamVolumeMax = this.mAudioManager.
                getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        // Plays at full left and right volume, priority 1, no loop and normal rate. theIndex must
        // have been loaded first, or unboxing the null map value throws NullPointerException.
        int re = this.mSoundPool.play(
                        this.mSoundPoolMap.get(theIndex),
                        1, 1, 1, 0, 1f);
        // The stream ID is stored even when it is 0, the failure value. Replaying a key overwrites
        // its entry, so stopSound stops only the newest stream for that key.
        this.mStreamIdMap.put(theIndex, re);
        if (re == 0) {
            Log.e(TAG, "playing sound failed");
        }
    }

    /**
     * 功    能：停止播放
     *
     * @param theIndex    SoundPoolMap key
     */
    public void stopSound(final int theIndex) {
       Integer streamId = this.mStreamIdMap.get(theIndex);
       // A key that was never played is ignored.
       if (null == streamId) return;
       mSoundPool.stop(streamId);
    }
}
