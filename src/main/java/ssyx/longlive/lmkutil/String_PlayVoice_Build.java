/*
 * Builds the single text that is read aloud for one question in a list. Segments are appended in a
 * fixed order: material, question type, question, options A to H, reference answer, then
 * statistics. Each segment is added only when its field is non-empty. An image field never
 * contributes its URL; it only adds a spoken "as shown in the figure" phrase. The result always
 * begins with the "please listen" prompt.
 */
package ssyx.longlive.lmkutil;

import android.text.TextUtils;

import org.apache.commons.lang.StringUtils;

import java.util.List;

import ssyx.longlive.yatilist.models.YaTi_List;

public class String_PlayVoice_Build {


private   List<YaTi_List> list_Yati;
    /**
     * The method has a return type, so it is an ordinary method called on an instance, not a
     * constructor. position must be a valid index into adapter_List, and the item's getQtype must
     * be non-null, because equals is called on it further down.
     */
    public  String String_PlayVoice_Build(List<YaTi_List> adapter_List, final int position) {
        String str_Speack_Text = "请听题：";

        // Material text and a material image are checked independently. An item with both gets the
        // material-question phrase twice, once before the text and once before the figure phrase.
        if (StringUtils.isNotEmpty(adapter_List.get(position).getMaterial())) {
            str_Speack_Text = str_Speack_Text + "材料题，材料文本：" + adapter_List.get(position).getMaterial() ;
        }
        if (StringUtils.isNotEmpty(adapter_List.get(position).getMaterial_img_url())) {
            str_Speack_Text = str_Speack_Text + "材料题，如图所示：";
        }
        if (StringUtils.isNotEmpty(adapter_List.get(position).getQtype_desc())) {
            str_Speack_Text = str_Speack_Text + "本题为：" +adapter_List.get(position).getQtype_desc();
        }
        if (StringUtils.isNotEmpty(adapter_List.get(position).getQuestion())) {
            str_Speack_Text = str_Speack_Text + "：题目：" +  adapter_List.get(position).getQuestion() ;
        }
        if (StringUtils.isNotEmpty(adapter_List.get(position).getQuestion_img_url())) {
            str_Speack_Text = str_Speack_Text + "题目，如图所示：" ;
        }
        // An option is announced if it has text or an image or both. For example, text "3" with no
        // image gives ":选项A,3", an image alone gives ":选项A,如图所示：", and both give ":选项A,3,如图所示：".
        // The same pattern repeats for B through H, and an option with neither field is skipped
        // entirely.
        if (StringUtils.isNotEmpty(adapter_List.get(position).getA()) || StringUtils.isNotEmpty(adapter_List.get(position).getA_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项A";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getA())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getA();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getA_img_url())) {
                str_Speack_Text = str_Speack_Text +",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getB()) || StringUtils.isNotEmpty(adapter_List.get(position).getB_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项B";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getB())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getB();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getB_img_url())) {
                str_Speack_Text = str_Speack_Text +",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getC()) || StringUtils.isNotEmpty(adapter_List.get(position).getC_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项C";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getC())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getC();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getC_img_url())) {
                str_Speack_Text = str_Speack_Text +",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getD()) || StringUtils.isNotEmpty(adapter_List.get(position).getD_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项D";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getD())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getD();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getD_img_url())) {
                str_Speack_Text = str_Speack_Text + ",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getE()) || StringUtils.isNotEmpty(adapter_List.get(position).getE_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项E";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getE())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getE();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getE_img_url())) {
                str_Speack_Text = str_Speack_Text +",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getF()) || StringUtils.isNotEmpty(adapter_List.get(position).getF_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项F";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getF())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getF();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getF_img_url())) {
                str_Speack_Text = str_Speack_Text + ",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getG()) || StringUtils.isNotEmpty(adapter_List.get(position).getG_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项G";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getG())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getG();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getG_img_url())) {
                str_Speack_Text = str_Speack_Text +",如图所示：";
            }
        }

        if (StringUtils.isNotEmpty(adapter_List.get(position).getH()) || StringUtils.isNotEmpty(adapter_List.get(position).getH_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项H";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getH())) {
                str_Speack_Text = str_Speack_Text + ","+adapter_List.get(position).getH();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getH_img_url())) {
                str_Speack_Text = str_Speack_Text +",如图所示：";
            }
        }

        // For qtype "5", "参考答案" is added with no leading colon, then the answer text, then the
        // figure phrase if there is an image. ":无" is appended only when the text is empty and an
        // image exists. Worked case: no text plus an image gives "参考答案:如图所示:无". With no text and
        // no image, only "参考答案" is added.
        if (adapter_List.get(position).getQtype().equals("5")) {
            str_Speack_Text = str_Speack_Text + "参考答案" ;
            if(StringUtils.isNotEmpty(adapter_List.get(position).getAnswer())){
                str_Speack_Text = str_Speack_Text + ":"+adapter_List.get(position).getAnswer();
            }
            if (StringUtils.isNotEmpty(adapter_List.get(position).getAnswer_img_url())) {
                str_Speack_Text = str_Speack_Text + ":如图所示" ;
            }
            if(StringUtils.isEmpty(adapter_List.get(position).getAnswer())&&StringUtils.isNotEmpty(adapter_List.get(position).getAnswer_img_url())){
                str_Speack_Text = str_Speack_Text + ":无";
            }
        } else {
            // For any other qtype, the answer is never left blank. Answer "B" gives ":参考答案:B", and
            // an empty answer gives ":参考答案:无".
            str_Speack_Text = str_Speack_Text + ":参考答案";
            if (StringUtils.isNotEmpty(adapter_List.get(position).getAnswer())) {
                str_Speack_Text = str_Speack_Text + ":"+adapter_List.get(position).getAnswer();
            }else {
                str_Speack_Text = str_Speack_Text + ":无";
            }
        }
        // For any qtype other than "5", an answer image is announced after the answer text.
        if (!adapter_List.get(position).getQtype().equals("5") && StringUtils.isNotEmpty(adapter_List.get(position).getAnswer_img_url())) {
            str_Speack_Text = str_Speack_Text + ":如图所示" ;
        }
        // Statistics come last, after the answer and any answer-figure phrase.
        if (StringUtils.isNotEmpty(adapter_List.get(position).getStatistics())) {
            str_Speack_Text = str_Speack_Text + "：统计" + adapter_List.get(position).getStatistics() ;
        }

        if (TextUtils.isEmpty(str_Speack_Text)) {
            str_Speack_Text = "可读内容为空";
        }
        return str_Speack_Text;
    }

}
