/*
 * Membership-center screen that loads one JSON payload and shows up to three sections: recommended
 * packages, question banks and courses. onCreate finds the views, sends the request with this
 * activity as callback, and wires the click listeners. onResponse parses a status-200 reply into
 * vipCenterBean and calls initViewData. Every click handler reads that bean: item clicks open a
 * purchase dialog for the clicked entry, and the two intro labels open detail screens.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.New_VIP_Ti_Adapter;
import ssyx.longlive.yatilist.adapter.New_Vip_Center_Course_Adapter;
import ssyx.longlive.yatilist.adapter.New_Vip_Recommend_Adapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.models.New_VIP_Center_Bean;
import ssyx.longlive.yatilist.models.New_VIP_Course_List_Bean;
import ssyx.longlive.yatilist.models.New_VIP_Recommend_List_Bean;
import ssyx.longlive.yatilist.models.New_VIP_Topic_List_Bean;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;
import ssyx.longlive.yatilist.views.NoScorllGridView;
import ssyx.longlive.yatilist.views.NoScorllListView;

public class New_VIP_Center_Activity extends BaseActivity implements
        Http_CallBack, View.OnClickListener
{

    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;

    /**
     * Section containers; initViewData sets each one visible only when its list has entries.
     */
    private LinearLayout ll_Package, ll_Ti, ll_Course;

    /**
     * Null until a status-200 response is parsed. The grids and list get adapters only after it is
     * set, so item clicks always find it assigned.
     */
    private New_VIP_Center_Bean vipCenterBean;

    private NoScorllGridView gv_Recommend, gv_Ti;

    private NoScorllListView lv_Course;

    private New_Vip_Center_Course_Adapter course_Adapter;

    private TextView tv_Recommend_Intro, tv_Ti_Intro;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip_center);

        initView();
        requestData();
        setListener();
    }

    private void setListener()
    {
        gv_Recommend.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Recommended entry: the dialog gets the entry's id and module_id plus the
                // constants 0 and 1.
                Dialog dialog = new Dialog_Buy_Active(
                        New_VIP_Center_Activity.this,
                        ((New_VIP_Recommend_List_Bean) vipCenterBean
                                .getRec().getList()
                                .get(position)).getId(),
                        ((New_VIP_Recommend_List_Bean) vipCenterBean
                                .getRec().getList()
                                .get(position)).getModule_id(), 0, 1);
                dialog.show();

            }
        });

        gv_Ti.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {

                // Question-bank entry: unlike the recommended entry, it passes payname instead of
                // id, followed by module_id.
                Dialog dialog = new Dialog_Buy_Active(
                        New_VIP_Center_Activity.this,
                        ((New_VIP_Topic_List_Bean) vipCenterBean
                                .getTopic().getList().get(position))
                                .getPayname(),
                        ((New_VIP_Topic_List_Bean) vipCenterBean
                                .getTopic().getList()
                                .get(position)).getModule_id(), 0, 1);
                dialog.show();

            }
        });

        lv_Course.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Course entry: passes payname and then the course id, with 28 where the other two
                // handlers pass 0.
                Dialog dialog = new Dialog_Buy_Active(
                        New_VIP_Center_Activity.this,
                        ((New_VIP_Course_List_Bean) vipCenterBean
                                .getCourse().getList()
                                .get(position)).getPayname(),
                        ((New_VIP_Course_List_Bean) vipCenterBean
                                .getCourse().getList()
                                .get(position)).getId(), 28, 1);
                dialog.show();

            }
        });

    }

    private void requestData()
    {
        // The request carries no query parameters beyond the base URL and path.
        String url = PublicFinals.WEB_IP + "goods/getVipCenter";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        // Passing this as the callback routes the reply to onResponse and the other Http_CallBack
        // methods below; which_response is never checked because this is the only request.
        http_request_utils.executeInstantResponse(this, this, url, true, 1);
    }

    private void initView()
    {
        tv_Title = (TextView) findViewById(R.id.title_normal_white_center);
        tv_Title.setText("会员中心");

        ll_Package = (LinearLayout) findViewById(R.id.ll_new_vip_package_all);
        ll_Ti = (LinearLayout) findViewById(R.id.ll_new_vip_ti_all);
        gv_Recommend = (NoScorllGridView) findViewById(R.id.gv_new_vip_recommend);
        gv_Ti = (NoScorllGridView) findViewById(R.id.gv_new_vip_ti);
        lv_Course = (NoScorllListView) findViewById(R.id.lv_vip_center_course);
        ll_Course = (LinearLayout) findViewById(R.id.ll_new_vip_course_all);
        tv_Recommend_Intro = (TextView) findViewById(R.id.tv_new_vip_package_info);
        tv_Ti_Intro = (TextView) findViewById(R.id.tv_new_vip_ti_intro);

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);

        // Both intro labels share onClick with the back area and are told apart by view id.
        tv_Recommend_Intro.setOnClickListener(this);
        tv_Ti_Intro.setOnClickListener(this);
    }

    @Override
    public void onResponse(String response, int which_response)
    {
        Gson gson = new Gson();
        try
        {
            JSONObject jobg = new JSONObject(response);
            int status = jobg.getInt("status");
            // Only status 200 is handled; any other status, or a JSON error, leaves every section
            // untouched.
            if (status == 200)
            {
                // The "data" object is read as text and mapped by Gson onto the bean.
                vipCenterBean = gson.fromJson(jobg.getString("data"),
                        New_VIP_Center_Bean.class);

                initViewData();
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    private void initViewData()
    {

        // Each section's list is checked for null and for zero size; an empty section keeps
        // whatever visibility the layout gives it.
        if (vipCenterBean.getRec().getList() != null
                && vipCenterBean.getRec().getList().size() > 0)
        {
            ll_Package.setVisibility(View.VISIBLE);
            New_Vip_Recommend_Adapter recommendAdapter = new New_Vip_Recommend_Adapter(
                    this, vipCenterBean
                    .getRec().getList(), 1);
            gv_Recommend.setAdapter(recommendAdapter);

        }

        if (vipCenterBean.getTopic().getList() != null
                && vipCenterBean.getTopic().getList().size() > 0)
        {
            ll_Ti.setVisibility(View.VISIBLE);
            New_VIP_Ti_Adapter tiAdapter = new New_VIP_Ti_Adapter(this,
                    vipCenterBean.getTopic().getList(), 1);
            gv_Ti.setAdapter(tiAdapter);
        }

        if (vipCenterBean.getCourse().getList() != null
                && vipCenterBean.getCourse().getList().size() > 0)
        {

            ll_Course.setVisibility(View.VISIBLE);
            course_Adapter = new New_Vip_Center_Course_Adapter(this,
                    vipCenterBean.getCourse().getList());
            // The course adapter is kept in a field, while the two grid adapters are local.
            lv_Course.setAdapter(course_Adapter);

        }

    }

    /**
     * The cancel, error, cache and finish callbacks are empty, so a failed request leaves the
     * screen without data.
     */
    @Override
    public void onCancel(String cancel, int which_response)
    {
    }

    @Override
    public void onError(String error, int which_response)
    {
    }

    @Override
    public void onCache(String cache, int which_response)
    {
    }

    @Override
    public void onFinish(boolean finish, int which_response)
    {
    }

    /**
     * Shared by the two intro cases; each click builds a fresh Intent into it.
     */
    Intent intent = null;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_new_vip_package_info:
                intent = new Intent();
                intent.setClass(this,
                        New_VIP_Recommend_Intro_Activity.class);

                // The recommend intro text is passed as the "recommend_intro" extra, which
                // New_VIP_Recommend_Intro_Activity reads.
                intent.putExtra("recommend_intro", vipCenterBean
                        .getRec().getIntro());
                startActivity(intent);
                break;

            case R.id.tv_new_vip_ti_intro:
                intent = new Intent();
                intent.setClass(this, New_VIP_Ti_Intro_Activity.class);
                Bundle bundle = new Bundle();
                // putParcelableArrayList requires getDesc() to return an ArrayList of Parcelable
                // items.
                bundle.putParcelableArrayList("ti_intro", vipCenterBean
                        .getTopic().getDesc());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.title_rl_left_back_white:
                finish();
                break;
        }

    }

}
