/*
 * Sets up the shared pager layout and shows its title-bar add button; a click on that button logs
 * a message and sends a broadcast with the CHANGE_THEME action for any registered receiver to
 * handle.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

/**
 * @描述 该类为此工程的基础父类
 */
public class BaseActivity extends Activity implements OnClickListener
{

	private Button btn_Title_Normal_Right_Add;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		// initView must run after setContentView, otherwise findViewById finds no button and the
		// visibility call fails.
		initView();
	}

	private void initView()
	{
		/*设置全局监听*/
		btn_Title_Normal_Right_Add = (Button) findViewById(R.id.btn_title_normal_right_add);
		btn_Title_Normal_Right_Add.setVisibility(View.VISIBLE);
		btn_Title_Normal_Right_Add.setOnClickListener(this);
		// A view holds one click listener, so this anonymous listener takes the place of the
		// activity set just above.
		btn_Title_Normal_Right_Add.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Utils.Log_i(PublicFinals.LOG, "按钮点击+++", "+++父View执行没");
				Intent notify_change = new Intent();
				// The intent carries only the action, with no extras.
				notify_change.setAction(PublicFinals.CHANGE_THEME);
				sendBroadcast(notify_change);
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		// Only the add button's id is handled; any other view falls to default and nothing
		// happens.
		switch (v.getId())
		{
		case R.id.btn_title_normal_right_add:// 按钮点击
			Utils.Log_i(PublicFinals.LOG, "按钮点击+++", "+++父View执行没");
			Intent notify_change = new Intent();
			notify_change.setAction(PublicFinals.CHANGE_THEME);
			sendBroadcast(notify_change);
			break;

		default:
			break;
		}
	}

}
