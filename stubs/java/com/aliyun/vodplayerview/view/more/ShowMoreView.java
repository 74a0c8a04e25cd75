// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the "more" panel (an empty view that keeps its listeners).
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public class ShowMoreView extends LinearLayout {
    public ShowMoreView(Context context, AliyunShowMoreValue value, int type) {
        super(context);
    }

    public interface OnDownloadButtonClickListener { void onDownloadClick(); }
    public interface OnScreenCastButtonClickListener { void onScreenCastClick(); }
    public interface OnBarrageButtonClickListener { void onBarrageClick(); }
    public interface OnSpeedCheckedChangedListener { void onSpeedChanged(RadioGroup group, int checkedId); }
    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);
        void onProgress(SeekBar seekBar, int progress, boolean fromUser);
        void onStop(SeekBar seekBar);
    }
    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);
        void onProgress(SeekBar seekBar, int progress, boolean fromUser);
        void onStop(SeekBar seekBar);
    }

    /**
     * Each setter drops its listener, so none is ever called here; the SDK's panel keeps it and
     * calls it on taps and seek changes.
     */
    public void setOnDownloadButtonClickListener(OnDownloadButtonClickListener l) {}
    public void setOnScreenCastButtonClickListener(OnScreenCastButtonClickListener l) {}
    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener l) {}
    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener l) {}
    public void setOnLightSeekChangeListener(OnLightSeekChangeListener l) {}
    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener l) {}
}
