/*
 * Carries the chosen position and paper context to the answer page; callers write the public
 * fields directly, and because it implements Serializable with a fixed serialVersionUID of 1, the
 * whole object can be put into a Bundle.
 */
package ssyx.longlive.yatilist.entity;

import java.io.Serializable;

/**
 * 打开做题页时选中的位置：所在缓存的大小和下标，以及试卷、题型、科目、年份（随 Bundle 传给做题页）。
 */
public class SelectTopicModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int select_ada_index;
	public int select_ada_size;
	public String select_juan;
	public String select_juan_id;
	public String select_qtype;
	public String select_qtype_desc;
	public String select_subject_id;
	public String select_year;
}
