/*
 * Parses an Alipay result string by splitting it on semicolons and taking the resultStatus, memo
 * and result values from their braces.
 */
package ssyx.longlive.yatilist.alipaytools;

/**
 * 支付宝支付结果,格式为 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	/**
	 * All three fields default to empty, so the getters never return null, even for null input.
	 */
	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String[] parts = rawResult.split(";");
		for (String part : parts) {
			// resultStatus is tested before result because "resultStatus" also starts with
			// "result". Swapping the order would store the status in result.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// The last closing brace ends the value, so braces inside it are kept: "result={a{b}}"
		// gives "a{b}".
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
