// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the player's control bar (an empty view).
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.view.View;

public class ControlView extends View {
    public ControlView(Context context) {
        super(context);
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }
}
