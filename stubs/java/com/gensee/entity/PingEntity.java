// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; a value the SDK hands to its listeners (never filled here).
package com.gensee.entity;

public class PingEntity {
}
