package ssyx.longlive.yatilist.models;

/**
 * 课程点评（课程详情页只持有这个列表）
 */
public class Lecture_Comment_Modle {
}
