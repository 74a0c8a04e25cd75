package ssyx.longlive.yatilist.models;

import java.util.List;

/**
 * Models the data object of the response sampled above. status and message sit outside data and
 * have no field here, so a parser must be pointed at data.
 */
public class Secret_Exam_Modle {
    /*
     {
  "status": 101,
  "message": "获取数据成功",
  "data": {
    "display": "0",
    "hasPurchased": "1",
    "new_display": "1",
    "btn_txt": "我在了解一下",
    "tip_e": "第二种情况  雅思  托福组合拳",
    "tip_d": "第二种情况  并没有任何关系",
    "tip_c": "第一种情况  三轮押题冲刺  七天搞定雅思  ",
    "tip_b": "第一种情况  关系决定产品质量。",
    "list": [
      {
        "new_display": "0",
        "hasPurchased": "1",
        "tip_b": "第一种情况  关系决定产品质量。",
        "tip_c": "第一种情况  三轮押题冲刺  七天搞定雅思  ",
        "tip_d": "第二种情况  并没有任何关系",
        "tip_f": "辅导为王。",
        "tip_e": "第二种情况  雅思  托福组合拳",
        "btn_txt": "我在了解一下",
        "title": "秘密考试已经开始调查，大家加油",
        "desc": "你\"发现\"这些内容很有可能出现在考试！",
        "tip": "辅助你完美通过考试，成就你的明天",
        "display": "0",
        "module_id": "6"
      },
      {
        "new_display": "0",
        "hasPurchased": "1",
        "tip_b": "该弹窗需要好好研读几遍，这样才能平复刚激动的心情，丝毫不淡定的回复那位问考试的朋友。话不多说大家开始研究这份”考试情报”。",
        "tip_c": "第一个字就让大家怀疑了其中的真实性，话不多说开始提示大家保密，内容为对雅思、托福组合拳，给出一个行动纲领，辅导为王。",
        "tip_d": "据悉，这名表哥身边的人即将要参加一场雅思与托福的考试，这位朋友心细，在问相关资料的时候，不自觉地套出了这场考试似乎有“水分”。",
        "tip_f": "为了保密，传销式发送这份”考试情报”通知……",
        "tip_e": "为了通过考试，全力配合练习。",
        "btn_txt": "我在了解一下",
        "title": "秘密考试已经开始，但是你不知道。",
        "desc": "为了不让大家污了清气，先放这个搞笑错字热热身。如果喜欢泡面文化的不要找我。",
        "tip": "",
        "display": "0",
        "module_id": "114"
      }
    ]
  }
}
     */

    private String display;
    /**
     * The top-level flags can differ from each entry's own. In the sample, new_display is "1" here
     * but "0" in each list entry.
     */
    private String hasPurchased;
    private String new_display;
    private String btn_txt;
    private String tip_e;
    private String tip_d;
    private String tip_c;
    private String tip_b;
    /**
     * Holds one Secret_Exam_List per module, told apart by module_id ("6" and "114" in the
     * sample). It stays null if the response omits it.
     */
    private List<Secret_Exam_List> list;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getHasPurchased() {
        return hasPurchased;
    }

    public void setHasPurchased(String hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    public String getNew_display() {
        return new_display;
    }

    public void setNew_display(String new_display) {
        this.new_display = new_display;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getTip_e() {
        return tip_e;
    }

    public void setTip_e(String tip_e) {
        this.tip_e = tip_e;
    }

    public String getTip_d() {
        return tip_d;
    }

    public void setTip_d(String tip_d) {
        this.tip_d = tip_d;
    }

    public String getTip_c() {
        return tip_c;
    }

    public void setTip_c(String tip_c) {
        this.tip_c = tip_c;
    }

    public String getTip_b() {
        return tip_b;
    }

    public void setTip_b(String tip_b) {
        this.tip_b = tip_b;
    }

    public List<Secret_Exam_List> getList() {
        return list;
    }

    public void setList(List<Secret_Exam_List> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The whole list is included through each entry's own toString, so the output grows with
        // the list.
        return "Secret_Exam_Modle{" +
                "display='" + display + '\'' +
                ", hasPurchased='" + hasPurchased + '\'' +
                ", new_display='" + new_display + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", tip_e='" + tip_e + '\'' +
                ", tip_d='" + tip_d + '\'' +
                ", tip_c='" + tip_c + '\'' +
                ", tip_b='" + tip_b + '\'' +
                ", list=" + list +
                '}';
    }
}
