package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 鸭题密卷遮罩：shows the guide image at img_url over the screen; a tap closes it. On dismiss it
 * stores "1" under cat_id + cat_id2 + user_uid + flag, the key MainActivity checks before showing
 * it, so it is shown once.
 */
public class SecretImageDialog extends Dialog implements View.OnClickListener {

	private Activity context;
	private String img_url;
	private int flag;

	public SecretImageDialog(Activity context, String img_url, int flag) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.img_url = img_url;
		this.flag = flag;
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secretimagedialog);
		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(PublicMethod.imageloader_Config(context));
		ImageView img_Secret = (ImageView) findViewById(R.id.img_secret_image);
		mImageLoader.displayImage(img_url, img_Secret);
		img_Secret.setOnClickListener(this);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SharePreferenceUtil spUtil = new SharePreferenceUtil(context, "user_info");
				spUtil.addStringData(spUtil.getData("cat_id") + spUtil.getData("cat_id2")
						+ spUtil.getData("user_uid") + flag, "1");
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
