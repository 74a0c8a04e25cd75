package ssyx.longlive.lmkutil;

import ssyx.longlive.yatilist.util.PublicFinals;

/*************************************************
 * 公共常量路径  
 **************************************************/
public class Public_Constant {
	//视频setSpeed接口
	public static String VIDEO_SETSPEED = PublicFinals.WEB_IP + "video/setSpeed";
	//上传视频播放量的接口
	public static String SETVIDEOPLAYCOUNT = PublicFinals.WEB_IP + "famous/setVideoPlayCount";
	//提交时长的接口
	public static String LISTENTIME = PublicFinals.WEB_IP + "user/submittime";
}
