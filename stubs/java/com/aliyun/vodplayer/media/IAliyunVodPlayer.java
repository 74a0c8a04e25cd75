// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the player's states and listeners.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed, Error }

    interface OnPreparedListener { void onPrepared(); }
    interface OnCompletionListener { void onCompletion(); }
    interface OnFirstFrameStartListener { void onFirstFrameStart(); }
    interface OnStoppedListener { void onStopped(); }
    interface OnSeekCompleteListener { void onSeekComplete(); }
    interface OnUrlTimeExpiredListener { void onUrlTimeExpired(String vid, String lastQuality); }
    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);
        void onChangeQualityFail(int code, String msg);
    }
}
