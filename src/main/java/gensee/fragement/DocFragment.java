/*
 * Shows a live session's shared document inside a fragment and lets the user switch the screen
 * between portrait and landscape. onCreateView builds the view and hands the document view to the
 * Player given to the constructor. It also registers a receiver for the "live_doc_default"
 * broadcast, which hides a placeholder image. A double tap on the document and a tap on the
 * full-screen area both send "finish_main_activity" and toggle the activity's requested
 * orientation. onDestroy unregisters the receiver.
 */
package gensee.fragement;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;

import ssyx.longlive.yatilist.R;

/**
 * The lint check is suppressed because the only constructor takes a Player argument instead of
 * being empty.
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements OnClickListener {

	private GSDocViewGx mGlDocView;
	private View mView;
	private GestureDetector mGestureDetector;
	private Player mPlayer;
	private ImageView img_FullScreen;
	private ImageView img_doc_default;
	private RelativeLayout rl_FullScreen;
	/**
	 * Decides which icon the full-screen button shows; both onClick and the double-tap handler
	 * flip it.
	 */
	private boolean full_Screen = false;

	/**
	 * Set by the "live_doc_default" receiver and read in onCreateView, so a view rebuilt after
	 * that broadcast keeps the placeholder hidden.
	 */
	private boolean show_Default = false;

	/**
	 * The Player must be non-null, because onCreateView passes the document view to it.
	 */
	public DocFragment(Player mPlayer) {
		super();
		this.mPlayer = mPlayer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.im_doc, null);
		mGlDocView = (GSDocViewGx) mView.findViewById(R.id.imGlDocView);
		mGlDocView.setBackgroundColor(getActivity().getResources().getColor(R.color.live_second));
		img_FullScreen = (ImageView) mView
				.findViewById(R.id.img_doc_fullscreen);
		img_FullScreen
				.setBackgroundResource(R.drawable.icon_switch_fullscreen);
		rl_FullScreen = (RelativeLayout) mView
				.findViewById(R.id.rl_doc_fullscreen);
		rl_FullScreen.setOnClickListener(this);
		
		img_doc_default= (ImageView) mView.findViewById(R.id.img_doc_default);
		if (show_Default) {
			img_doc_default.setVisibility(View.GONE);
		}else{
			img_doc_default.setVisibility(View.VISIBLE);
		}
		
		
		
		mGlDocView.showAdaptViewWidth();
		mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {

			@Override
			public boolean onEndHDirection(IGSDocView arg0, int arg1, int arg2) {
				return false;
			}

			@Override
			public boolean onDoubleClicked(IGSDocView arg0) {
				Log.i("点击有没有调用1doc","+++点击有没有调用");
				
				Intent intent = new Intent();
				intent.setAction("finish_main_activity");
				 getActivity().sendBroadcast(intent);
				
				// Any requested orientation other than the two portrait values, including
				// unspecified, counts as landscape. For example, starting from
				// SCREEN_ORIENTATION_UNSPECIFIED this branch requests sensor portrait and sets
				// full_Screen to true.
				int orientation = getActivity().getRequestedOrientation();

				if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
						&& orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
					img_FullScreen
							.setBackgroundResource(R.drawable.icon_switch_fullscreen);
					full_Screen = true;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
					img_FullScreen
							.setBackgroundResource(R.drawable.icon_switch_noralscreen);
					full_Screen = false;
				}
				getActivity().setRequestedOrientation(orientation);
				
				return true;
			}

			@Override
			public boolean onSingleClicked(IGSDocView arg0) {
				return false;
			}
		});
		mPlayer.setGSDocViewGx(mGlDocView);
		
		//接受广播
		
		onAcceptBroad();
		

		return mView;
	}
	private BroadcastReceiver mReceiver_DocDefault;
	private void onAcceptBroad() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("live_doc_default");
		// Unregistering the earlier receiver first means a repeated onCreateView replaces the
		// receiver rather than adding one, so each broadcast is handled once.
		if (mReceiver_DocDefault!=null) {
			getActivity().unregisterReceiver(mReceiver_DocDefault);
		}
		mReceiver_DocDefault=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
			
				Runnable runnable=new Runnable() {
					
					@Override
					public void run() {
						show_Default=true;
						img_doc_default.setVisibility(View.GONE);
					
					}
				};
				// run() is called directly, so the flag and the visibility change happen
				// synchronously on the thread that delivers the broadcast. For a receiver
				// registered without a Handler, that is the main thread.
				runnable.run();
				
			}
		};
		// The receiver is registered on the activity and removed only when the view is rebuilt
		// or in onDestroy. It can therefore still fire after the fragment's view is gone.
		getActivity().registerReceiver(mReceiver_DocDefault, intentFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The field is null if onCreateView never ran, and then nothing is unregistered.
		if (mReceiver_DocDefault!=null) {
			getActivity().unregisterReceiver(mReceiver_DocDefault);
		}
		
	}

	/**
	 * Does nothing while the fragment is not added; otherwise it shows or hides only the document
	 * view, not the full-screen controls.
	 */
	public void setVideoViewVisible(boolean bVisible) {
		if (isAdded()) {
			if (bVisible) {
				mGlDocView.setVisibility(View.VISIBLE);
			} else {
				mGlDocView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_doc_fullscreen:// 选择全屏
			Log.i("点击有没有调用1doc","+++点击有没有调用");
			Intent intent = new Intent();
			intent.setAction("finish_main_activity");
			 getActivity().sendBroadcast(intent);
			
			
			// This is the same toggle as the double-tap handler: non-portrait values become sensor
			// portrait, and portrait values become sensor landscape.
			int orientation = getActivity().getRequestedOrientation();

			if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
					&& orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			} else {
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			}
			getActivity().setRequestedOrientation(orientation);

			// The icon and the flag flip from the flag's previous value, not from the orientation
			// read above.
			if (full_Screen) {//已经是全屏了
				img_FullScreen
						.setBackgroundResource(R.drawable.icon_switch_noralscreen);
				full_Screen = false;
			} else {
				img_FullScreen
						.setBackgroundResource(R.drawable.icon_switch_fullscreen);
				full_Screen = true;
			}

			break;

		default:
			break;
		}

	}
}
