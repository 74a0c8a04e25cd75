/*
 * Holds one ImageView reference for reuse across recycled rows.
 */
package ssyx.longlive.yatilist.adapter;

import android.widget.ImageView;

class ViewHolder {
    public ImageView imageView;
}
