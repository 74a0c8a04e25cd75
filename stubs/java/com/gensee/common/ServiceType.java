// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; the kinds of service.
package com.gensee.common;

public enum ServiceType { WEBCAST, TRAINING, MEETING }
