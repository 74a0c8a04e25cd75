/*
 * Screen with two entries and a back button: the first entry opens MySetFenLei_Activity, the
 * second calls GongXianPicActivity.actionOpen, and the back button finishes the activity. The view
 * fields are bound by xUtils annotations, and one listener, the activity itself, dispatches on
 * view id.
 */
package ssyx.longlive.yatilist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ssyx.longlive.yatilist.core.BaseActivity;

public class MyGongXianActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.button1)
	LinearLayout button1;
	@ViewInject(R.id.button2)
	LinearLayout button2;
	
	@ViewInject(R.id.shang_text)
	TextView shang_text;
	
	@ViewInject(R.id.title_back_btn)
	Button title_back_btn;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.button1:
			Intent intent = new Intent(this, MySetFenLei_Activity.class);
			startActivity(intent);
			break;
		case R.id.button2:
			GongXianPicActivity.actionOpen(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gongxian);
		initView();
	}
	
	private void initView() {
		// Runs after setContentView so the annotated fields can be found in the inflated layout.
		// The listeners below need those fields already bound.
		ViewUtils.inject(this);
		title_back_btn.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		shang_text.setText("选择题类型");
	}
}
