/*
 * Shows one practice question from the local app_usertopic table and handles answering it,
 * recording the answer, and submitting the question to a server. onCreate restores the question
 * index and selection model, and onCreateView binds the views and calls showToView, which reloads
 * the question list and fills the question, options, answer, knowledge point and explanation.
 * Answer handlers check the choice, show a correct or wrong dialog, write a user record row and
 * reveal the answer panel. The questionAsked flag gates the explanation and the submit action. The
 * submit POST runs on a worker thread and reports back through the Handler, which then saves the
 * question to the local ya table.
 */
package ssyx.longlive.yatilist.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.DuoXuan_userTopic_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_ya_top_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.JSonObjectWrapper;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.NoScorllListView;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

@SuppressLint({ "NewApi", "ValidFragment" })
public class ZuoUserTi_Fragment extends Fragment implements OnClickListener {
	private TextView textView1, textView2, textView3, textView5, textView7,
			textView9, textView13;
	private ImageView imageView8, imageView9, imageView10, imageView11,
			imageView12, imageView13, imageView14, imageView15, imageView16,
			imageView17, imageView821;
	private RadioButton d_radio0, d_radio1, d_radio2, d_radio3, d_radio4,
			d_radio5;
	private LinearLayout pan_duan_Linear, dan_xuan_Linear, duo_xuan_Linear,
			wen_da_Linear, da_an_Linear;
	private LinearLayout wen_jie_Linear, yin_jie_Linear, shi_jie_Linear;
	private NoScorllListView listView2;
	private LinearLayout hui_linear, lue_dong_linear, bu_hui_linear, is_show_jie_xi_Linear;
	private RadioGroup radioGroup1, radioGroup2;
	// Set by any answer handler or by the Q&A answer button. Until it is true, showJieXi and YaTi
	// show a toast and stop.
	private boolean questionAsked = false;

	private Button chankanWendaDaAn = null;

	/**
	 * 所做试题列表
	 */
	private ArrayList<Tab_app_usertopic> topicList;
	BitmapUtils bitmapUtils;
	private String subject_name;
	// Last answer letters or flag the user gave. It is reused when the user later rates the
	// question with one of the three self-assessment buttons, and is null if they rate before
	// answering.
	private String my_answer;
	/**
	 * 当前试题在总集中的编号
	 */
	int mNum;

	// Raw response of the submit POST. The worker thread writes it before posting a message, and
	// handleMessage reads it on the thread that owns the Handler.
	private String returnStr;
	private SharePreferenceUtil spUtil;

	// Created without a Looper, so it runs on the thread that builds the fragment. doYaTiPost's
	// worker thread sends results here so the toasts and database writes happen off the worker.
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// A 200 message is sent only when the response lacks "error"; this recheck guards
				// the JSON parse. The server's message is always shown, and the question is stored
				// locally only when the status field is "200".
				if (returnStr.indexOf("error") <= -1) {
					JSONObject root = JSonObjectWrapper.fromObject(returnStr);
					Toast(root.getString("message"));
					if (root.getString("status").equals("200"))
						addYaTi();
				}

				break;
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			case 999:
				Toast(msg.obj.toString());
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Empty constructor used when the framework recreates the fragment; st_info is then recovered
	// from the arguments in onCreate.
	public ZuoUserTi_Fragment() {
	}

	public ZuoUserTi_Fragment(SelectTopicModel st2) {
		st_info = st2;
	}

	// Stores the model both in the field and in the argument Bundle, so the fragment still has it
	// after a rebuild through the empty constructor. num is the zero-based position of the
	// question in the list that getTopic returns.
	public static ZuoUserTi_Fragment newInstance(int num, SelectTopicModel st2) {
		ZuoUserTi_Fragment f = new ZuoUserTi_Fragment(st2);
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putSerializable("st_info", st2);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the index defaults to 1, which is the second row of the list.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		if (st_info == null && getArguments() != null) {
			st_info = (SelectTopicModel) getArguments().getSerializable("st_info");
		}
	}

