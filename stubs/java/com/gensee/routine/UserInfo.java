// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; a user in the room.
package com.gensee.routine;

public class UserInfo {
}
