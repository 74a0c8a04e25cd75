// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; the document view's gestures.
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

public interface OnDocViewEventListener {
    boolean onSingleClicked(IGSDocView docView);
    boolean onDoubleClicked(IGSDocView docView);
    boolean onEndHDirection(IGSDocView docView, int direction, int page);
}
