/*
 * Carries a POST call's status code and body, which stay 0 and null until their setters run.
 */
package ssyx.longlive.yatilist.util;

/**
 * POST请求的结果:状态码和返回内容
 */
public class HttpCallResponse {
	private int code;
	private String reponseContent;

	public void setCode(int code) {
		this.code = code;
	}

	public void setReponseContent(String reponseContent) {
		this.reponseContent = reponseContent;
	}
}
