// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; the answer of a room task.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean suc, int id, String desc);
}
