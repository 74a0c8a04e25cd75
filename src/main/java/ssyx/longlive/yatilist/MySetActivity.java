/*
 * An Android screen for writing a new quiz question, or editing one stored locally, and posting it
 * to a server. onCreate takes the question's context either from intent extras or, in edit mode,
 * from a database record loaded by loadTopic. It then picks the single- or multi-choice option
 * layout and flips to the choice, true/false or short-answer page. Pressing the confirm button
 * runs createUserTopic, which copies the inputs into shared fields, validates them and starts a
 * worker thread to post them. The worker reports back through the Handler using codes 200 or 444,
 * and the screen closes on success.
 */
package ssyx.longlive.yatilist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;
import ssyx.longlive.yatilist.models.TopicAnswer;
import ssyx.longlive.yatilist.models.TopicOptions;
import ssyx.longlive.yatilist.models.TopicQuestion;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.JsonHelper;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * The shown edit and new paths fill the same shared fields (question, answer, xuan_a to xuan_f,
 * option) on the UI thread before a worker thread reads them, so these must be set before
 * saveUserTopic or updateUserTopic is called.
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {
	public static final int PAGE_INDEX_XUANZE=0;
	public static final int PAGE_INDEX_PANDUAN =1;
	public static final int PAGE_INDEX_JIANDA =2;

	/**
	 * These are intent extra keys. isEditMode tests only whether EXTRA_KEY_EDITMODE is present, so
	 * its value is never read.
	 */
	public static String EXTRA_KEY_TID="extra_tid";
	public static String EXTRA_KEY_EDITMODE="extra_editmode";
	
	private String juan;
	private String sub;
	private String chars;
	private String type;
	private String pid;
	private String question;
	private String answer;
	private SharePreferenceUtil spUtil;
	private JSONArray option;
	
	/**
	 * The raw response body, written by the worker thread and read by the Handler after the 200
	 * message arrives. The message hand-off orders the write before the read.
	 */
	private String returnStr;
	private EditText editText1, editText2, editText3, editText4, editText5,
			editText6, editText7;
	/**
	 * The trimmed option texts are copied here by bulidDanXuanTopic or bulidDuoXuanTopic. The E
	 * and F fields are only set by the multi-choice builder, so in single-choice mode they keep
	 * whatever they held before.
	 */
	private String xuan_a, xuan_b, xuan_c, xuan_d, xuan_e, xuan_f;
	private CompoundButton checkBox1, checkBox2, checkBox3, checkBox4,
			checkBox5, checkBox6;
	
	private boolean isDuoXuan;
	private String qtype_desc;
	

	/**
	 * Created when the activity is constructed, so it runs on the main thread and can show toasts
	 * and finish the activity for the worker threads.
	 */
	Handler Handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// The body is expected to be a JSON object with "message" and "status" keys. The
				// message is always shown, but the screen closes only when status is the string
				// "200".
				JSONObject js = JSONObject.fromObject(returnStr);
				Toast(js.getString("message"));
				if (js.getString("status").equals("200")) {
					MySetActivity.this.finish();
				}
				break;
			// Code 444 is sent both for I/O failures and for bodies that contain "error". In both
			// cases the user sees the same fixed network-failure text, not the body.
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			case 999:
				Toast(msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The child order in the layout must match PAGE_INDEX_XUANZE=0, PAGE_INDEX_PANDUAN=1 and
	 * PAGE_INDEX_JIANDA=2, because showQuestionEditor selects children by these indexes.
	 */
	private ViewFlipper viewfillperpages=null;
	private String juanName=null;
	/**
	 * This is true for every type except multi-choice, including true/false and short answer. It
	 * decides which option layout is inflated, how many check boxes are bound, whether
	 * checkUserTopic validates anything, and whether e/f are posted.
	 */
	boolean singleChoicemode=false;
	
	private String tid=null;
	/**
	 * This is set only by loadTopic in edit mode and stays null in new mode. Every branch that
	 * reads it is guarded by isEditMode.
	 */
	private Tab_app_usertopic edituserTopic=null;
	/**
	 * 初始化后退按钮.
	 */
    private void initBackButton(){
    	try{
    		// AQuery binds the click by method name through reflection, so backClick must stay
    		// public, keep that exact name and take a single View.
    		AQuery  aq=new AQuery(this);
    		aq.id(R.id.title_back_btn).clicked(this,"backClick");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * This is the reflective target of the title back button. It calls onBackPressed and then also
     * calls finish.
     */
    public void backClick(View v){
		this.onBackPressed();
		this.finish();
	}
    
    /**
     * Only edit mode changes the title. In new mode the layout's own title text is left as it is.
     */
    public  void displayHeader(){
    	try{
			if(  isEditMode() ){
				 AQuery aqu=new AQuery(this);
				 aqu.id(R.id.title_name_textview).text("修改试题");
				 
			} 
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }
	
    
	/**
	 * The order matters: intent data or the stored record first, then views, then the option
	 * layout chosen from the question type, and finally the flipper page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_gong_xian_fen_lei);
			
			
			//read params
			Intent in=this.getIntent();
			// In edit mode all context fields come from the stored record, not the intent.
			if( isEditMode()){
				 loadTopic();
				 displayUserTopic();
			} else{
				// In new mode everything comes from the extras. A missing extra leaves its field
				// null and is posted as null later.
				juan = in.getStringExtra("juan");
				juanName= in.getStringExtra("juan_name");
				sub = in.getStringExtra("sub");
				chars = in.getStringExtra("chars");// 题目分类id
				type = in.getStringExtra("type");// 题目类型id
				pid = in.getStringExtra("pid");
				qtype_desc=in.getStringExtra("qtype_desc");
			}
			
			initBackButton();
			displayHeader();
			
			//初始化控件.
			viewfillperpages=(ViewFlipper) this.findViewById(R.id.viewflipper_qtype);
			

			editText1 = (EditText) findViewById(R.id.editText1);
			editText2 = (EditText) findViewById(R.id.editText2);
			editText3 = (EditText) findViewById(R.id.editText3);
			editText4 = (EditText) findViewById(R.id.editText4);
			editText5 = (EditText) findViewById(R.id.editText5);
			editText6 = (EditText) findViewById(R.id.editText6);
			editText7 = (EditText) findViewById(R.id.editText7);
			
			this.spUtil = new SharePreferenceUtil(this.getApplicationContext(), "user_info");// 获取用户信息缓存

			AQuery aq=new AQuery(this);
			if( this.isEditMode()){
				 // Edit mode decides from the stored numeric type. For example, a record whose
				 // qtype parses to QType.QTYPE_DUOXUAN reveals the E and F rows and uses the
				 // multi-choice layout.
				 if (Integer.valueOf( this.edituserTopic.getQtype()) == QType.QTYPE_DUOXUAN) {
						singleChoicemode = false;
						//  R.id.options_e_row  显示E,F选项;
						aq.id(R.id.options_e_row).visible();
						aq.id(R.id.options_f_row).visible();
					} else {
						singleChoicemode = true;
					}
				
			} else {
				// New mode decides from the description text passed by the caller, so only the
				// exact multi-choice label turns on the six-option layout.
				if("多选题".equalsIgnoreCase(qtype_desc)){
					singleChoicemode = false;
					aq.id(R.id.options_e_row).visible();
					aq.id(R.id.options_f_row).visible();
				} else {
					singleChoicemode = true;
				}
			}
			
			//加载题目选项部分的控件.
			ViewStub choiceStub=(ViewStub) this.findViewById(R.id.stub_options_area);
			// A ViewStub can be inflated only once, so the layout resource must be set before the
			// inflate call just below. After inflation the check boxes exist in the hierarchy and
			// can be found by id.
			if( singleChoicemode){
				// 加载单选题部分.
				choiceStub.setLayoutResource(R.layout.view_danxuan_part);	
			} else {
				// 加载多选题.
				choiceStub.setLayoutResource(R.layout.view_duoxuan_part);
				
			}
			//这一句指定显示.
			choiceStub.inflate();
			
			// 初始化题目选择部分的控件.
			if( singleChoicemode){
				// The single-choice layout binds only four boxes, so checkBox5 and checkBox6 stay
				// null in this mode.
				checkBox1 = (CompoundButton) findViewById(R.id.checkBox1);
				checkBox2 = (CompoundButton) findViewById(R.id.checkBox2);
				checkBox3 = (CompoundButton) findViewById(R.id.checkBox3);
				checkBox4 = (CompoundButton) findViewById(R.id.checkBox4);
			} else {
				checkBox1 = (CompoundButton) findViewById(R.id.checkBox1);
				checkBox2 = (CompoundButton) findViewById(R.id.checkBox2);
				checkBox3 = (CompoundButton) findViewById(R.id.checkBox3);
				checkBox4 = (CompoundButton) findViewById(R.id.checkBox4);
				checkBox5 = (CompoundButton) findViewById(R.id.checkBox5);
				checkBox6 = (CompoundButton) findViewById(R.id.checkBox6);
			}

			findViewById(R.id.button1).setOnClickListener(this);// 确定按钮
			// Filling the stored question here happens after the edit texts and option boxes have
			// been bound.
			if( this.isEditMode()){
				// 显示试题控件.
				displayUserTopic();
			}
			
			// This runs last so the flipper is switched after all its pages' views exist.
			showQuestionEditor();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
	//是否为修改模式.
	public  boolean isEditMode(){
		// Any value under the edit-mode key counts. openasEditUserTopic puts "true", but "false"
		// would also mean edit mode.
		boolean isedit=getIntent().hasExtra(EXTRA_KEY_EDITMODE);
		return isedit;
	}
	
	private void displayUserTopic(){
		
			try{
				// Question, answer and options are stored as JSON strings and parsed with
				// JsonHelper into model objects. The numeric type then decides which page's
				// controls get filled.
				int qtypecode=Integer.valueOf( this.edituserTopic.getQtype()); 
				
				TopicQuestion tq=JsonHelper.toObject( this.edituserTopic.getQuestion(), TopicQuestion.class);
				this.editText1.setText(tq.getText());
				 
				// For true/false, an answer text of "1" (case-insensitive) checks yes, and any
				// other text checks no.
				if( QType.QTYPE_PANDUAN==qtypecode){
					  TopicAnswer answer=JsonHelper.toObject( this.edituserTopic.getAnswer(),TopicAnswer.class);
					  RadioButton ryes=(RadioButton)this.findViewById(R.id.check_yes);
					  RadioButton rno=(RadioButton)this.findViewById(R.id.check_no);
					  if( "1".equalsIgnoreCase(answer.getText())){
						  ryes.setChecked(true);
					  } else{
						  rno.setChecked(true);
					  }
				}
				if(  QType.QTYPE_WENDA==qtypecode){
					  TopicAnswer answer=JsonHelper.toObject( this.edituserTopic.getAnswer(),TopicAnswer.class);
					  EditText jiandaDaAn=(EditText)this.findViewById(R.id.text_jiandandaan);
					  jiandaDaAn.setText(answer.getText());
				}
				// Choice questions fill each option box only when the parsed options hold that
				// letter, so missing E/F entries leave those boxes empty.
				if( QType.QTYPE_DUOXUAN==qtypecode || QType.QTYPE_DANXUAN ==qtypecode){
					 TopicOptions options=JsonHelper.toObject(this.edituserTopic.getOption(), TopicOptions.class);
					 TopicAnswer answer=JsonHelper.toObject( this.edituserTopic.getAnswer(),TopicAnswer.class);
					
					 if(options.getA()!=null){
				    	this.editText2.setText( options.getA().getText());
				     }
				     if(options.getB()!=null){
				    	this.editText3.setText(options.getB().getText());
				     }
				     if(options.getC()!=null){
				    	this.editText4.setText(options.getC().getText());
				     }
				     if(options.getD()!=null){
				    	this.editText5.setText(options.getD().getText());
				     }
				     
				     if(options.getE()!=null){
				    	this.editText6.setText(options.getE().getText());
				     }
				     if(options.getF()!=null){
				    	this.editText7.setText(options.getF().getText());
				     }
				 	
					 //解析答案,并赋值.
					 String choice=answer.getText().toLowerCase();
					 // Letters are matched by substring on the lowercased answer. For example,
					 // "ACd" becomes "acd" and checks boxes 1, 3 and 4, and order or repeats do
					 // not matter.
					 if ( choice.contains("a")){
						 this.checkBox1.setChecked(true);
					 }
					 if( choice.contains("b")){
						 this.checkBox2.setChecked(true);
					 }
					 if( choice.contains("c")){
						 this.checkBox3.setChecked(true);
					 }
					 if(choice.contains("d")){
						 this.checkBox4.setChecked(true);
					 }
					 if( 	choice.contains("e")){
						 this.checkBox5.setChecked(true);
					 }
					 if( choice.contains("f")){
						 this.checkBox6.setChecked(true);
					 }
				}
				
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		
	}
	
	public void loadTopic(){
		try{
			// The tid extra is joined straight into the where clause passed to findOne, for
			// example "tid=42".
			String tid=this.getIntent().getStringExtra(EXTRA_KEY_TID);
			Tab_app_usertopic_dao dao=new Tab_app_usertopic_dao();
			dao.openDefaultDatabase();
			// Every context field is copied from the record, so later posting sends the stored
			// values rather than intent extras.
			edituserTopic=(Tab_app_usertopic) dao.findOne("tid="+tid);
			juan=edituserTopic.getJuan_id();
			juanName=edituserTopic.getJuan_id();
			sub=edituserTopic.getSubject_id();
			chars=edituserTopic.getCharpter_id();
			type = edituserTopic.getQtype();
			pid = edituserTopic.getPid();
			// The description is derived from the numeric type, so qtype_desc has a value in edit
			// mode as well, even though edit-mode dispatch uses the number.
			qtype_desc =QType.getQtypeDescById(type);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 根据传入的题目类型,显示不同的编辑框.
	 * 
	 */
	public void showQuestionEditor()
	{
		try{
			// type must parse as an integer. If it is null or not numeric, parseInt throws, the
			// exception is printed, and the flipper stays on its first child, the choice page.
			if( QType.QTYPE_PANDUAN == Integer.parseInt(type) ){
				//显示判断题的编辑页.
				this.viewfillperpages.setDisplayedChild(PAGE_INDEX_PANDUAN);
			} else if(QType.QTYPE_WENDA==Integer.parseInt(type) ){
				//显示问答题的.
				this.viewfillperpages.setDisplayedChild(PAGE_INDEX_JIANDA);
			} else {
				//显示单选,多选题的
				this.viewfillperpages.setDisplayedChild( PAGE_INDEX_XUANZE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The activity starts only when ctx is an Activity, because startActivityForResult needs one.
	 * For any other context this method does nothing.
	 */
	public static void openasEditUserTopic(Context ctx,String tid){
		Intent in=new Intent();
		in.setClass(ctx, MySetActivity.class);
		in.putExtra(EXTRA_KEY_TID, tid);
		in.putExtra(EXTRA_KEY_EDITMODE, "true");
		// The result comes back to the opener under TabMySetActivity.REQ_CODE_EDIT_TOPIC.
		if( ctx instanceof Activity){
			Activity opener=(Activity)ctx;
			opener.startActivityForResult(in,TabMySetActivity.REQ_CODE_EDIT_TOPIC);
		}
	}
	
	/**
	 * 获得题目对象的JSON串.
	 * question:{
	 * "text":"请仔细阅读理解诗词进行填空。“春眠不觉晓，（处处）闻啼鸟。”这是唐代诗人孟浩然的《春晓》诗。"
	 * }
	 * @return
	 */
	private  String getQuestionJson(){
		// This wraps the question text in a one-key map under "text", matching the shape in the
		// doc comment. If serialization throws, it returns null.
		String qjson=null;
		try {
			Gson gs=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			Map<String,String>  questionJson= new HashedMap();
			questionJson.put("text", this.question);
			qjson= gs.toJson(questionJson);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return qjson;
	}
	
	/**
	 * Writes the built question as a row in the local user-topic table opened with
	 * PublicFinals.DB_SIXTY. Status starts at 0, and option is stored only if a choice builder
	 * created it. A failure is logged and toasted, not thrown.
	 */
	private void insertDB(){
		try{
		TableBase tb=new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ContentValues values=new ContentValues();
		values.put("cat_id", spUtil.getData("cat_id"));
		values.put("cat_id_2", spUtil.getData("cat_id2"));
		values.put("qtype", type);
		// option is null until a choice builder runs, so other question types store no option
		// column.
		if (option!=null){
			values.put("option", option.toString());// option 选项,json格式
		}
		values.put("question", this.getQuestionJson());//题目问题描述.
		values.put("answer", answer);// A BCD  
		values.put("status", 0);
		values.put("pid", pid);
		values.put("juan_id", this.editText1.getText().toString().trim());
		values.put("subject_id",this.sub);
		values.put("charpter_id", this.chars);// 题目分类id
		values.put("uid", spUtil.getData("user_uid"));
		tb.insert(values);
		tb.Release();
		}catch( Exception ex){
			LoggerUtils.logError("保存试题失败", ex);
			this.Toast("保存试题失败");
		}
		
	}
	
	/**
	 * Reads the four option texts into xuan_a to xuan_d and into option as "A:text" strings.
	 */
	public void  bulidDanXuanTopic(){
		 
		 xuan_a = editText2.getText().toString().trim();
		 xuan_b = editText3.getText().toString().trim();
		 xuan_c = editText4.getText().toString().trim();
		 xuan_d = editText5.getText().toString().trim();

			option = new JSONArray();
			// Each entry is the letter, a colon and the trimmed text, for example "B:Paris". Empty
			// options still produce "B:".
			option.add("A:" + editText2.getText().toString().trim());
			option.add("B:" + editText3.getText().toString().trim());
			option.add("C:" + editText4.getText().toString().trim());
			option.add("D:" + editText5.getText().toString().trim());

			// The answer is built from checked boxes in A to D order. For example, A and C checked
			// gives "AC", and nothing checked leaves "".
			answer = "";
			if (checkBox1.isChecked()) {
				answer = "A";
			}
			if (checkBox2.isChecked()) {
				answer += "B";
			}
			if (checkBox3.isChecked()) {
				answer += "C";
			}
			if (checkBox4.isChecked()) {
				answer += "D";
			}
		
	}
	
	
	/**
	 * This is the six-option variant of bulidDanXuanTopic. It fills xuan_a to xuan_f and six
	 * option entries.
	 */
	public void  bulidDuoXuanTopic(){
		xuan_a = editText2.getText().toString().trim();
		xuan_b = editText3.getText().toString().trim();
		xuan_c = editText4.getText().toString().trim();
		xuan_d = editText5.getText().toString().trim();
		xuan_e = editText6.getText().toString().trim();
		xuan_f = editText7.getText().toString().trim();
		
			option = new JSONArray();
			option.add("A:" + editText2.getText().toString().trim());
			option.add("B:" + editText3.getText().toString().trim());
			option.add("C:" + editText4.getText().toString().trim());
			option.add("D:" + editText5.getText().toString().trim());
			option.add("E:" + editText6.getText().toString().trim());
			option.add("F:" + editText7.getText().toString().trim());

			// The answer follows A to F order. For example, B, D and F checked gives "BDF".
			answer = "";
			if (checkBox1.isChecked()) {
				answer = "A";
			}
			if (checkBox2.isChecked()) {
				answer += "B";
			}
			if (checkBox3.isChecked()) {
				answer += "C";
			}
			if (checkBox4.isChecked()) {
				answer += "D";
			}
			if (checkBox5.isChecked()) {
				answer += "E";
			}
			if (checkBox6.isChecked()) {
				answer += "F";
			}
	}
	
	/**
	 * 根据题目分类,加载子控件的编辑器内容.
	 */
	private String createUserTopic() {
		 // The question text is read first because both posting paths send this.question.
		 this.question = editText1.getText().toString().trim();
		 
		 // Edit mode dispatches on the stored numeric type. New mode, below, matches the
		 // description labels from the intent.
		 if(this.isEditMode()){
			 int qtype=Integer.valueOf( this.edituserTopic.getQtype());
			 if( QType.QTYPE_DANXUAN ==qtype){
				 bulidDanXuanTopic();
			 }
			 if( QType.QTYPE_DUOXUAN ==qtype){
				 bulidDuoXuanTopic();
			 }
			 AQuery aq=new AQuery(this);
			 if( QType.QTYPE_PANDUAN == qtype ){
				 
				 RadioGroup rg= (RadioGroup) aq.id(R.id.radiogroup_panduan).getView();
				 
				 // Yes gives answer "1". Anything else, including no selection (-1), gives "0".
				 int checkedid= rg.getCheckedRadioButtonId();
				 if(  checkedid==R.id.check_yes){
					 this.answer="1";
				 } else{
					 this.answer="0";
				 }
			 }
			 if( QType.QTYPE_WENDA==qtype){
				 String  answerjianda=""+aq.id(R.id.text_jiandandaan).getText();
				 // An empty short answer shows a toast and returns before validation or posting,
				 // so nothing is sent.
				 if( StringUtils.isEmpty(answerjianda)){
					 this.Toast("简答题答案不能为空.");
					 return "";
				 } else{
					 this.answer=answerjianda;
				 }
			 }
			 
		 } else{
				// A description that matches none of the four labels leaves answer and the options
				// unchanged from earlier calls.
				if( "单选题".equalsIgnoreCase(this.qtype_desc)){
					bulidDanXuanTopic();
				}

				if( "多选题".equalsIgnoreCase(this.qtype_desc)){
					bulidDuoXuanTopic();
				}
				
				AQuery aq=new AQuery(this);
				 //判断题.
				if(  "判断题".equalsIgnoreCase(this.qtype_desc)){
					RadioGroup rg= (RadioGroup) aq.id(R.id.radiogroup_panduan).getView();
					 int checkedid= rg.getCheckedRadioButtonId();
					 if(  checkedid==R.id.check_yes){
						 this.answer="1";
					 } else{
						 this.answer="0";
					 }	
				}
				if(  "主观题".equalsIgnoreCase(this.qtype_desc)){
					 String  answerjianda=""+aq.id(R.id.text_jiandandaan).getText();
					 if( StringUtils.isEmpty(answerjianda)){
						 this.Toast("简答题答案不能为空.");
						 return "";
					 } else{
						 this.answer=answerjianda;
					 }
				}
				
				
		 }
			
		// checkUserTopic returns true when the input is bad, so posting happens only on a false
		// result. Edit mode updates and new mode creates.
		if( !checkUserTopic()){
			//判断操作类型.修改,还是新建.
			if( this.isEditMode()){
				updateUserTopic();
			} else {
				saveUserTopic();	
			}
			
		}

		// Every path returns an empty string, whether or not a request was started.
		return "";	
	}
	
	
	
	/**
	 * 客户端验证前端数据合法性.
	 * 检查逻辑,
	 * 1. 检查选项ABCD是都为空,保证是合法输入.
	 * @return
	 */
	public boolean checkUserTopic()
	{
		// Only multi-choice mode is validated, so in single-choice mode this always returns false.
		// Several toasts can show in one call, because each failed rule sets isbad without
		// stopping.
		boolean isbad=false;
		try{
			
			if( !this.singleChoicemode  ){  // 多选题检验
				if( 	 StringUtils.isEmpty(xuan_a) 
						|| StringUtils.isEmpty(xuan_b)
						|| StringUtils.isEmpty(xuan_c) 
						|| StringUtils.isEmpty(xuan_d) ) {
					Toast("选项A,B,C,D不能为空");
					isbad=true;
				}
				// F filled while E is empty is rejected. For example, options A to D plus F only
				// fail here.
				if(   StringUtils.isNotEmpty(xuan_f) && StringUtils.isEmpty(xuan_e) ){
					Toast("选项E不能为空");
					isbad=true;
				}
				// A chosen E or F must have text. For example, answer "AE" with an empty E option
				// is rejected.
				if( answer.toLowerCase().contains("e")    ){
					//选了E,但是e选项为空.
					if(   StringUtils.isEmpty(xuan_e) ){
						Toast("选项E不能为空");
						isbad=true;
					}
				}
				if(  answer.toLowerCase().contains("f")   ){
					if(   StringUtils.isEmpty(xuan_f) ){
						Toast("选项F不能为空");
						isbad=true;
					}
				}
				
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return isbad;
	}

	/**
	 * 单选题要求只能一个答案,而让用户制定多个答案了.
	 * @return
	 */
	private boolean getDa_an() {
		boolean flag = false;
		// Counts answer letters. Type 2 needs at least two letters and any other type needs
		// exactly one. For example, "AC" returns true for type 2, while for type 1 it shows the
		// count toast and returns false.
		if (Integer.parseInt(this.type) == 2) {
			if (answer.length() == 0) {
				Toast("请选择正确答案");
			} else if (answer.length() == 1) {
				Toast("答案数量错误：多选题答案应有多个选项组成。");
			} else if (answer.length() > 1) {
				flag = true;
			}
		} else {
			if (answer.length() == 0) {
				Toast("请选择正确答案");
			} else if (answer.length() > 1) {
				Toast("答案数量错误：单选题答案只能有一个选项组成。");
			} else if (answer.length() == 1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 网络保存试题.
	 */
	private void saveUserTopic() {
		// The request runs on a new thread because it does network I/O. The result comes back only
		// through sendMessage.
		Http h = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("cat_id", spUtil
							.getData("cat_id")));
					urlParameters.add(new BasicNameValuePair("cat_id_2", spUtil
							.getData("cat_id2")));
					// pid，预备电子卷id
					urlParameters.add(new BasicNameValuePair("pid", pid));
					// juan_id
					urlParameters.add(new BasicNameValuePair("juan_id", juan));
					// subject_id学科id
					urlParameters.add(new BasicNameValuePair("subject_id", sub));
					// charpter_id题目分类id
					urlParameters.add(new BasicNameValuePair("charpter_id", chars));
					
					// qtype_desc题目类型描述
					urlParameters.add(new BasicNameValuePair("qtype_desc",qtype_desc));
					
					// question题干
					urlParameters.add(new BasicNameValuePair("question", question));
					// qtype题目类型
					urlParameters.add(new BasicNameValuePair("qtype", type));
					// answer题干答案
					urlParameters.add(new BasicNameValuePair("answer", answer));
					// Single-choice mode posts only a to d. Multi-choice mode also posts e and f,
					// which may be empty strings.
					if (singleChoicemode) {
						// a选项
						urlParameters.add(new BasicNameValuePair("a", xuan_a));
						// b选项
						urlParameters.add(new BasicNameValuePair("b", xuan_b));
						// c选项
						urlParameters.add(new BasicNameValuePair("c", xuan_c));
						// d选项
						urlParameters.add(new BasicNameValuePair("d", xuan_d));
					} else {
						// a选项
						urlParameters.add(new BasicNameValuePair("a", xuan_a));
						// b选项
						urlParameters.add(new BasicNameValuePair("b", xuan_b));
						// c选项
						urlParameters.add(new BasicNameValuePair("c", xuan_c));
						// d选项
						urlParameters.add(new BasicNameValuePair("d", xuan_d));
						// e选项
						urlParameters.add(new BasicNameValuePair("e", xuan_e));
						// f选项
						urlParameters.add(new BasicNameValuePair("f", xuan_f));
					}
					
					// The user token from preferences is added to the URL as a query parameter,
					// not sent in the form body.
					String tokenParam="?token="+spUtil.getData("user_token");
					returnStr = h.doPost("https://api.example/app/create/addQuestion"+tokenParam, urlParameters);
					// Any body containing the substring "error" counts as failure, even inside a
					// longer message. Every other body goes to the Handler as 200 and is parsed as
					// JSON there.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}
	
	/**
	 * This posts the same fields as saveUserTopic, to the same address. The difference is the tid
	 * of the edited record, which edituserTopic must hold.
	 */
	private void updateUserTopic() {
		Http h = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("cat_id", spUtil
							.getData("cat_id")));
					urlParameters.add(new BasicNameValuePair("cat_id_2", spUtil
							.getData("cat_id2")));
					// pid，预备电子卷id
					urlParameters.add(new BasicNameValuePair("pid", pid));
					// juan_id
					urlParameters.add(new BasicNameValuePair("juan_id", juan));
					// subject_id学科id
					urlParameters.add(new BasicNameValuePair("subject_id", sub));
					// charpter_id题目分类id
					urlParameters.add(new BasicNameValuePair("charpter_id", chars));
					// qtype_desc题目类型描述
					urlParameters.add(new BasicNameValuePair("qtype_desc",qtype_desc));
					
					// question题干
					urlParameters.add(new BasicNameValuePair("question", question));
					// qtype题目类型
					urlParameters.add(new BasicNameValuePair("qtype", type));
					// answer题干答案
					urlParameters.add(new BasicNameValuePair("answer", answer));
					if (singleChoicemode) {
						// a选项
						urlParameters.add(new BasicNameValuePair("a", xuan_a));
						// b选项
						urlParameters.add(new BasicNameValuePair("b", xuan_b));
						// c选项
						urlParameters.add(new BasicNameValuePair("c", xuan_c));
						// d选项
						urlParameters.add(new BasicNameValuePair("d", xuan_d));
					} else {
						// a选项
						urlParameters.add(new BasicNameValuePair("a", xuan_a));
						// b选项
						urlParameters.add(new BasicNameValuePair("b", xuan_b));
						// c选项
						urlParameters.add(new BasicNameValuePair("c", xuan_c));
						// d选项
						urlParameters.add(new BasicNameValuePair("d", xuan_d));
						// e选项
						urlParameters.add(new BasicNameValuePair("e", xuan_e));
						// f选项
						urlParameters.add(new BasicNameValuePair("f", xuan_f));
					}
					//做修改. 传TID参数.
					urlParameters.add(new BasicNameValuePair("tid", MySetActivity.this.edituserTopic.getTid()));
					
					// The request is posted with the token in the URL, and the same "error"
					// substring test decides 444 versus 200.
					String tokenParam="?token="+spUtil.getData("user_token");
					returnStr = h.doPost("https://api.example/app/create/addQuestion"+tokenParam, urlParameters);
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}

	/**
	 * The obj string is stored for the Handler, but the 200 case ignores it and reads returnStr
	 * instead.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Shows a short toast centered on screen using the application context, so it still works when
	 * called from the Handler.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is handled. Any other view id falls through to the default case.
		switch (v.getId()) {
		case R.id.button1:// 确定
			NetworkState ns = new NetworkState();
			// Connectivity is checked before anything else. When offline, nothing is read from the
			// inputs and no request starts.
			if (ns.isNetworkConnected(getApplicationContext())) {
				createUserTopic();
			} else {
				Toast("保存失败：没有连接互联网。请连接WIFI,或者打开数据连接。");
			}
			break;
		default:
			break;
		}
	}
}
