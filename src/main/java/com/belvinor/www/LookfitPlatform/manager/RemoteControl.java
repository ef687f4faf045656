/*
 * Turns watch commands into phone media actions through the system AudioManager, in a lazily
 * created singleton. Play, pause, previous, next and stop go out as media key presses, and volume
 * changes step the music stream.
 */
package com.belvinor.www.LookfitPlatform.manager;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.belvinor.www.LookfitPlatform.LookFitApp;

/**
 * 手表控制手机媒体播放(0x0D 键 4~9)
 */
public class RemoteControl {

    private static volatile RemoteControl instance;

    public static RemoteControl getInstance() {
        if (instance == null) {
            synchronized (RemoteControl.class) {
                if (instance == null) {
                    instance = new RemoteControl();
                }
            }
        }
        return instance;
    }

    private void sendMediaKey(int keyCode) {
        AudioManager audioManager = (AudioManager) LookFitApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // A down event followed by an up event makes one complete key press for the receiving
        // player.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void adjustVolume(int direction) {
        AudioManager audioManager = (AudioManager) LookFitApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Changes the music stream by one step; FLAG_SHOW_UI shows the system volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    // 播放/暂停
    public void handleKey4() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    // 上一曲
    public void handleKey5() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    // 下一曲
    public void handleKey6() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    // 音量加
    public void handleKey7() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    // 音量减
    public void handleKey8() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    // 停止
    public void handleKey9() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_STOP);
    }
}
