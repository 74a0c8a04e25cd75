/*
 * Empty class with no fields or methods, so it holds no state.
 */
package ssyx.longlive.yatilist.util;

public class JuanTopicCache {
}
