/*
 * Receives the timed VIDEO_TIMER broadcast and turns its extras into a system notification whose
 * tap opens a screen for the given id. onReceive first fetches the NotificationManager, then
 * stores pendingIntent and the sound Uri in fields, and only then calls sendNotification, which
 * reads those fields through the two builder methods. On Android O and above a channel is created
 * before each post; below O the compat builder is used. Both paths post under notification id 2,
 * so a newer reminder replaces the one already shown.
 */
package ssyx.longlive.yatilist.util;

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

/*广播接收器*/
public class AutoReceiver extends BroadcastReceiver {
    /**
     * Shared between onReceive and the builders; it must be set before sendNotification runs, or
     * the notification has no tap action.
     */
    PendingIntent pendingIntent = null;
    private Context mContext;
    private NotificationManager notificationManager;
    private Notification notification;
    private String tip_title;
    private String id;
    /**
     * Used only by notifyNotification; sendNotification posts under id 2, so the two kinds of
     * notification do not replace each other.
     */
    private static final int NOTIFICATION_FLAG = 1;
    private RemoteViews contentView;
    private String tip_type;
    private String tip_content;
    private Uri sound;
    private NotificationChannel channel;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Utils.Log("222+++++++++", "222", PublicFinals.LOG);
        mContext = context;
        // Must run before sendNotification, which calls notify on this manager without checking
        // it.
        getManager();
        // Broadcasts with any other action are ignored and nothing is shown.
        if (intent.getAction().equals("VIDEO_TIMER"))//说明广播是定时的
        {
            tip_title = intent.getStringExtra("tip_title");
            tip_type = intent.getStringExtra("tip_type");
            tip_content = intent.getStringExtra("tip_content");
            id = intent.getStringExtra("id");
            Log.i("活动_id_通知", "+++" + id);
            Intent intent_notice=new Intent();

            // 先判断当前app进程是否存活：存活则跳转详情页，否则重新启动app
            if (SystemUtils.isAppAlive(context, "ssyx.longlive.yatilist")) {
                Log.i("NotificationReceiver", "the app process is alive");
              Intent mainIntent = new Intent(context,  MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_notice.setClass(context, Half_Detail_Activity.class);
                intent_notice.putExtra("id", id);
                // Request code 0 with FLAG_UPDATE_CURRENT means every new reminder overwrites the
                // extras of the earlier PendingIntent, so the id delivered on tap is always the
                // latest one.
                pendingIntent = PendingIntent.getActivity(context, 0, intent_notice, PendingIntent.FLAG_UPDATE_CURRENT);//点击跳转的介质，点击这个句柄就会实行跳转
            } else {
                Log.i("NotificationReceiver", "the app process is dead");
                Intent mainActivity = context.getPackageManager().getLaunchIntentForPackage("ssyx.longlive.yatilist");
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mainActivity.putExtra("id", id);
                // In this branch the app is started at once, not only on tap; the same intent then
                // also backs the notification's PendingIntent.
                context.startActivity(mainActivity);
                pendingIntent = PendingIntent.getActivity(context, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT);//点击跳转的介质，点击这个句柄就会实行跳转
            }

            // 定义通知的声音
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tips);


            sendNotification(tip_title, tip_content);

        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // The channel id must match the one given to getChannelNotification; creating a channel
        // whose id already exists is allowed and does not reset what the user changed.
        channel = new NotificationChannel("yatilist_6",
                "鸭题鸭", //用户可见
                NotificationManager.IMPORTANCE_HIGH);

        channel.enableVibration(false);
        // Sound and vibration are switched off on the channel itself; on O and above the channel's
        // settings govern, so the builder's setSound takes effect only on the pre-O path.
        channel.setSound(null,null);
        channel.setVibrationPattern(new long[]{0});
        notificationManager.createNotificationChannel(channel); //给通知管理器设定 Channel
        Log.i("Android8.0","创建通知"+channel);
    }


    /**
     * Caches the service on first use; mContext must already be set, which onReceive does before
     * calling this.
     */
    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @TargetApi(26)
    public Notification.Builder getChannelNotification(String title, String title_contenet) {

        // contentView must already be built, since sendNotification creates it just before calling
        // this builder.
        return new Notification.Builder(mContext, "yatilist_6")
                .setContentTitle(title)
                .setContentText(title_contenet)
                .setContent(contentView)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo_final)
                .setSound(sound)
                .setAutoCancel(true);

    }

    /**
     * Pre-O path: the compat builder without a channel id, carrying the same title, text, layout,
     * sound and tap action as getChannelNotification.
     */
    public NotificationCompat.Builder getNotification_25(String title, String title_contenet) {
        return new NotificationCompat.Builder(mContext)
                .setContentTitle(title) //标题
                .setContentText(title_contenet)
                .setSmallIcon(R.drawable.logo_final) //通知在通知栏显示的小图标
                .setContent(contentView)
                .setSound(sound)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                ;

    }

    public void sendNotification(String title, String content) {
        // Built anew on every send, so each notification gets a fresh custom layout.
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);

        // 高版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(); //8.0 创建一个 Channel 对象

            Notification.Builder notificationBuilder = getChannelNotification(title, content);
            notification = notificationBuilder.build();
            notificationManager.notify(2, notification);
        } else {
            // 8.0 以下
            NotificationCompat.Builder notificationBuilder = getNotification_25(title, content);
            notification = notificationBuilder.build();

            notificationManager.notify(2, notification);
        }

    }



    /**
     * Reuses the last notification built by sendNotification, so that method must have run first.
     */
    private void notifyNotification(long percent, long length) {
        /** 将PendingIntent对象保存到Notification对象的contentIntent中 */
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;
        // Long arithmetic, multiplied before dividing: percent 30 of length 120 gives 30*100/120 =
        // 25%; a length of 0 throws ArithmeticException.
        contentView.setTextViewText(R.id.tv_progress, (percent * 100 / length) + "%");
        contentView.setProgressBar(R.id.progress, (int) length, (int) percent, false);
        notificationManager.notify(NOTIFICATION_FLAG, notification);
    }
}
