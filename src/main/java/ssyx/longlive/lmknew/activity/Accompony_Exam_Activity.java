/*
 * Fetches the weekly study summary once on creation and fills the screen from the JSON reply in
 * onResponse. The request passes this activity as both context and callback with which_response 1,
 * so the body arrives in onResponse and the other callbacks do nothing. Only status 200 updates
 * views; status 8918 opens the offline dialog, and any other status leaves the layout as it was.
 * The info object always drives progress, totals and the QR block, while wechat and service are
 * optional keys in data.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Accompany_Exam_Modle;
import ssyx.longlive.yatilist.models.Accompany_Service_Info_Modle;
import ssyx.longlive.yatilist.models.Accompany_Wechat_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * 伴学考试：本周的学习进度（做题、听课、坚持天数、总数），二维码或微信联系方式，未开通时显示服务价格。
 * 数据来自 accompany/getAccompanyIndex。
 */
public class Accompony_Exam_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {

	private TextView tv_Progress, tv_Total, tv_Wechat, tv_Service;
	private ImageView img_QrCode;
	private TextView tv_QrCode_Text, tv_QrCode_Tip;
	private LinearLayout ll_QrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accompony_exam);
		((TextView) findViewById(R.id.title_normal_white)).setText("伴学考试");
		((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
		tv_Progress = (TextView) findViewById(R.id.tv_accompony_progress);
		tv_Total = (TextView) findViewById(R.id.tv_accompony_total);
		tv_Wechat = (TextView) findViewById(R.id.tv_accompony_wechat);
		tv_Service = (TextView) findViewById(R.id.tv_accompony_service);
		img_QrCode = (ImageView) findViewById(R.id.img_accompany_qrcode);
		tv_QrCode_Text = (TextView) findViewById(R.id.tv_accompany_qrcode_text);
		tv_QrCode_Tip = (TextView) findViewById(R.id.tv_accompany_qrcode_tip);
		ll_QrCode = (LinearLayout) findViewById(R.id.ll_fragment_mine_qrcode);
		// The request is sent only after every view field is bound, because onResponse writes into
		// them.
		new Http_Request_Utils(this).executeInstantResponse(this, this, PublicFinals.WEB_IP + "accompany/getAccompanyIndex", true, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back_white) {
			finish();
		}
	}

	@Override
	public void onResponse(String response, int which_response) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(response);
			// A missing status, data or info key throws JSONException, which is caught below and
			// leaves the screen untouched.
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				Accompany_Exam_Modle exam = gson.fromJson(data.getString("info"), Accompany_Exam_Modle.class);
				tv_Progress.setText(exam.getWeek() + "（" + exam.getDate() + "）：做题" + exam.getDo_num() + "道，听课" + exam.getLecture_num() + "节");
				tv_Total.setText("已坚持" + exam.getInsist_days() + "天，共做题" + exam.getTotal_do_num() + "道，听课" + exam.getTotal_lecture_num() + "节");
				// A null or empty QR image URL hides the whole QR block, so the text and tip are
				// set only when an image exists.
				if (StringUtils.isEmpty(exam.getQrcode_image())) {
					ll_QrCode.setVisibility(View.GONE);
				} else {
					ll_QrCode.setVisibility(View.VISIBLE);
					x.image().bind(img_QrCode, exam.getQrcode_image());
					tv_QrCode_Text.setText(exam.getQrcode_text());
					tv_QrCode_Tip.setText(exam.getQrcode_tip());
				}
				// Without a wechat key the wechat text keeps whatever the layout gave it.
				if (data.has("wechat")) {
					Accompany_Wechat_Modle wechat = gson.fromJson(data.getString("wechat"), Accompany_Wechat_Modle.class);
					tv_Wechat.setText(wechat.getTitle() + "：微信号 " + wechat.getWeixin() + "\n" + wechat.getTip());
				}
				// 服务未开通（pay_status 不为 "1"）时显示开通价格
				if (!"1".equals(exam.getPay_status()) && data.has("service")) {
					Accompany_Service_Info_Modle service = gson.fromJson(data.getString("service"), Accompany_Service_Info_Modle.class);
					tv_Service.setText(service.getPayname() + "：￥" + service.getPrice() + "（原价￥" + service.getOriginal_price() + "）");
					tv_Service.setVisibility(View.VISIBLE);
				} else {
					// Reached when pay_status is "1" or the reply has no service key; a null
					// pay_status counts as not paid, so only a missing service key hides the price
					// then.
					tv_Service.setVisibility(View.GONE);
				}
			} else if (jobg.getInt("status") == 8918) {
				// Status 8918 shows the offline dialog; any other status leaves every view as laid
				// out.
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancel, error, cache and finish do nothing, so a failed request leaves the layout defaults
	 * in place with no message.
	 */
	@Override
	public void onCancel(String cancel, int which_response) {
	}

	@Override
	public void onError(String error, int which_response) {
	}

	@Override
	public void onCache(String cache, int which_response) {
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
	}
}
