/*
 * Posts a reminder notification each time the service is started, taking the title, content and id
 * from the start intent. onStartCommand first builds the shared pendingIntent (the tap target),
 * then sets the shared sound field, then calls sendNotification. sendNotification builds the
 * custom layout and picks a builder by API level: on Android O and later it registers a channel
 * and uses the framework builder, and on older versions it uses NotificationCompat. The fields
 * carry state between these steps, so that order of calls must hold.
 */
package ssyx.longlive.lmkutil;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import ssyx.longlive.lmknew.activity.Learning_Plan_Option_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.SystemUtils;

public class RemindActionService extends Service {
    PendingIntent pendingIntent;
    private String tip_content;

    private String tip_title;
    private String tip_type;
    private String id;
    /**
     * Set in onCreate before any start command arrives; every helper uses it as the Context.
     */
    private Context mContext;
    private NotificationManager notificationManager;
    private NotificationChannel channel;
    private Uri sound;
    private Notification notification;
    private RemoteViews contentView;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        getManager();
    }


    /**
     * Fetches the notification manager once and caches it; onCreate calls this, so the later
     * methods read the field directly.
     */
    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("执行提醒了吗", "zhixingle ");
        // On a null intent the fields keep the values from the previous start, and pendingIntent
        // stays null if there was none, but a notification is still posted below.
        if (intent != null) {
            tip_title = intent.getStringExtra("tip_title");
            tip_type = intent.getStringExtra("tip_type");
            tip_content = intent.getStringExtra("tip_content");
            id = intent.getStringExtra("id");
            Log.i("活动_id_通知", "+++" + id);

            Intent intent_notice = new Intent();
            // When the app process is alive, a tap opens the learning-plan activity with the
            // reminder id. Otherwise the app's launch intent is started at once and also becomes
            // the tap target. Both use request code 0 with FLAG_UPDATE_CURRENT, so a later
            // reminder overwrites the extras of the earlier PendingIntent.
            if (SystemUtils.isAppAlive(mContext, "ssyx.longlive.yatilist")) {
                Log.i("NotificationReceiver", "the app process is alive");
                Intent newIntent = new Intent();
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_notice.setClass(mContext, Learning_Plan_Option_Activity.class);
                intent_notice.putExtra("id", id);
    pendingIntent = PendingIntent.getActivity(mContext, 0, intent_notice, PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                Log.i("NotificationReceiver", "the app process is dead");
                PackageManager packageManager = mContext.getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage("ssyx.longlive.yatilist");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("id", id);
                mContext.startActivity(launchIntent);
                pendingIntent = PendingIntent.getActivity(mContext, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }




        // Must be set before sendNotification, because the channel and both builders read this
        // field.
        sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131230720");
        sendNotification(tip_title, tip_content);
        // If the process is killed, the system restarts the service with the last intent, which
        // runs this method again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Both branches notify under id 2, so a new reminder replaces the one still shown rather than
     * stacking. contentView is built first because both builders attach it.
     */
    public void sendNotification(String tip_title, String tip_content) {
        contentView= new RemoteViews(mContext.getPackageName(), R.layout.notification_learning);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            createNotificationChannel();
            notification = getChannelNotification(tip_title, tip_content).build();
            notificationManager.notify(2, notification);
        } else {
            notification = getNotification_25(tip_title, tip_content).build();
            notificationManager.notify(2, notification);

        }
    }
    /**
     * Registers the channel id that getChannelNotification posts to, with low importance,
     * vibration off and the shared sound.
     */
    @TargetApi(26)
    public void createNotificationChannel() {
        channel = new NotificationChannel("yatilist_8", "鸭题鸭", NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setSound(sound,  null);
        channel.setVibrationPattern(new long[]{0});
        notificationManager.createNotificationChannel(channel);
        Log.i("Android8.0", "创建通知"+channel);
    }

    @TargetApi(26)
    public Notification.Builder getChannelNotification(String title, String content) {
        return new Notification.Builder(mContext, "yatilist_8")
                .setContentTitle(title)
                .setContentText(content)
                .setContent(contentView)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo_final)
                .setSound(sound)
                .setAutoCancel(true);
    }
    /**
     * The first argument becomes the title and the second the text, matching how sendNotification
     * passes them.
     */
    public NotificationCompat.Builder getNotification_25(String content, String info) {
        return new NotificationCompat.Builder(mContext)
                .setContentTitle(content)
                .setContentText(info)
                .setSmallIcon(R.drawable.logo_final)
                .setContent(contentView)
                .setSound(sound)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

}
