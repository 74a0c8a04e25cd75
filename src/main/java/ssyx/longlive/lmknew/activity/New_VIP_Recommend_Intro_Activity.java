/*
 * Shows the VIP recommend intro text under the title "VIP特权"; the text comes from the
 * "recommend_intro" extra set by New_VIP_Center_Activity, and tapping the back area finishes the
 * screen.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.core.BaseActivity;

public class New_VIP_Recommend_Intro_Activity extends BaseActivity
{

    private TextView tv_Title;

    private RelativeLayout rl_Title_Back;

    private TextView tv_Intro;
    private String recommend_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip_recommend_intro);

        // Null when the extra is missing; TextView shows null as empty text.
        recommend_intro = getIntent().getStringExtra("recommend_intro");

        initView();
    }

    private void initView()
    {

        tv_Title = (TextView) findViewById(R.id.title_normal_white_center);
        tv_Title.setText("VIP特权");

        tv_Intro = (TextView) findViewById(R.id.tv_new_vip_recommend_intro);

        tv_Intro.setText(recommend_intro);

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);

        // The back area's only action is finish().
        rl_Title_Back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
               finish();

            }
        });

    }

}
