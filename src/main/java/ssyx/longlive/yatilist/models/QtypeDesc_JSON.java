/*
 * Declares the status and message fields of a question-type description response with no
 * accessors; the commented sample also shows a data array of cat_id and cat_name pairs, which this
 * class does not model.
 */
package ssyx.longlive.yatilist.models;

/**
 * 
 * @ClassName: QtypeDesc_JSON
 * @Description: 题型说明对应请求json格式
 * 
 */
public class QtypeDesc_JSON {

//	{"status":101,"message":"\u83b7\u53d6\u6570\u636e\u6210\u529f",
//	"data":[
//	        {"cat_id":"1","cat_name":"\u5355\u9009\u9898\u89e3\u6790"},
//	        {"cat_id":"2","cat_name":"\u591a\u9009\u9898\u89e3\u6790"},
//	        {"cat_id":"3","cat_name":"\u5224\u65ad\u9898\u89e3\u6790"},
//	        {"cat_id":"4","cat_name":"\u586b\u7a7a\u9898\u89e3\u6790"},
//	        {"cat_id":"5","cat_name":"\u95ee\u7b54\u9898\u89e3\u6790"}]}

	
	private int status;
	private String message;

}
