/*
 * Lets a screen say whether it shows a help button and which text that button shows.
 */
package ssyx.longlive.yatilist.core;

/**
 * 支持帮助按钮的界面：是否显示帮助按钮，以及点击后提示的帮助文字。
 */
public interface HelpSupport {
	boolean supportHelp();

	String getHelpMessageTip();
}
