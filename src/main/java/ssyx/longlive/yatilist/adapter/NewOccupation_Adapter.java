/*
 * Drives a two-level occupation picker: groups come from occupation_Parent and children from the
 * list at the same index in occupation_Child_all, so both outer lists must have the same length
 * and order. Each child row gets its own click listener, which passes the group and child to
 * chooseOccupation; that either opens the subcategory screen or calls saveCategory. saveCategory
 * is static so other screens can reuse it: it sends the choice to the server and, only on a 200
 * status, stores it in the user_info preferences and sends two change broadcasts.
 */
package ssyx.longlive.yatilist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.NewOccupation_Child;
import ssyx.longlive.yatilist.models.NewOccupation_Parent;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 职业选择的两级列表：一级是系列，二级是职业。点选有子分类的职业（is_child 为 "1"）打开子分类页
 * （请求码 6）；点选其余职业即保存它（见 saveCategory）。带 cat_id_2 的二级项是一级项所指职业的子分类。
 */
public class NewOccupation_Adapter extends BaseExpandableListAdapter {

	private Activity mActivity;
	private List<NewOccupation_Parent> occupation_Parent;
	private List<? extends List<NewOccupation_Child>> occupation_Child_all;
	private int where_occupation;

	public NewOccupation_Adapter(Context context, List<NewOccupation_Parent> occupation_Parent,
			List<? extends List<NewOccupation_Child>> occupation_Child_all, int where_occupation) {
		// The context must be an Activity, because choosing an occupation may start another
		// Activity for a result; any other Context throws a ClassCastException here.
		this.mActivity = (Activity) context;
		this.occupation_Parent = occupation_Parent;
		this.occupation_Child_all = occupation_Child_all;
		this.where_occupation = where_occupation;
	}

	@Override
	public int getGroupCount() {
		return occupation_Parent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return occupation_Child_all.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return occupation_Parent.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return occupation_Child_all.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group, which is allowed because hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_occupation_parent, null);
		}
		((TextView) convertView.findViewById(R.id.tv_occupation_parent))
				.setText(occupation_Parent.get(groupPosition).getSeries_name());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_occupation_child, null);
		}
		final NewOccupation_Child child = occupation_Child_all.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_occupation_child))
				.setText("1".equals(child.getIs_child()) ? child.getCat_name() + " >" : child.getCat_name());
		// The listener is replaced on every bind, so a recycled row always acts on the child it
		// shows now; groupPosition is final so the anonymous class can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOccupation(occupation_Parent.get(groupPosition), child);
			}
		});
		return convertView;
	}

	private void chooseOccupation(NewOccupation_Parent parent, NewOccupation_Child child) {
		// There are three cases: is_child "1" opens the subcategory screen; a non-empty cat_id_2
		// saves the parent's series name as cat_name and the child's name as cat_name2; otherwise
		// the child alone is saved with empty second-level fields.
		if ("1".equals(child.getIs_child())) {
			Intent intent = new Intent(mActivity, NewOccupation_CategoryActivity.class);
			intent.putExtra("cat_id", child.getCat_id());
			intent.putExtra("cat_name", child.getCat_name());
			intent.putExtra("center_id", child.getCenter_id());
			intent.putExtra("child", child.getIs_child());
			intent.putExtra("occupation", String.valueOf(where_occupation));
			// The result comes back to the host Activity's onActivityResult with request code 6.
			mActivity.startActivityForResult(intent, 6);
		} else if (StringUtils.isNotEmpty(child.getCat_id_2())) {
			saveCategory(mActivity, child.getCat_id(), parent.getSeries_name(), child.getCat_id_2(),
					child.getCat_name(), child.getCenter_id());
		} else {
			saveCategory(mActivity, child.getCat_id(), child.getCat_name(), "", "", child.getCenter_id());
		}
	}

	/**
	 * 通过 update/profession 告诉服务器所选职业；成功后存入 user_info（cat_id、cat_name、cat_id2、cat_name2、
	 * center_id），再发 action_category_change 和 action_home_category_change 广播，让各页面刷新。
	 */
	public static void saveCategory(final Activity activity, final String cat_id, final String cat_name,
			final String cat_id2, final String cat_name2, final String center_id) {
		final SharePreferenceUtil spUtil = new SharePreferenceUtil(activity, "user_info");
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CAT);
		// The token and version come from the same user_info preferences that the success path
		// writes to.
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + cat_id);
		url.append("&cat_id_2=" + cat_id2);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// The token value is replaced with *** only in the logged copy; the request still sends
		// the real token.
		Utils.Log("保存职业", url.toString().replaceAll("token=[^&]*", "token=***") + "_", PublicFinals.LOG);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					// Preferences are written only after a 200 status, so a rejected change leaves
					// the stored occupation as it was.
					if (jobg.getInt("status") == 200) {
						spUtil.addStringData("cat_id", cat_id);
						spUtil.addStringData("cat_name", cat_name);
						spUtil.addStringData("cat_id2", cat_id2);
						spUtil.addStringData("cat_name2", cat_name2);
						spUtil.addStringData("center_id", center_id);
						// Broadcasts go out after all five values are stored, so receivers that
						// read user_info see the new occupation.
						activity.sendBroadcast(new Intent(PublicFinals.ACTION_CATETORY_CHANGE));
						activity.sendBroadcast(new Intent(PublicFinals.ACTION_HOME_CATETORY_CHANGE));
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(activity);
					} else {
						// Any other status shows the server's message; if the response lacks
						// status or message, the JSONException sends control to the catch below.
						Toast.makeText(activity, jobg.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity, "职业保存失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure changes nothing stored; the user only sees a toast.
				Toast.makeText(activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
