// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; the document view's interface.
package com.gensee.pdu;

public interface IGSDocView {
}