	// Points the to_next button at the host activity, so the activity decides what the
	// next-question click does. If the activity does not implement OnClickListener, or the view is
	// not ready, the exception is only printed.
	public void bindLastTiClick() {
		try {
			lastTi = (Button) getView().findViewById(R.id.to_next);
			OnClickListener clickhandle = (OnClickListener) getActivity();
			lastTi.setOnClickListener(clickhandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Binds every widget, fills it through showToView, then hides the explanation panels.
	// showToView must run after the findViewById calls because it writes into these views.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		try {
			v = inflater.inflate(R.layout.activity_zuo_ti, container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.chankanWendaDaAn = (Button) v
				.findViewById(R.id.button_ask_wenda);
		this.chankanWendaDaAn.setOnClickListener(this);

		imageView821 = (ImageView) v.findViewById(R.id.imageView821);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		textView3 = (TextView) v.findViewById(R.id.textView3);
		textView5 = (TextView) v.findViewById(R.id.textView5);
		textView7 = (TextView) v.findViewById(R.id.textView7);
		textView9 = (TextView) v.findViewById(R.id.textView9);
		textView13 = (TextView) v.findViewById(R.id.textView13);
		v.findViewById(R.id.textView8).setOnClickListener(this);
		imageView8 = (ImageView) v.findViewById(R.id.imageView8);
		imageView9 = (ImageView) v.findViewById(R.id.imageView9);
		imageView10 = (ImageView) v.findViewById(R.id.imageView10);
		imageView11 = (ImageView) v.findViewById(R.id.imageView11);
		imageView12 = (ImageView) v.findViewById(R.id.imageView12);
		imageView13 = (ImageView) v.findViewById(R.id.imageView13);
		imageView14 = (ImageView) v.findViewById(R.id.imageView14);
		imageView15 = (ImageView) v.findViewById(R.id.imageView15);
		imageView16 = (ImageView) v.findViewById(R.id.imageView16);
		imageView17 = (ImageView) v.findViewById(R.id.imageView17);
		d_radio0 = (RadioButton) v.findViewById(R.id.d_radio0);
		d_radio1 = (RadioButton) v.findViewById(R.id.d_radio1);
		d_radio2 = (RadioButton) v.findViewById(R.id.d_radio2);
		d_radio3 = (RadioButton) v.findViewById(R.id.d_radio3);
		d_radio4 = (RadioButton) v.findViewById(R.id.d_radio4);
		d_radio5 = (RadioButton) v.findViewById(R.id.d_radio5);
		pan_duan_Linear = (LinearLayout) v.findViewById(R.id.pan_duan_Linear);
		dan_xuan_Linear = (LinearLayout) v.findViewById(R.id.dan_xuan_Linear);
		duo_xuan_Linear = (LinearLayout) v.findViewById(R.id.duo_xuan_Linear);
		wen_da_Linear = (LinearLayout) v.findViewById(R.id.wen_da_Linear);
		da_an_Linear = (LinearLayout) v.findViewById(R.id.da_an_Linear);
		wen_jie_Linear = (LinearLayout) v.findViewById(R.id.wen_jie_Linear);
		wen_jie_Linear.setFocusable(true);
		yin_jie_Linear = (LinearLayout) v.findViewById(R.id.yin_jie_Linear);
		shi_jie_Linear = (LinearLayout) v.findViewById(R.id.shi_jie_Linear);
		v.findViewById(R.id.hui_linear).setOnClickListener(this);
		v.findViewById(R.id.lue_dong_linear).setOnClickListener(this);
		v.findViewById(R.id.bu_hui_linear).setOnClickListener(this);
		v.findViewById(R.id.button1).setOnClickListener((OnClickListener) this);
		v.findViewById(R.id.is_show_jie_xi_Linear).setOnClickListener(this);
		listView2 = (NoScorllListView) v.findViewById(R.id.listView2);
		radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) v.findViewById(R.id.radioGroup2);

		Log.e("sizesss", st_info.select_ada_size + "_");
		// Shows a one-based position, for example mNum 0 with select_ada_size 20 gives "1/20".
		textView2.setText((mNum + 1) + "/" + st_info.select_ada_size);

		v.findViewById(R.id.button2).setOnClickListener(this);

		showToView();
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		// Leaves the explanation collapsed, with the "查看解析" label and the down arrow, until the
		// user asks for it.
		closeJieXi();
		return v;
	}

	public void setTitle() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindLastTiClick();
	}

	// The question column holds JSON with "text" and "url". The image view is made visible only
	// when url is non-empty. Parse errors are logged together with the raw question text instead
	// of being thrown.
	private void getQuestions() {
		String questionContent = null;
		try {
			questionContent = topicList.get(mNum).getQuestion().trim();
			JSONObject root = JSonObjectWrapper.fromObject(topicList.get(mNum)
					.getQuestion().trim());
			textView3.setText(root.getString("text"));
			Log.e("图片url", root.getString("url"));
			// bitmapUtils is created only here, and showToView calls this before showDaAnView,
			// getAnswer and getResolve_txt, which all use it to load images.
			bitmapUtils = new BitmapUtils(getActivity());
			if (!root.getString("url").equals("")) {
				imageView8.setVisibility(View.VISIBLE);
				bitmapUtils.display(imageView8, root.getString("url"));
			}
		} catch (Exception e) {
			Log.i("info", "试题内容原文:" + questionContent);
			Log.i("error", "试题获取错误!", e);
		}
	}

	// True/false questions (qtype ending in "3") show the readable verdict from getAnswer(info).
	// Other types parse the answer as JSON. Because getAnswer(info) upper-cases the whole string,
	// the keys become "TEXT" and "URL": {"text":"ab","url":""} turns into {"TEXT":"AB","URL":""}.
	private void getAnswer() {
		if (topicList.get(mNum).getQtype().endsWith("3")) {
			textView5.setText(getAnswer(topicList.get(mNum)));
			return;
		}
		JSONObject root = JSonObjectWrapper
				.fromObject(getAnswer(topicList.get(mNum)));
		textView5.setText(root.getString("TEXT"));
		if (!root.getString("URL").equals(""))
			bitmapUtils.display(imageView16, root.getString("URL"));
	}

	// The explanation JSON is parsed as stored, so its keys stay lowercase "text" and "url",
	// unlike the upper-cased answer.
	private void getResolve_txt() {
		JSONObject root = JSonObjectWrapper.fromObject(topicList.get(mNum)
				.getResolve_txt().trim());
		textView9.setText(root.getString("text"));
		if (!root.getString("url").equals(""))
			bitmapUtils.display(imageView17, root.getString("url"));
	}

	// The activity's next-question button, set in bindLastTiClick.
	Button lastTi = null;
	// Selection model supplying the paper id, the question type description and the total count
	// that the default query and the position label use.
	SelectTopicModel st_info;

	/**
	 * 将试题显示到View
	 */
	private void showToView() {
		// The whole list is reloaded from the database on every call, then indexed by mNum, so
		// mNum must be below the list size.
		topicList = getTopic();
		// qtype is stored as text. It is parsed once and used both for the title and to pick which
		// answer widgets to show.
		int qtyep = Integer.parseInt(topicList.get(mNum).getQtype());
		textView1.setText(getTypeName(qtyep));
		getQuestions();
		try {
			showDaAnView(qtyep, topicList.get(mNum));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		getAnswer();
		textView7.setText(getKnowledgePoints(topicList.get(mNum).getPid()));
		getResolve_txt();
		closeJieXi_DaAn();
	}

	/**
	 * 试题类型
	 * 
	 * @param qtype
	 *            1 单选，2多选，3判断，4填空，5问答
	 * @throws JSONException
	 */
	private void showDaAnView(int qtype, final Tab_app_usertopic info)
			throws JSONException {
		Log.e("qtype----", "__" + qtype);
		// The answer is upper-cased once here, so the single-choice listener later reads the
		// "TEXT" key of this JSON.
		final String answer = info.getAnswer().toUpperCase();
		JSONObject op = null;
		switch (qtype) {
		case 1:
			Log.e("单选", qtype + "单选");
			op = JSonObjectWrapper.fromObject(info.getOption());
			// An option is filled only when its quoted key ("a" to "f") appears in the raw option
			// JSON. Options e and f show text only and never an image.
			if (info.getOption().indexOf("\"a\"") > -1) {
				JSONObject a = JSonObjectWrapper.fromObject(op.getString("a"));
				d_radio0.setText("A." + a.getString("text"));
				Log.e("a", a.getString("text") + "_");
				if (!a.getString("url").equals("")) {
					imageView9.setVisibility(View.VISIBLE);
					bitmapUtils.display(imageView9, a.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"b\"") > -1) {
				JSONObject b = JSonObjectWrapper.fromObject(op.getString("b"));
				d_radio1.setText("B." + b.getString("text"));
				Log.e("b", b.getString("text") + "_");
				if (!b.getString("url").equals("")) {
					imageView10.setVisibility(View.VISIBLE);
					bitmapUtils.display(imageView10, b.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"c\"") > -1) {
				JSONObject c = JSonObjectWrapper.fromObject(op.getString("c"));
				d_radio2.setText("C." + c.getString("text"));
				Log.e("c", c.getString("text") + "_");
				if (!c.getString("url").equals("")) {
					imageView11.setVisibility(View.VISIBLE);
					bitmapUtils.display(imageView11, c.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"d\"") > -1) {
				JSONObject d = JSonObjectWrapper.fromObject(op.getString("d"));
				d_radio3.setText("D." + d.getString("text"));
				Log.e("d", d.getString("text") + "_");
				if (!d.getString("url").equals("")) {
					imageView12.setVisibility(View.VISIBLE);
					bitmapUtils.display(imageView12, d.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"e\"") > -1)
				d_radio4.setText("E." + JSonObjectWrapper.fromObject(op.getString("e")).getString("text"));
			if (info.getOption().indexOf("\"f\"") > -1)
				d_radio5.setText("F." + JSonObjectWrapper.fromObject(op.getString("f")).getString("text"));
			// Each checked radio button is mapped to a letter and compared with the answer. When
			// checkAuthorityBeforeAsk returns false, the check is ignored and nothing is recorded.
			radioGroup2
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							Log.e("正确答案", answer + "_");
							if (checkAuthorityBeforeAsk()) {

								switch (checkedId) {
								case R.id.d_radio0:
									isDanOK(answer, "A");
									break;
								case R.id.d_radio1:
									isDanOK(answer, "B");
									break;
								case R.id.d_radio2:
									isDanOK(answer, "C");
									break;
								case R.id.d_radio3:
									isDanOK(answer, "D");
									break;
								case R.id.d_radio4:
									isDanOK(answer, "E");
									break;
								case R.id.d_radio5:
									isDanOK(answer, "F");
									break;

								default:
									break;
								}
							}
						}
					});
			// Exactly one of the four answer containers is left visible for each type that has
			// widgets.
			dan_xuan_Linear.setVisibility(View.VISIBLE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 2:
			Log.e("多选", qtype + "多选");
			Log.e("多选的选项：", info.getOption());
			// Multiple-choice options come from the adapter. Its state map is read by the button2
			// click in onClick, so this adapter must exist before that button is used.
			duoAdapter = new DuoXuan_userTopic_Adapter(getActivity(), info);
			listView2.setAdapter(duoAdapter);
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.VISIBLE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 3:
			Log.e("判断选", qtype + "判断选");
			// The first radio means "1" (true) and any other choice means "0". Both are compared
			// with the stored answer of the current question.
			radioGroup1
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (checkAuthorityBeforeAsk()) {
								if (checkedId == R.id.pan_right_radio0)
									isRightPanDuan(
											topicList.get(mNum).getAnswer(), "1");
								else
									isRightPanDuan(
											topicList.get(mNum).getAnswer(), "0");
							}
						}
					});
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 4:
			// Fill-in questions hide all four containers. Only the question, answer and
			// explanation panels remain.
			Log.e("填空", qtype + "填空，");
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 5:
			Log.e("问答选", qtype + "问答选");
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 查询所有试题
	 * 
	 * @return
	 */
	private String getQueryTopicSql() {
		// Default query: every non-deleted question of the selected paper and type, ordered by
		// number, so mNum matches the list position.
		String defaultSql = "select * from app_usertopic where juan_id = "
				+ st_info.select_juan_id + " and qtype_desc='"
				+ st_info.select_qtype_desc + "'" + " and is_delete=0"
				+ " order by number";

		String sql;
		try {
			// When the host intent carries a tid, only rows with that id are loaded, and the value
			// is quoted with sqlEscapeString. An empty tid, or any exception such as a missing
			// activity, falls back to the default query.
			String tid = getActivity().getIntent().getStringExtra("tid");
			if (StringUtils.isEmpty(tid)) {
				sql = defaultSql;
			} else {
				sql = "select * from app_usertopic where tid="
						+ DatabaseUtils.sqlEscapeString(tid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sql = defaultSql;
		}

		return sql;
	}

	// Opens the question table, runs the query and releases the table before returning the rows.
	// The raw cast assumes the DAO returns Tab_app_usertopic objects.
	private ArrayList<Tab_app_usertopic> getTopic() {
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = getQueryTopicSql();
		ArrayList<Tab_app_usertopic> list = (ArrayList) tb
				.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	/**
	 * 获取知识点名称
	 */
	private String getKnowledgePoints(String pid) {
		TableBase tb = new Tab_app_knowledge_points_dao();
		tb.init(PublicFinals.DB_SIXTY);
		// The first non-deleted row with this pid gives the name. With no row, a fixed "no
		// knowledge point" text is returned.
		String sql = "select * from app_knowledge_points where pid= " + pid
				+ " and is_delete=0";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList) tb
				.rawQuery(sql, null);
		tb.Release();
		return ((list != null) && (list.size() > 0)) ? list.get(0).getPname().trim() : "该题没有知识点";
	}

	// A null row gives a "no answer" text. True/false answers map "1" to "正确" and any other value
	// to "错误". All other types return the answer upper-cased and trimmed.
	private String getAnswer(Tab_app_usertopic info) {
		return (info != null) ? (info.getQtype().endsWith("3") ? (info
				.getAnswer().equals("1") ? "正确" : "错误") : info.getAnswer()
				.toString().toUpperCase().trim()) : "没有答案";
	}

	/**
	 * 获取试题#试题类型#
	 */
	private String getTypeName(int type) {
		String name;
		switch (type) {
		case 1:
			name = "单选题";
			break;
		case 2:
			name = "多选题";
			break;
		case 3:
			name = "判断题";
			break;
		case 4:
			name = "填空题";
			break;
		case 5:
			name = "主观题";
			break;

		default:
			name = "该题型未提供";
			break;
		}
		// Each call also queries the subject table and stores the name in subject_name. The title
		// is "subject-type", for example "-单选题" when no subject row matches.
		subject_name = getSubject_name(topicList.get(mNum).getSubject_id());

		return subject_name + "-" + name;
	}

	// Scrolls the fragment's root view to the given offsets. Any exception, such as a null root
	// view, is swallowed.
	public void showViewOnCenter(View v, int x, int y) {
		try {
			int[] xy = new int[2];

			v.getLocationOnScreen(xy);
			getView().scrollTo(x, y);
		} catch (Exception e) {
		}
	}

	/**
	 * 判断当前试题有没有试解
	 */
	private void isShowJieXi() {
		// The explanation panel opens only when the resolve text is non-blank. When it is blank,
		// wen_jie_Linear stays GONE, so the toggle in onClick keeps calling showJieXi instead of
		// closeJieXi.
		Tab_app_usertopic info = topicList.get(mNum);
		if (info.getResolve_txt().trim().equals(""))
			wen_jie_Linear.setVisibility(View.GONE);
		else {
			wen_jie_Linear.forceLayout();
			wen_jie_Linear.setVisibility(View.VISIBLE);
			wen_jie_Linear.requestFocus();
			wen_jie_Linear.requestFocusFromTouch();
		}
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
	}

	// Hides the answer panel. showToView calls this so the answer stays hidden until the question
	// is answered.
	private void closeJieXi_DaAn() {
		da_an_Linear.setVisibility(View.GONE);
	}

	private void closeJieXi() {
		wen_jie_Linear.setVisibility(View.GONE);
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
		textView13.setText("查看解析");
		imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
	}

	// Marking the question answered here lets the answer button for Q&A questions unlock the
	// explanation and the submit action too.
	private void showJieXi_DaAn() {
		questionAsked = true;
		da_an_Linear.setVisibility(View.VISIBLE);
	}

	private void showJieXi() {
		// Only the label and arrow change when the explanation opens. The panels themselves are
		// handled by isShowJieXi.
		if (!questionAsked) {
			Toast.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
			return;
		}
		isShowJieXi();
		textView13.setText("收起解析");
		imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
	}

	// Correct when the chosen letter appears anywhere in the answer's TEXT, for example TEXT "B"
	// with da "B" is correct and da "C" is wrong. The record is written with is_true -1, which
	// insertRecord stores as "0".
	private void isDanOK(final String answer, String da) {
		Log.e("answer", answer);
		JSONObject root = JSonObjectWrapper.fromObject(answer);
		questionAsked = true;
		if (root.getString("TEXT").indexOf(da) > -1) {
			Log.e("单选，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(getActivity());
			dialog.show();
		} else {
			Log.e("单选，结果：", "错误");
			Dialog dialog = new CuoWuDialog(getActivity());
			dialog.show();
		}
		my_answer = da;
		insertRecord(da, -1);
		showJieXi_DaAn();
	}

	// Substring test on the raw answer, for example answer "1" with user_an "1" is correct, and
	// with "0" it is wrong.
	private void isRightPanDuan(String answer, String user_an) {
		questionAsked = true;
		if (answer.indexOf(user_an) > -1) {
			Log.e("判断，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(getActivity());
			dialog.show();
		} else {
			Log.e("判断，结果：", "错误");
			Dialog dialog = new CuoWuDialog(getActivity());
			dialog.show();
		}
		my_answer = user_an;
		insertRecord(user_an, -1);
		showJieXi_DaAn();
	}

	// Adapter for the current multiple-choice question, created in showDaAnView.
	DuoXuan_userTopic_Adapter duoAdapter;

	/**
	 * 多选题判断
	 * 
	 * @param answer
	 *            标准答案
	 * @param user_an
	 *            用户选择
	 * @return
	 */
	private int isRightDuoXuan(String answer, String user_an) {
		questionAsked = true;
		Log.e("多选答案：answer", answer + ",用户答案：" + user_an);
		// Here the answer is the trimmed stored string, not upper-cased, so the key read is
		// lowercase "text".
		JSONObject root = JSonObjectWrapper.fromObject(answer);
		// Returns 2 at the first chosen letter missing from the answer, for example text "ABD"
		// with user "AC" fails on C.
		for (int i = 0; i < user_an.length(); i++) {
			if (root.getString("text").indexOf(user_an.charAt(i)) > -1) {
				continue;
			}
			Log.e("多选，结果：", "错误");
			Dialog dialog = new CuoWuDialog(getActivity());
			dialog.show();
			return 2;// 有错误
		}
		// All chosen letters matched, so equal length means a full match. Text "ABD" with user
		// "ABD" returns 1, and with user "AB" it returns 3 for an incomplete choice.
		if (root.getString("text").length() == user_an.length()) {
			Log.e("多选，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(getActivity());
			dialog.show();
			return 1;// 正确
		} else {
			Log.e("多选，结果：", "错误");
			Dialog dialog = new CuoWuDialog(getActivity());
			dialog.show();
			return 3;// 没有选完
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			YaTi();

			break;
		case R.id.button2:
			if (checkAuthorityBeforeAsk()) {
				String us_da = "";
				// A position counts as selected when the adapter's map holds any value for it.
				// Positions 0 to 3 become A to D; later positions are counted but add no letter.
				// For example, selections 0 and 2 give "AC" with selectTotal 2.
				final HashMap<Integer, Boolean> st = duoAdapter.state;
				int selectTotal = 0;
				for (int i = 0; i < duoAdapter.getCount(); i++) {
					if (st.get(i) != null) {
						switch (i) {
						case 0:
							us_da += "A";
							break;
						case 1:
							us_da += "B";
							break;
						case 2:
							us_da += "C";
							break;
						case 3:
							us_da += "D";
							break;

						default:
							break;
						}
						selectTotal++;
					}
				}
				// With nothing selected the user gets a prompt, and no check or record happens.
				if (selectTotal < 1) {
					Toast.makeText(getActivity(),
							getString(R.string.message_plaese_select),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Log.e("us_da", us_da + "_");
				my_answer = us_da;
				isRightDuoXuan(topicList.get(mNum).getAnswer().trim(), us_da);
				insertRecord(us_da, -1);
				showJieXi_DaAn();
			}

			break;
		case R.id.textView8:
			showShare();
			break;
		case R.id.button_ask_wenda:
			// Q&A questions have no graded input, so this button only marks the question answered
			// and reveals the answer.
			questionAsked = true;
			showJieXi_DaAn();
			break;
		case R.id.hui_linear:
			// The three self-assessment buttons rewrite the record with is_true 1, 2 or 3, keeping
			// the last given answer.
			insertRecord(my_answer, 1);
			break;
		case R.id.lue_dong_linear:
			insertRecord(my_answer, 2);
			break;
		case R.id.bu_hui_linear:
			insertRecord(my_answer, 3);
			break;
		case R.id.is_show_jie_xi_Linear:
			// Opens or closes the explanation, depending on whether wen_jie_Linear is currently
			// hidden.
			if (wen_jie_Linear.getVisibility() == View.GONE)
				showJieXi();
			else
				closeJieXi();
			break;

		default:
			break;
		}
	}

	// Builds a one-key share with title, text, link, image and site taken from string resources
	// and a file under PublicFinals.SD_PATH. The SDK is initialised on each call, before the share
	// object is created.
	private void showShare() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// text是分享文本
		oks.setText(getString(R.string.share_message));
		oks.setTitleUrl(getString(R.string.down_address));

		// imagePath是图片的本地路径
		oks.setImagePath(PublicFinals.SD_PATH + "/mm" + "/"
				+ PublicFinals.FILE_NAME);// 确保SDcard下面存在此张图片
		oks.setUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2292324&from=timeline&isappinstalled=0");
		// imageUrl是网络图
		oks.setImageUrl(getString(R.string.image_address));
		// filePath是本地路径
		oks.setFilePath(PublicFinals.SD_PATH + "/mm" + "/"
				+ PublicFinals.FILE_NAME);
		// comment是我对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getString(R.string.down_address));

		// 启动分享GUI
		oks.setSilent(true);
		oks.show(getActivity());
	}

	/**
	 * 检查是否具有权限
	 * 
	 * @return
	 */
	private boolean checkAuthorityBeforeAsk() {
		// Starts as true, so when the role service throws, the exception is printed and the action
		// is allowed.
		boolean checked = true;
		try {
			UserRoleService us = UserRoleService.create(this);
			String function = us.getFuncitonFromExtra();

			checked = us.checkAuthorityForAction(UserRoleService.ACTION_YA,
					function);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checked;
	}

	// Submits the question only after three checks in order: the role permits the action, the
	// question has been answered, and the network is connected. A failed permission check returns
	// with no message from this method.
	private void YaTi() {
		try {
			UserRoleService us = UserRoleService.create(this);
			String function = us.getFuncitonFromExtra();

			boolean check = us.checkAuthorityForAction(UserRoleService.ACTION_YA,
					function);
			if (check) {
				if (!questionAsked) {
					Toast.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
					return;
				}
				if (new NetworkState().isNetworkConnected(getActivity())) {
					doYaTiPost();
				} else {
					Toast("押题失败：请连接互联网");
				}
			}
		} catch (Exception e) {
			LoggerUtils.logError("押题出现错误", e);
		}
	}

	// Runs the POST on a new thread because it blocks. The thread reads topicList and mNum, adds
	// the stored user token as a query parameter, and reports the outcome as a 200 or 444 message.
	private void doYaTiPost() {
		final Http http = new Http();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// 发送参数

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid", topicList.get(mNum)
							.getTid()));
					Log.e("押题：tid：", (topicList.get(mNum).getTid()) + "_");
					String token = "?token=" + spUtil.getData("user_token");
					returnStr = http.doPost("https://api.example/app/update/support" + token,
							params);

					// An "error" text anywhere in the response counts as failure. Handler case 444
					// shows the generic network-failure toast and does not read the passed text.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}

		}).start();
	}

	// Wraps the code and text in a Message for the Handler. The text is only shown for code 999.
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	// Keeps one record per question. Any row with the same tid is deleted and a new row with a
	// fresh random rid is inserted. A positive is_true stores the self-rating, and any other value
	// stores "0". A null answer is saved as an empty string, and errors are logged and dropped.
	private void insertRecord(String my_answer, int is_true) {
		try {
			Log.e("会不会没有清空值", "用户答案：" + my_answer);
			TableBase tb = new Tab_app_user_record_dao();
			tb.init(PublicFinals.DB_SIXTY);
			ContentValues values = new ContentValues();
			values.put("rid", UUID.randomUUID().toString());
			values.put("tid", topicList.get(mNum).getTid());
			if (is_true > 0) {
				values.put("is_true", is_true);
				values.put("my_answer", my_answer == null ? "" : my_answer);
			} else {
				values.put("my_answer", my_answer == null ? "" : my_answer);
				values.put("is_true", "0");
			}
			// The subject_id column is filled from the question's charpter_id value.
			values.put("subject_id", topicList.get(mNum).getCharpter_id());
			values.put("uid", spUtil.getData("user_uid"));
			values.put("score", "0");
			// 删除旧的答题记录
			tb.delete("tid=" + topicList.get(mNum).getTid());
			// 保存新的答题记录
			tb.insert(values);
			tb.Release();
		} catch (Exception e) {
			LoggerUtils.logError("保存用户试题做题记录错误", e);
		}
	}

	// Short toast placed in the centre of the screen. Handler replies and the offline case in YaTi
	// use it.
	private void Toast(String str) {
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 获取subject 名称
	 * 
	 * @param subject_id
	 * @return
	 */
	private String getSubject_name(String subject_id) {
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_subject where subject_id = "
				+ subject_id;
		ArrayList<Tab_app_subject> list = (ArrayList) tb
				.rawQuery(sql, null);
		tb.Release();
		// Returns the name of the first matching subject row, or an empty string when there is
		// none.
		return ((list != null) && (list.size() > 0)) ? list.get(0)
				.getSubject_name() : "";
	}

	/**
	 * 本地添加所押题目
	 */
	private void addYaTi() {
		TableBase tb = new Tab_app_ya_top_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ContentValues values = new ContentValues();
		values.put("yid", "");
		values.put("catid", "");
		values.put("uid", "");
		values.put("tid", topicList.get(mNum).getTid());
		// 删除旧的押题记录
		tb.delete("tid=" + topicList.get(mNum).getTid());
		tb.insert(values);
		tb.Release();
	}
}
