/*
 * Shows the user's avatar full screen, loaded from a file on external storage whose name is kept
 * in the "user_info" preferences; tapping the cancel view closes the activity.
 */
package ssyx.longlive.yatilist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class BigIvActivity extends Base_Activity {
    private ImageView iv_bigtou;
    private SharePreferenceUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iv_big);
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
        iv_bigtou = (ImageView) findViewById(R.id.iv_bigtou);

        showTouXiang();

        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //显示头像
    private void showTouXiang() {
        // The path is SD_PATH, then "/YaTiBang/", then the stored avatar file name, joined as
        // plain strings.
        String imageFile = PublicFinals.SD_PATH + "/YaTiBang/" + spUtil.getData("user_avatar");
        showTouXiang(imageFile);
    }

    //显示头像
    private void showTouXiang(String imageFile) {
        File file = new File(imageFile);
        Bitmap toubit = null;
        try {
            // When no file exists, the ImageView keeps whatever its layout shows.
            if (file.exists()) {
                //设置头像
                toubit = BitmapFactory.decodeFile(imageFile);
                iv_bigtou.setImageBitmap(toubit);
            }
        } catch (Exception e) {
            if (!toubit.isRecycled()) {
                toubit.recycle();
            }
            // Decoding errors are logged with a failure message rather than thrown to the caller.
            LoggerUtils.logError("处理头像失败", e);
        }
    }
}
