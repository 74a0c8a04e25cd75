// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the player's error kinds.
package com.aliyun.vodplayerview.view.tipsview;

public enum ErrorInfo { Normal, UnConnectInternet }
