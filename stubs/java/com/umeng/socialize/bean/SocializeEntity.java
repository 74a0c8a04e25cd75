// Stand-in for umeng's old social SDK (not served by any registry): the entity a share reports back; nothing in it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
