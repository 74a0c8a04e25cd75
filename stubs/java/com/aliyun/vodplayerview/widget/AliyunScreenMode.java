// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the player's screen modes.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode { Small, Full }
