/*
 * Binds a list of vote options to rows that show a radio button or a checkbox, each labelled with
 * a letter prefix and the option text. The question type from the constructor picks which row
 * layout is made visible. The post flag decides whether the answer text views are hidden. Clicks
 * write straight into each VotePlayerAnswer's choose flag, so the caller reads the selection back
 * from the list it passed in.
 */
package gensee.fragement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;

import java.util.List;

import ssyx.longlive.yatilist.R;

public class Vote_Option_Adapter extends BaseAdapter {
	private List<VotePlayerAnswer> topicList;
	private Context context;
	private ViewHolder holder;
	/**
	 * Position of the last radio button clicked, or -1 before any click; it is used to clear the
	 * previous single choice.
	 */
	private int click = -1;
	private int type;//问题的类型
	private int post_not;//是否显示答案

	private String optionArray[] = new String[] { "A.", "B.", "C.", "D.", "E.",
			"F.", "G.", "H.", "I.", "J.", "K.", "L.", "M.", "N.", "O.", "P.",
			"Q.", "R.", "S.", "T." };

	public Vote_Option_Adapter(Context context,List<VotePlayerAnswer> topicList,int  question_Type,int post) {
		this.context = context;
		this.topicList=topicList;
		type=question_Type;
		post_not=post;

	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the VotePlayerAnswer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_vote_interaction, null);
		
			holder.rb_Option = (RadioButton) convertView.findViewById(R.id.rb_vote_single);
			holder.cb_Multi = (CheckBox) convertView.findViewById(R.id.cb_vote_multiselect);
			holder.ll_Single = (LinearLayout) convertView.findViewById(R.id.ll_vote_single);
			holder.ll_Multi = (LinearLayout) convertView.findViewById(R.id.ll_vote_multi);
			holder.tv_Single = (TextView) convertView.findViewById(R.id.tv_vote_single);
			holder.tv_Multi = (TextView) convertView.findViewById(R.id.tv_vote_multi);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Type 1 shows the single-choice layout and type 2 the multi-choice layout. Type 3 and any
		// other value leave visibility as the inflated or recycled row already has it.
		if (type==1) {
			holder.ll_Single.setVisibility(View.VISIBLE);
			
		}else if(type==2){
			holder.ll_Multi.setVisibility(View.VISIBLE);
		}else if(type==3){
			
		}
		
		
		// Only 0 hides both answer text views; 1 and other values leave them as they are.
		if (post_not==0) {//不显示正确结果
			holder.tv_Single.setVisibility(View.GONE);
			holder.tv_Multi.setVisibility(View.GONE);
		}else if(post_not==1){//显示正确结果
			
		}
		
		holder.rb_Option.setText(getOption(position)+topicList.get(position).getM_strText());
		holder.cb_Multi.setText(getOption(position)+topicList.get(position).getM_strText());
		
		holder.rb_Option.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping A chooses item 0 and sets click to 0. Tapping C then clears item 0,
				// chooses item 2 and sets click to 2. Tapping C again clears item 2, leaving
				// nothing chosen. notifyDataSetChanged then rebinds every row so each radio button
				// shows its item's flag.
				if (click == position && topicList.get(position).isM_bChoose()) {
					topicList.get(position).setM_bChoose(false);
				} else {
					if (click != -1) {
						topicList.get(click).setM_bChoose(false);
					}
					topicList.get(position).setM_bChoose(true);
				}
				click = position;
				notifyDataSetChanged();

			}


		});
		holder.rb_Option.setChecked(topicList.get(position).isM_bChoose());
		holder.cb_Multi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox writes its own state into the item without a refresh, since several
				// items may be chosen at once.
				topicList.get(position).setM_bChoose(((CheckBox) v).isChecked());
			}
		});
		holder.cb_Multi.setChecked(topicList.get(position).isM_bChoose());
		
	
		return convertView;
	}

	/**
	 * 获取选项A，B，C...
	 * */
	private String getOption(int position) {
		// Positions 0 to 19 map to "A." through "T."; with more than 20 options this index throws
		// ArrayIndexOutOfBoundsException.
		String option;
		option = optionArray[position];
		return option;
	}

	public final class ViewHolder {
		private RadioButton rb_Option;
		private CheckBox cb_Multi;
		private LinearLayout ll_Multi;
		private LinearLayout ll_Single;
		private TextView tv_Single;
		private TextView tv_Multi;
		
	}

}
