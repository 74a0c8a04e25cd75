/*
 * Fills a teacher detail page from the Bundle under the "bundle" extra. nickname goes to both the
 * title bar and the name field, intro and popu go to their fields, and the avatar URL is loaded
 * with FinalBitmap. The static list_teacher_cache is shared state for other screens; nothing in
 * this class reads or writes it. The title-bar back finishes the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.YaTi_List;

/**
 * 名师详情：名师搜索的一行（Bundle bundle：identity、uid、avatar、intro、nickname、popu）。
 * list_teacher_cache 是“TA押的题”做题页读的该名师押题列表。
 */
public class TopTeacherDetailActivity extends Base_Activity implements View.OnClickListener {

	/** 名师押的题，做题页（TA押的题）从这里取 */
	public static List<YaTi_List> list_teacher_cache = new ArrayList<YaTi_List>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_teacher_detail);
		// The caller must pass this extra: a missing bundle makes the first getString call throw.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		((TextView) findViewById(R.id.title_normal)).setText(bundle.getString("nickname"));
		((TextView) findViewById(R.id.tv_top_teacher_detail_nickname)).setText(bundle.getString("nickname"));
		// A null or empty intro is replaced by a fixed placeholder sentence.
		String intro = bundle.getString("intro");
		((TextView) findViewById(R.id.tv_top_teacher_detail_intro)).setText(intro == null || intro.equals("") ? "这家伙很懒，什么都没留下" : intro);
		((TextView) findViewById(R.id.tv_top_teacher_detail_popu)).setText(bundle.getString("popu") + "人气");
		ImageView img_Photo = (ImageView) findViewById(R.id.img_top_teacher_detail_photo);
		String avatar = bundle.getString("avatar");
		// A null or empty avatar skips the network load and sets the bundled topteacher drawable
		// as the background instead.
		if (avatar != null && !avatar.equals("")) {
			FinalBitmap.create(this).display(img_Photo, avatar);
		} else {
			img_Photo.setBackgroundResource(R.drawable.topteacher);
		}
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back) {
			finish();
		}
	}
}
