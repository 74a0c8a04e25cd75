/*
 * Callbacks that a contributed-topic row uses to ask its host to edit or delete the topic with the
 * given tid.
 */
package ssyx.longlive.yatilist;

/**
 * 我贡献的题列表里一行的编辑、删除操作
 */
public interface UserTopicActionListener {
	void onEditUserTopic(String tid);

	void onDelUserTopic(String tid);
}
