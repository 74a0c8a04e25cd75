// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the demo's "more" dialog (a plain dialog).
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
