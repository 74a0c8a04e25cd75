// Stand-in for the Aliyun VOD player view (not served by any registry): plain, decodes and shows no video.
// A URL source is "played" at once: it reports prepared, and with autoplay on, the first frame and then the
// end of the video, each posted to the main looper, so the page sees a play reach its end.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

import java.util.HashMap;
import java.util.Map;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme { Blue, Green, Orange, Red }

    public enum PlayViewType { Download, ScreenCast }

    public interface OnPlayerViewClickListener { void onClick(AliyunScreenMode screenMode, PlayViewType viewType); }
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);
        void onNetUnConnected();
    }
    public interface OnOrientationChangeListener { void orientationChange(boolean from, AliyunScreenMode currentMode); }
    public interface OnSeekStartListener { void onSeekStart(); }
    public interface OnPlayStateBtnClickListener { void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState); }

    public ControlView mControlView;

    private boolean autoPlay;
    private AliyunLocalSource source;
    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;
    private SpeedValue speed = SpeedValue.One;
    private int volume = 50, brightness = 50;
    private IAliyunVodPlayer.OnPreparedListener onPrepared;
    private IAliyunVodPlayer.OnCompletionListener onCompletion;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrame;
    private IAliyunVodPlayer.OnStoppedListener onStopped;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControlView = new ControlView(context);
        addView(mControlView);
    }

    /**
     * Nothing is loaded or decoded here: a non-empty URL gives one posted step that reports
     * Prepared and, with autoplay on, the first frame, then a second that reports Completed, where
     * the SDK's player plays the video through first.
     */
    public void setLocalSource(AliyunLocalSource localSource) {
        source = localSource;
        if (localSource == null || localSource.getSource() == null || localSource.getSource().isEmpty()) {
            return;
        }
        final AliyunLocalSource playing = localSource;
        post(new Runnable() {
            @Override
            public void run() {
                if (source != playing) return;
                state = IAliyunVodPlayer.PlayerState.Prepared;
                if (onPrepared != null) onPrepared.onPrepared();
                if (!autoPlay) return;
                state = IAliyunVodPlayer.PlayerState.Started;
                if (onFirstFrame != null) onFirstFrame.onFirstFrameStart();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (source != playing || state != IAliyunVodPlayer.PlayerState.Started) return;
                        state = IAliyunVodPlayer.PlayerState.Completed;
                        if (onCompletion != null) onCompletion.onCompletion();
                    }
                });
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public void setCoverUri(String uri) {}
    public void setPlayingCache(boolean enable, String dir, int maxDuration, long maxSize) {}
    public void setTheme(Theme theme) {}
    public void enableNativeLog() {}
    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) { onCompletion = l; }
    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener l) { onFirstFrame = l; }
    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener l) { onStopped = l; }
    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener l) {}
    public void setOnUrlTimeExpiredListener(IAliyunVodPlayer.OnUrlTimeExpiredListener l) {}
    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener l) {}
    public void setNetConnectedListener(NetConnectedListener l) {}
    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener l) {}
    public void setOrientationChangeListener(OnOrientationChangeListener l) {}
    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) {}
    public void setOnSeekStartListener(OnSeekStartListener l) {}
    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {}

    /**
     * Shows no tip here, unlike the SDK's view.
     */
    public void showErrorTipView(int errorCode, int errorEvent, String errorMsg) {}
    public SpeedValue getCurrentSpeed() { return speed; }
    /**
     * Speed, volume and brightness are only kept and read back here; the SDK's view applies them
     * to playback, sound and the screen.
     */
    public void changeSpeed(SpeedValue speedValue) { speed = speedValue; }
    public int getCurrentVolume() { return volume; }
    public void setCurrentVolume(int progress) { volume = progress; }
    public int getCurrentScreenBrigtness() { return brightness; }
    public void setCurrentScreenBrigtness(int progress) { brightness = progress; }
    /**
     * Always empty here, where the SDK's view reports the player's debug info.
     */
    public Map<String, String> getAllDebugInfo() { return new HashMap<String, String>(); }

    public void onResume() {}

    public void onStop() {}

    public void onDestroy() {
        if (state == IAliyunVodPlayer.PlayerState.Started && onStopped != null) onStopped.onStopped();
        state = IAliyunVodPlayer.PlayerState.Stopped;
        source = null;
    }

    /** The view handles every key the page passes it, as the player does in small-screen mode. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
