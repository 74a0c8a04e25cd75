/*
 * Shows a two-question planning survey fetched from the server and posts the chosen answers.
 * onCreate requests the questions with request id 1. onResponse then parses the title, two choice
 * texts for the first question, and three tag texts and six icon URLs for the second; initViewData
 * fills the views with the first option of each preselected. Tag clicks go through initTagView,
 * which records the chosen tag in post_Two and swaps in the highlighted icon variant. Next runs
 * postAnswer with request id 2, and a 200 answer stores a flag in preferences and opens the option
 * screen; status 8918 on either request shows the offline dialog.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class Learning_Plan_Guide_Investigation_Activity extends Base_Activity implements Http_CallBack, View.OnClickListener {
    private RelativeLayout rl_Title_Back;

    private TextView tv_Investigation_Title, tv_question_one, tv_question_two, tv_Compolete;
    /**
     * The two choices of the first question; their labels come from text_one and text_two.
     */
    private RadioButton radio_One, radio_Two;
    /**
     * The three tags of the second question, each clickable and showing a plain or highlighted
     * icon.
     */
    private ImageView img_TagOne, img_TagTwo, img_TagThree;

    /**
     * Preferences file "user_info", read for the token and category keys and written after a
     * successful submit.
     */
    private SharePreferenceUtil spUtil;

    /**
     * Filled from the id-1 response; each icon has a plain and a _1 variant, and the _1 variant
     * marks the selected tag.
     */
    private String investigation_title, text_one, text_two, question_one, question_two, tag_one, tag_two, tag_three, icon1, icon1_1, icon2, icon2_1, icon3, icon3_1;
    /**
     * The answers to send: post_One is a first-question choice text, post_Two a tag text; both
     * stay null until the questions load.
     */
    private String post_One, post_Two;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_guide_investigation);
        spUtil = new SharePreferenceUtil(this, "user_info");
        initView();
        getData();
    }

    /**
     * Request id 1 routes the answer to the question-parsing branch of onResponse.
     */
    private void getData() {
        String url = PublicFinals.WEB_IP + "plan/getPlanAsk";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, url, true, 1);
    }

    private void initView() {
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);

        tv_Investigation_Title = (TextView) findViewById(R.id.tv_learning_investigation_title);
        tv_question_one = (TextView) findViewById(R.id.tv_learning_investigation_question1);
        tv_question_two = (TextView) findViewById(R.id.tv_learning_investigation_question2);
        radio_One = (RadioButton) findViewById(R.id.radio_btn_learning_one);
        radio_Two = (RadioButton) findViewById(R.id.radio_btn_learning_two);
        tv_Compolete = (TextView) findViewById(R.id.tv_learning_investigation_next);
        tv_Compolete.setOnClickListener(this);

        img_TagOne = (ImageView) findViewById(R.id.img_learning_investigation_tag1);
        img_TagTwo = (ImageView) findViewById(R.id.img_learning_investigation_tag2);
        img_TagThree = (ImageView) findViewById(R.id.img_learning_investigation_tag3);
        img_TagOne.setOnClickListener(this);
        img_TagTwo.setOnClickListener(this);
        img_TagThree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tag image picks its answer, Next submits, and back closes the screen without
        // sending anything.
        switch (v.getId()) {
            case R.id.img_learning_investigation_tag1:
                initTagView(1);
                break;

            case R.id.img_learning_investigation_tag2:
                initTagView(2);
                break;

            case R.id.img_learning_investigation_tag3:
                initTagView(3);
                break;

            case R.id.tv_learning_investigation_next:
                postAnswer();
                break;

            case R.id.title_rl_left_back_white:
                finish();
                break;
        }
    }

    /**
     * If neither radio button is checked, post_One keeps its previous value, by default text_one
     * from initViewData. Nothing is sent until both values are set, and both are URL-encoded.
     */
    private void postAnswer() {
        // A radio button the user has checked overrides the default from initViewData.
        if (radio_One.isChecked()) {
            post_One = text_one;
        } else if (radio_Two.isChecked()) {
            post_One = text_two;
        }
        // Both are null until the questions load, so pressing Next early does nothing.
        if (post_One == null || post_Two == null) {
            return;
        }

        String url = PublicFinals.WEB_IP + "plan/setPlanAsk?ask1=" + Uri.encode(post_One) + "&ask2=" + Uri.encode(post_Two);
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        // Request id 2 sends the answer to the submit branch of onResponse.
        http_request_utils.executeInstantResponse(this, this, url, true, 2);
    }

    /**
     * Exactly one of the three images shows its _1 icon, the clicked one, while the other two
     * revert to their plain icons; e.g. click 2 binds icon1, icon2_1 and icon3 and sets post_Two
     * to tag_two. Values other than 1 to 3 change nothing. Before the questions load, the tag and
     * icon fields are null, so post_Two stays null.
     */
    private void initTagView(int click) {
        if (click == 1) {
            post_Two = tag_one;
            x.image().bind(img_TagOne, icon1_1, PublicMethod.initUtilsImage());
            x.image().bind(img_TagTwo, icon2, PublicMethod.initUtilsImage());
            x.image().bind(img_TagThree, icon3, PublicMethod.initUtilsImage());
        } else if (click == 2) {
            post_Two = tag_two;
            x.image().bind(img_TagOne, icon1, PublicMethod.initUtilsImage());
            x.image().bind(img_TagTwo, icon2_1, PublicMethod.initUtilsImage());
            x.image().bind(img_TagThree, icon3, PublicMethod.initUtilsImage());
        } else if (click == 3) {
            post_Two = tag_three;
            x.image().bind(img_TagOne, icon1, PublicMethod.initUtilsImage());
            x.image().bind(img_TagTwo, icon2, PublicMethod.initUtilsImage());
            x.image().bind(img_TagThree, icon3_1, PublicMethod.initUtilsImage());
        }
    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onResponse(String response, int which_response) {

        // which_response tells the two requests apart: 1 is the question fetch, 2 is the submit.
        if (which_response == 1) {
            try {
                JSONObject jobg = new JSONObject(response);
                int code = jobg.getInt("status");
                if (code == 200) {
                    JSONObject jobData = jobg.getJSONObject("data");
                    // getString and getJSONObject throw JSONException for a missing key, so any
                    // absent field skips initViewData; the views stay empty and post_One stays
                    // null, which blocks postAnswer.
                    investigation_title = jobData.getString("title");
                    JSONObject ask1 = jobData.getJSONObject("ask1");
                    JSONObject ask2 = jobData.getJSONObject("ask2");

                    question_one = ask1.getString("question");
                    text_one = ask1.getString("a");
                    text_two = ask1.getString("b");

                    question_two = ask2.getString("question");
                    tag_one = ask2.getString("a");
                    tag_two = ask2.getString("b");
                    tag_three = ask2.getString("c");
                    icon1 = ask2.getString("icon1");
                    icon1_1 = ask2.getString("icon1_1");
                    icon2 = ask2.getString("icon2");
                    icon2_1 = ask2.getString("icon2_1");
                    icon3 = ask2.getString("icon3");
                    icon3_1 = ask2.getString("icon3_1");
                    initViewData();
                } else if (code == 500) {

                } else if (code == 8918) {
                    // Status 500 on the fetch does nothing, while 8918 shows the offline dialog
                    // and leaves the survey unloaded.
                    PublicMethod.showOffLineDialog(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (which_response == 2) {
            try {
                JSONObject jobg = new JSONObject(response);
                int code = jobg.getInt("status");
                if (code == 200) {
                    // Stores 1 under a key joined from the learning_plan_investigation prefix and
                    // values read from the same preferences, so the flag is tied to the stored
                    // token and category values.
                    spUtil.addIntData(spUtil.learning_plan_investigation + spUtil.getData("user_token") + spUtil.getData(spUtil.getData("cat_id")) + spUtil.getData("cat_id2"), 1);

                    Intent intent = new Intent();
                    intent.setClass(this, Learning_Plan_Option_Activity.class);
                    startActivity(intent);
                    // The flag is written before the option screen opens, and finish removes this
                    // screen so back does not return to the survey.
                    finish();
                } else if (code == 500) {

                } else if (code == 8918) {
                    // As with the fetch, a 500 on submit is silent and 8918 shows the offline
                    // dialog; the answers stay set, so Next can be pressed again.
                    PublicMethod.showOffLineDialog(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preselects the first choice of each question so that postAnswer can send even if the user
     * changes nothing; the first tag image shows its _1 variant to match post_Two being tag_one.
     */
    private void initViewData() {
        post_One = text_one;
        post_Two = tag_one;
        tv_Investigation_Title.setText(investigation_title);
        tv_question_one.setText(question_one);
        tv_question_two.setText(question_two);

        radio_One.setText(text_one);
        radio_Two.setText(text_two);

        x.image().bind(img_TagOne, icon1_1, PublicMethod.initUtilsImage());
        x.image().bind(img_TagTwo, icon2, PublicMethod.initUtilsImage());
        x.image().bind(img_TagThree, icon3, PublicMethod.initUtilsImage());
    }

    /**
     * Errors, cancels, cached and finished callbacks are ignored, so a failed request leaves the
     * screen as it was and shows no message.
     */
    @Override
    public void onError(String error, int which_response) {

    }

    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {

    }
}
