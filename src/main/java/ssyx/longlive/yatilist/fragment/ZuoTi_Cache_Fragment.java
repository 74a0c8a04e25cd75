/*
 * Shows one question and grades it. onCreateView resolves the tid from the explicit argument, a
 * named ranking list, JuanCache by position or the host Intent. It loads the row from app_topic,
 * takes the subtitle from a SubTitleBuilder host and builds answer widgets by qtype. Every answer
 * path sets my_answer once, saves one record per user and question through saveRecord and reveals
 * the answer via showDaAn. YaTask queries, adds or cancels the push in the background, then
 * redraws the push button from the status the server reports.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ssyx.longlive.lmkmain.fragment.YaTiFragment;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SubTitleBuilder;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.service.YatiService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/**
 * 做题页（一道题）：从本地题库 app_topic 按 tid 取题，显示题目和选项；作答后与题库答案比对，
 * 弹出正确/错误提示，把作答记录写进 app_user_record，并显示答案和解析。
 * 单选、判断点选项即判；多选勾选后点“确定”；填空、问答题看答案后自评“会/不会”。
 * “押题”按钮按服务器的押题状态显示：未押可押，已押显示“已押”（从我押的题进来时可取消押题）。
 */
public class ZuoTi_Cache_Fragment extends Fragment {
	/**
	 * Bundle keys read by resolveTid and showSubTitle; ARG_WITCH_TITLE and ARG_TOTAL are put only
	 * by newInstanceFromCache.
	 */
	public static final String ARG_POSITION = "position";
	public static final String ARG_TID = "tid";
	public static final String ARG_PAGE_INDEX = "page_index";
	public static final String ARG_WITCH_TITLE = "witchTitle";
	public static final String ARG_TOTAL = "total";
	public static final String ARG_FROM_CACHE = "from_cache";
	/** 不指定 tid 时传的占位值 */
	public static final String NO_TID = "000";

	/**
	 * Null until onCreateView loads it; answer widgets are built only after a non-null load, so
	 * answer, showDaAn and saveRecord always see a row.
	 */
	protected Tab_app_topic topic;
	protected String tid;
	/**
	 * Null until the first answer; every answer handler checks it, so one fragment instance grades
	 * and records a question at most once.
	 */
	protected String my_answer;
	private View root;

	/** 翻页界面按位置从缓存取题（押题榜、TA押的题按各自列表，其余按当前试卷 JuanCache） */
	public static ZuoTi_Cache_Fragment newInstanceFromCache(int position, String tid, int pageIndex, String witchTitle,
			String total) {
		// The page index passed here for subtitles can differ from the cache position that picks
		// the question.
		ZuoTi_Cache_Fragment f = new ZuoTi_Cache_Fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString(ARG_TID, tid);
		args.putInt(ARG_PAGE_INDEX, pageIndex);
		args.putString(ARG_WITCH_TITLE, witchTitle);
		args.putString(ARG_TOTAL, total);
		args.putBoolean(ARG_FROM_CACHE, true);
		f.setArguments(args);
		return f;
	}

	/** 按 tid 做一道题；tid 为 "000" 且不从缓存取时，用宿主界面 Intent 里的 "tid" */
	public static ZuoTi_Cache_Fragment newInstance(int position, String tid, boolean fromCache) {
		ZuoTi_Cache_Fragment f = new ZuoTi_Cache_Fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString(ARG_TID, tid);
		// The page index equals position, and witchTitle is absent, so resolveTid skips the
		// ranking lists.
		args.putInt(ARG_PAGE_INDEX, position);
		args.putBoolean(ARG_FROM_CACHE, fromCache);
		f.setArguments(args);
		return f;
	}

