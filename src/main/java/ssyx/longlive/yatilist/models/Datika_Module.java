/*
 * Holds one chapter's summary row for the area above an answer card: counts, scores, accuracy,
 * question type and rate, all as strings. Nothing is computed here, and rate and accuracy are
 * stored as delivered, so the class never checks that they agree with num_right and num_answer.
 * Most accessors are final; those for qtype and rate are not.
 */
package ssyx.longlive.yatilist.models;

/**
 * 上方数据
 * 
 */
public class Datika_Module {

	private String charpter_id;
	/**
	 * rnum, total, num_answer and num_right hold numeric text. Callers must parse them before
	 * arithmetic, and a null or non-numeric value fails the parse.
	 */
	private String rnum;
	private String total;
	private String charpter_name;
	private String num_answer;
	private String num_right;
	/**
	 * full_score, answer_score and score are three separate strings, and this class enforces no
	 * relation between them.
	 */
	private String full_score;
	private String answer_score;
	private String score;
	private String accuracy;
	private String qtype;
	private String rate;// 正确率

	public final String getCharpter_id() {
		return charpter_id;
	}

	public final void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public final String getRnum() {
		return rnum;
	}

	public final void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	public final String getCharpter_name() {
		return charpter_name;
	}

	public final void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public final String getNum_answer() {
		return num_answer;
	}

	public final void setNum_answer(String num_answer) {
		this.num_answer = num_answer;
	}

	public final String getNum_right() {
		return num_right;
	}

	public final void setNum_right(String num_right) {
		this.num_right = num_right;
	}

	public final String getFull_score() {
		return full_score;
	}

	public final void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public final String getAnswer_score() {
		return answer_score;
	}

	public final void setAnswer_score(String answer_score) {
		this.answer_score = answer_score;
	}

	public final String getScore() {
		return score;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final String getAccuracy() {
		return accuracy;
	}

	public final void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getQtype() {
		return qtype;
	}

	public void setQtype(String qtype) {
		this.qtype = qtype;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	@Override
	public String toString() {
		// Uses a bracket format that lists all twelve fields, so its output shape differs from the
		// brace style of the sibling models.
		return "Datika_Module [charpter_id=" + charpter_id + ", rnum=" + rnum
				+ ", total=" + total + ", charpter_name=" + charpter_name
				+ ", num_answer=" + num_answer + ", num_right=" + num_right
				+ ", full_score=" + full_score + ", answer_score="
				+ answer_score + ", score=" + score + ", accuracy=" + accuracy + ", qtype=" + qtype + ", rate=" + rate + "]";
	}

}
