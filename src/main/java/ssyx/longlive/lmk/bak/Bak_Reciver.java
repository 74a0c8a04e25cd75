/*
 * Turns a "VIDEO_TIMER" broadcast into notifications about the item named by the "id" extra.
 * onReceive reads the title, type, content and id extras. It builds a PendingIntent that opens a
 * detail screen if the app's process is running, or relaunches the app if it is not. It then posts
 * one notification with id 2 through sendNotification and a second with id 1, whose sound depends
 * on the type. sendNotification uses a channel builder on API 26 and above and a compat builder
 * below. Both builders share the PendingIntent, sound and RemoteViews kept in fields.
 */
package ssyx.longlive.lmk.bak;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SystemUtils;
import ssyx.longlive.yatilist.util.Utils;

public class Bak_Reciver extends BroadcastReceiver {
	/**
	 * Set at the start of each onReceive; getManager and the builder methods read it, so they need
	 * onReceive to have run first.
	 */
	private Context mContext;
	PendingIntent pendingIntent;
	private static final int NOTIFICATION_FLAG = 1;
	private RemoteViews contentView;
	private Notification notification;
	private NotificationManager notificationManager;
	private String id;
	private String tip_title, tip_type, tip_content;
	private Uri sound;
	private NotificationChannel channel;
	@Override
	public void onReceive(Context context, Intent intent) {
		Utils.Log("222","222", PublicFinals.LOG);
		this.mContext = context;
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("VIDEO_TIMER")) {
		
			tip_title = intent.getStringExtra("tip_title");
			tip_type = intent.getStringExtra("tip_type");
			tip_content = intent.getStringExtra("tip_content");
			id = intent.getStringExtra("id");
			Log.i("活动_id_通知", "+++" + id);
			Intent intent_notice = new Intent();
			//判断进程是否活着
			boolean alive=SystemUtils.isAppAlive(context, "ssyx.longlive.yatilist");
			if(alive){
				Log.i("NotificationReceiver", "the app process is alive");
		        Intent launchIntent = new Intent(context,MainActivity.class);
		        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_notice.setClass(context,Half_Detail_Activity.class);
				intent_notice.putExtra("id", id);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so each
				// new broadcast replaces the extras, including "id", of the previous one.
				pendingIntent = PendingIntent.getActivity(context, 0,intent_notice, PendingIntent.FLAG_UPDATE_CURRENT);
		        
			}else{    
		        Log.i("NotificationReceiver", "the app process is dead");
		        // When the process is not running, the app is started right away, and the same
		        // launch intent also backs the notification tap.
		        Intent launchIntent= context.getPackageManager().getLaunchIntentForPackage("ssyx.longlive.yatilist");
		        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        launchIntent.putExtra("id", id);
		        context.startActivity(launchIntent);
		        pendingIntent = PendingIntent.getActivity(context, 0,launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
		    }
			
			sound = Uri.parse("android.resource://" + context.getPackageName()
					+ "/2131230720");
			// 显示通知
			sendNotification(tip_title, tip_content);
			/**
			 * 自定义声音
			 */
			if (tip_type.equals("0")) {
				//Builder方式创建
	            Notification.Builder builder = new Notification.Builder(context);
	            // Type "0" posts without a custom sound, and any other type adds the sound URI
	            // built above. Both post under id 1, apart from id 2 used by sendNotification, so
	            // two notifications appear.
	            builder.setSmallIcon(R.drawable.logo_final)
	                    .setContentTitle(""+tip_title)
	                    .setContentText(tip_content)
	                    .setContentIntent(pendingIntent)
	                    .setNumber(1);
	            Notification notify= builder.build();
	            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
	            notify.flags |= Notification.FLAG_AUTO_CANCEL;
	            NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	            manager.notify(1, notify);
			} else {
				// 自定义声音
				//Builder方式创建
	            Notification.Builder builder = new Notification.Builder(context);
	            builder.setSmallIcon(R.drawable.logo_final)
	                    .setContentTitle(""+tip_title)
	                    .setContentText(tip_content)
	                    .setSound(sound)
	                    .setContentIntent(pendingIntent)
	                    .setNumber(1);
	            Notification notify= builder.build();
	            notify.flags |= Notification.FLAG_AUTO_CANCEL;
	            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	            manager.notify(1, notify);
				
			}
			
		}
	}
	/**
	 * 所有的通知，都通过Notification进行，首先通过NotificationChannel创建一个渠道，
	 * 之后在创建的时候直接指定它的渠道id，就可以关联上这个渠道。
	 */
	@TargetApi(26)
	public void createNotificationChannel() {
		// id：channelId 可以任意定义
		channel = new NotificationChannel("yatilist_6", "鸭题鸭",
				NotificationManager.IMPORTANCE_HIGH);
		// On API 26 and later a channel's sound and vibration settings apply to its notifications.
		// So this silent, non-vibrating channel governs, rather than the sound set on the builder
		// in getChannelNotification.
		channel.enableVibration(false);
		channel.setSound(null, null);
		channel.setVibrationPattern(new long[] { 0 });
		getManager().createNotificationChannel(channel);// 创建通知
		Log.i("Android8.0", "创建通知" + channel);
	}

	/**
	 * Fetches the service once and caches it; this needs mContext to be set already.
	 */
	private NotificationManager getManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	@TargetApi(26)
	public Notification.Builder getChannelNotification(String title,
			String context) {
		return new Notification.Builder(mContext, "yatilist_6")
				.setContentTitle(title)
				.setContentText(context)
				.setContent(contentView)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.logo_final)
				.setSound(sound).setAutoCancel(true);
	}

	// android 7.0
	public NotificationCompat.Builder getNotification_25(String title,
			String context) {
		return new NotificationCompat.Builder(mContext)
				.setContentTitle(title)
				.setContentText(context)
				.setSmallIcon(R.drawable.logo_final)
				.setContent(contentView)
				.setSound(sound)
				.setContentIntent(pendingIntent)

				.setAutoCancel(true);
	}

	/** 创建通知 */
	public void sendNotification(String title, String context) {
		// 加载自定义的通知
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);

		// 需要进行区分，因为 7.0的时候 没有这个方法
		if (Build.VERSION.SDK_INT >= 26) {
			// 创建通知渠道
			createNotificationChannel();
			// The channel is created first so that "yatilist_6" exists when the notification is
			// posted.
			notification = getChannelNotification(title, context).build();
			getManager().notify(2, notification);
		} else {
			// 在Android进行通知处理，首先需要重系统哪里获得通知管理器NotificationManager，它是一个系统Service。
			notification = getNotification_25(title, context).build();
			getManager().notify(2, notification);
		}

	}

	private void notifyNotification(long l, long r) {
		notification.contentIntent = pendingIntent;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.contentView = contentView;
		// l is the amount done and r the total. For example, l=30 and r=120 give "25%" and a bar
		// at 30 of 120. The manager field is used directly, so getManager must have run before.
		contentView.setTextViewText(R.id.tv_progress, l * 100 / r + "%");
		contentView.setProgressBar(R.id.progress, (int) r, (int) l, false);
		notificationManager.notify(NOTIFICATION_FLAG, notification);
	}

}