	/** 本页要做的题的 tid */
	protected String resolveTid() {
		Bundle args = getArguments();
		String argTid = args.getString(ARG_TID);
		// An explicit tid wins; null, empty or "000" falls through to the position-based lookup.
		if (argTid != null && !argTid.equals("") && !NO_TID.equals(argTid)) {
			return argTid;
		}
		int position = args.getInt(ARG_POSITION);
		String witchTitle = args.getString(ARG_WITCH_TITLE);
		// The title text selects the source list: with "押题榜" and position 2, the tid is
		// list_Ya_Ti.get(2).getTid(); a position past the end of the list throws, and
		// onCreateView's catch leaves the question unshown.
		if ("押题榜".equals(witchTitle)) {
			return YaTiFragment.list_Ya_Ti.get(position).getTid();
		}
		if ("TA押的题".equals(witchTitle)) {
			return TopTeacherDetailActivity.list_teacher_cache.get(position).getTid();
		}
		// A missing ARG_FROM_CACHE reads as false, so only instances built with fromCache true use
		// JuanCache.
		if (args.getBoolean(ARG_FROM_CACHE)) {
			return JuanCache.geTidFromPostion(position);
		}
		// This fallback reads the host activity's Intent, so every instance that reaches it shows
		// that one question.
		return getActivity().getIntent().getStringExtra("tid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_zuoti_cache, container, false);
		try {
			tid = resolveTid();
			Tab_app_topic_dao dao = new Tab_app_topic_dao();
			// The dao is opened and released around a single lookup; the row is kept in topic for
			// the rest of the page's life.
			dao.openDefaultDatabase();
			topic = dao.getTopicByTid(tid);
			dao.Release();
			showSubTitle();
			// A missing row shows the update hint and skips YaTask, so this page never makes the
			// push button visible.
			if (topic == null) {
				text(R.id.textView3).setText("本地题库里没有这道题，请先更新题库");
			} else {
				showTopic();
				// A null url makes YaTask only query the status and then set up the button.
				new YaTask(null).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}

	private TextView text(int id) {
		return (TextView) root.findViewById(id);
	}

	/** 子标题由宿主翻页界面按页码提供 */
	private void showSubTitle() {
		if (getActivity() instanceof SubTitleBuilder) {
			SubTitleBuilder sb = (SubTitleBuilder) getActivity();
			int page = getArguments().getInt(ARG_PAGE_INDEX);
			text(R.id.textView1).setText(sb.subTitle1ByIndex(page));
			text(R.id.textView2).setText(sb.subTitle3ByIndex(page));
		}
	}

	private void showTopic() {
		text(R.id.textView3).setText(topic.getNumber() + "." + topic.getQuestion());
		String qtype = topic.getQtype();
		// Types "1" and "3" get one radio button per parsed option; the letter in each tag is what
		// answer receives.
		if ("1".equals(qtype) || "3".equals(qtype)) {
			RadioGroup group = (RadioGroup) root.findViewById(R.id.radioGroup2);
			for (String[] op : options(topic.getOption())) {
				RadioButton rb = new RadioButton(getActivity());
				rb.setText(op[0] + "." + op[1]);
				rb.setTag(op[0]);
				group.addView(rb);
			}
			group.setVisibility(View.VISIBLE);
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup g, int checkedId) {
					View rb = g.findViewById(checkedId);
					// Clearing the group fires with checkedId -1, which finds no view, and the
					// my_answer check keeps only the first choice.
					if (rb != null && my_answer == null) {
						answer((String) rb.getTag());
					}
				}
			});
		} else if ("2".equals(qtype)) {
			final LinearLayout duo = (LinearLayout) root.findViewById(R.id.duo_xuan_Linear);
			for (String[] op : options(topic.getOption())) {
				CheckBox cb = new CheckBox(getActivity());
				cb.setText(op[0] + "." + op[1]);
				cb.setTag(op[0]);
				// Inserting at childCount - 1 keeps the layout's existing last child after the
				// option boxes.
				duo.addView(cb, duo.getChildCount() - 1);
			}
			duo.setVisibility(View.VISIBLE);
			root.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringBuilder sb = new StringBuilder();
					// Letters are collected in child order, so ticking C and then A still gives
					// "AC".
					for (int i = 0; i < duo.getChildCount(); i++) {
						View c = duo.getChildAt(i);
						if (c instanceof CheckBox && ((CheckBox) c).isChecked()) {
							sb.append(c.getTag());
						}
					}
					// An empty pick shows a toast and leaves my_answer null, so the user can try
					// again.
					if (sb.length() == 0) {
						Toast.makeText(getActivity(), "请选择答案", Toast.LENGTH_SHORT).show();
					} else if (my_answer == null) {
						answer(sb.toString());
					}
				}
			});
		} else {
			// 填空、问答：先写答案再看参考答案，然后自评
			root.findViewById(R.id.wen_da_Linear).setVisibility(View.VISIBLE);
			root.findViewById(R.id.button_ask_wenda).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reference answer appears before the self-rating buttons, and nothing is
					// recorded until one of them is tapped.
					showDaAn();
					root.findViewById(R.id.ziping_linear).setVisibility(View.VISIBLE);
				}
			});
			View.OnClickListener ziping = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (my_answer != null) {
						return;
					}
					// The typed text is stored as the answer whatever it holds, and setting
					// my_answer first blocks a second tap.
					my_answer = ((EditText) root.findViewById(R.id.editText1)).getText().toString();
					// Only the hui_linear view counts as right; the other view sharing this
					// listener records "0".
					boolean hui = v.getId() == R.id.hui_linear;
					saveRecord(my_answer, hui ? "1" : "0");
					root.findViewById(R.id.ziping_linear).setVisibility(View.GONE);
					// showDaAn has already set textView5, so the self-rating is appended after the
					// answer text.
					text(R.id.textView5).append("\n自评：" + (hui ? "会" : "不会"));
				}
			};
			root.findViewById(R.id.hui_linear).setOnClickListener(ziping);
			root.findViewById(R.id.bu_hui_linear).setOnClickListener(ziping);
		}
	}

	/** 客观题作答：判分、提示、记录、显示答案和解析 */
	private void answer(String da) {
		// Set before anything else, so further check or click events during grading are ignored.
		my_answer = da;
		boolean right = isRight(topic.getQtype(), topic.getAnswer(), da);
		Dialog dialog = right ? new ZhengQueDialog(getActivity()) : new CuoWuDialog(getActivity());
		dialog.show();
		saveRecord(da, right ? "1" : "0");
		// Both option containers are disabled whatever the type; setEnabled walks all of their
		// children.
		setEnabled(root.findViewById(R.id.radioGroup2), false);
		setEnabled(root.findViewById(R.id.duo_xuan_Linear), false);
		showDaAn();
		// Appended after showDaAn because showDaAn replaces the text of textView5.
		text(R.id.textView5).append("    你的答案：" + da);
	}

	private static void setEnabled(View v, boolean enabled) {
		// Disabling a ViewGroup alone leaves its children active, so the call recurses into every
		// child.
		v.setEnabled(enabled);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				setEnabled(((ViewGroup) v).getChildAt(i), enabled);
			}
		}
	}

	private void showDaAn() {
		text(R.id.textView5).setText("正确答案：" + topic.getAnswer());
		String jiexi = topic.getResolve_txt();
		// A null or whitespace-only explanation, such as "  ", shows the placeholder.
		text(R.id.textView9).setText("解析：" + (jiexi == null || jiexi.trim().equals("") ? "该题暂无解析" : jiexi));
		root.findViewById(R.id.da_an_Linear).setVisibility(View.VISIBLE);
	}

	/**
	 * 押题：url 为 null 时只查押题状态，否则先押题或取消押题，再按服务器的状态显示按钮。
	 */
	private class YaTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Null means a status query only; otherwise it is the add or cancel endpoint to post tid
		 * to.
		 */
		private final String url;
		private String message;

		YaTask(String url) {
			this.url = url;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Uses root's application context, which stays valid if the activity goes away
				// while the task runs.
				SharePreferenceUtil sp = new SharePreferenceUtil(root.getContext().getApplicationContext(), "user_info");
				if (url != null) {
					List<NameValuePair> form = new ArrayList<NameValuePair>();
					form.add(new BasicNameValuePair("tid", tid));
					message = new JSONObject(new Http().doPost(url + "?token=" + sp.getData("user_token"), form))
							.optString("message");
				}
				// The status is always fetched again after a post, so the button reflects the
				// server rather than assuming the post worked.
				return new YatiService(sp, root.getContext()).getYaTiStatus(tid, false);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, in the post or in the status query, becomes a null status.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (getActivity() == null) {
				return;
			}
			if (message != null && !message.equals("")) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
			// With no status, a user action re-enables the button and shows a generic error unless
			// the server sent a message; a status-only query leaves the button unchanged.
			if (status == null) {
				if (url != null) {
					text(R.id.button1).setEnabled(true);
					if (message == null || message.equals("")) {
						Toast.makeText(getActivity(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
					}
				}
				return;
			}
			final TextView bt = text(R.id.button1);
			bt.setVisibility(View.VISIBLE);
			// Cancelling is offered only when the host Intent carries this extra as the string
			// "true".
			boolean canCancel = "true".equals(getActivity().getIntent().getStringExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI));
			// An already pushed question shows "取消押题" and stays clickable when cancelling is
			// allowed, otherwise "已押" and disabled; any other status shows "押题".
			if (status == YatiService.STATUS_IS_YA) {
				bt.setText(canCancel ? "取消押题" : "已押");
				bt.setEnabled(canCancel);
			} else {
				bt.setText("押题");
				bt.setEnabled(true);
			}
			// A fresh listener replaces the old one after every result and reads the current label
			// at click time.
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button stays disabled until the next YaTask result, which blocks double
					// posts; the label "押题" posts to URL_YaZhenTi and any other label, in practice
					// "取消押题", posts to URL_CancelYaZhenTi.
					bt.setEnabled(false);
					new YaTask("押题".equals(bt.getText().toString()) ? PublicFinals.URL_YaZhenTi
							: PublicFinals.URL_CancelYaZhenTi).execute();
				}
			});
		}
	}

	/**
	 * 判分：单选、判断选的字母与答案相同；多选选中的字母与答案的字母完全相同（不计顺序）；
	 * 其他题型（填空、问答）不自动判分，返回 false。
	 */
	public static boolean isRight(String qtype, String answer, String myAnswer) {
		if (answer == null || myAnswer == null) {
			return false;
		}
		// Both sides are trimmed and upper-cased, so " b" matches "B".
		String a = answer.trim().toUpperCase();
		String m = myAnswer.trim().toUpperCase();
		if ("1".equals(qtype) || "3".equals(qtype)) {
			// A blank pick is wrong even against a blank key: answer "" and pick "" give false.
			return m.length() > 0 && a.equals(m);
		}
		if ("2".equals(qtype)) {
			char[] ac = a.toCharArray();
			char[] mc = m.toCharArray();
			Arrays.sort(ac);
			Arrays.sort(mc);
			// Letters are compared as sorted multisets: key "CA" and pick "AC" both sort to "AC"
			// and match, while "AC" against "ABC" fails, and so does "AAC" against "AC".
			return mc.length > 0 && Arrays.equals(ac, mc);
		}
		// Any other type, including those self-rated in showTopic, always returns false.
		return false;
	}

	/** "A.对 B.错" 拆成 {字母, 内容} */
	public static List<String[]> options(String option) {
		List<String[]> list = new ArrayList<String[]>();
		if (option == null) {
			return list;
		}
		// The split happens only at whitespace followed by a letter A–H and ".", full-width "．" or
		// "、", so spaces inside an option's text are kept: "A.对 B.错" gives "A.对" and "B.错".
		for (String part : option.trim().split("\\s+(?=[A-Ha-h][.．、])")) {
			if (part.length() >= 2) {
				// The first character becomes the upper-cased letter, and everything after the
				// separator becomes the trimmed content, so "b．错" gives {"B","错"} and "A." keeps
				// an empty content.
				list.add(new String[] { part.substring(0, 1).toUpperCase(), part.substring(2).trim() });
			}
		}
		return list;
	}

	/** 写作答记录（同一用户同一道题只留最新一条），等 ExerciseRecordService 上传 */
	protected void saveRecord(String answer, String is_true) {
		String uid = new SharePreferenceUtil(getActivity().getApplicationContext(), "user_info").getData("user_uid");
		TableBase<?> dao = new Tab_app_user_record_dao();
		dao.openDefaultDatabase();
		// Deleting first keeps one row per user and question, so a later answer replaces the older
		// record.
		dao.delete("tid=? and uid=?", tid, uid);
		ContentValues values = new ContentValues();
		// rid joins uid and tid: uid "12" and tid "345" give "12_345".
		values.put("rid", uid + "_" + tid);
		values.put("tid", tid);
		values.put("uid", uid);
		values.put("juan_id", topic.getJuan_id());
		values.put("subject_id", topic.getSubject_id());
		values.put("my_answer", answer);
		values.put("is_true", is_true);
		// Only a correct answer earns the topic's score; a wrong answer or a self-rated "不会"
		// stores "0".
		values.put("score", "1".equals(is_true) ? topic.getScore() : "0");
		values.put("update_state", "0");
		dao.insert(values);
		dao.Release();
	}
}
