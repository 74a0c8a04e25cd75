/*
 * Holds ids and names at three levels (subject, chapter and section) plus a cnt value, all as text
 * with plain accessors. Its fields and toString layout match MyWrong_Child_Modle. The two are
 * unrelated types, so one cannot be assigned to the other, and a change to one class does not
 * reach the other.
 */
package ssyx.longlive.yatilist.models;

public class MyWrong_Charpter_Modle {
	private String subject_id;
	private String charpter_id;
	private String section_id;
	/**
	 * Text, so summing counts needs a parse, and Integer.parseInt throws NumberFormatException on
	 * null or non-numeric text.
	 */
	private String cnt;
    private String subject_name ;
    private String charpter_name ;

    private String section_name ;


    /**
     * Prints the three ids, then cnt, then the three names in a fixed order; a null field shows as
     * 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "MyWrong_Charpter_Modle{" +
                "subject_id='" + subject_id + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", cnt='" + cnt + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", section_name='" + section_name + '\'' +
                '}';
    }

    /**
     * Each id has a matching name field, but nothing checks that subject_id and subject_name
     * describe the same subject.
     */
    public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}


	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getCharpter_name() {
		return charpter_name;
	}

	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public String getSection_name() {
		return section_name;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}


}
