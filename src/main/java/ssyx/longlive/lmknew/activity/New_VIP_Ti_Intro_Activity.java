/*
 * Shows a titled list of VIP privilege entries passed in by the launching screen: onCreate takes
 * the list from the intent, then initView binds it to the list view through the adapter and wires
 * the back button to close the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.New_Vip_Ti_Intro_Adapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.models.New_VIP_Topic_Desc_Bean;

public class New_VIP_Ti_Intro_Activity extends BaseActivity{
	private ListView lv_Intro;
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private List<New_VIP_Topic_Desc_Bean> listIntro=new ArrayList<New_VIP_Topic_Desc_Bean>();
	private New_Vip_Ti_Intro_Adapter introAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_vip_ti_intro);
		// Replaces the empty initial list with the parcelable list stored under "ti_intro"; if the
		// intent lacks that extra, the field becomes null before the adapter is built.
		listIntro=getIntent().getParcelableArrayListExtra("ti_intro");
		initView();
	}
	private void initView(){
		tv_Title=(TextView)findViewById(R.id.title_normal_white_center);
		tv_Title.setText("VIP特权");
		
		lv_Intro=(ListView)findViewById(R.id.lv_new_vip_intro);
		introAdapter=new New_Vip_Ti_Intro_Adapter(this, listIntro);
		lv_Intro.setAdapter(introAdapter);
		
		rl_Title_Back=(RelativeLayout)findViewById(R.id.title_rl_left_back_white);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
