/*
 * Lets the banner widget load each page's image with Glide, turning the given path object into a
 * string.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner的图片加载：用Glide把图片地址显示到每一页
 */
public class GlideImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		// String.valueOf accepts any path type the banner passes.
		Glide.with(context).load(String.valueOf(path)).into(imageView);
	}
}
