/*
 * Unchecked exception that carries only a message; serialVersionUID is fixed at 1 because
 * RuntimeException is Serializable.
 */
package ssyx.longlive.yatilist.exceptions;

/**
 * 题库（分类、试题）下载失败。不受检：调用处不必声明。
 */
public class DownloadCategoryFailException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DownloadCategoryFailException(String message) {
		super(message);
	}
}
