// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the play speeds.
package com.aliyun.vodplayerview.view.more;

public enum SpeedValue { One, OneQuartern, OneHalf, Twice }
