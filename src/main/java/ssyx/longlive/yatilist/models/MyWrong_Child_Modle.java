/*
 * Holds one entry of MyWrong.list: subject, chapter and section ids with their names, and a cnt,
 * all kept as Strings behind plain getters and setters. Its fields mirror MyWrong_Charpter_Modle
 * one for one, yet no shared type links the two, so code written for one will not accept the
 * other.
 */
package ssyx.longlive.yatilist.models;

public class MyWrong_Child_Modle {
	private String subject_id;
	private String charpter_id;
	private String section_id;
	/**
	 * Text rather than a number; a caller must parse it before doing arithmetic, and null or
	 * non-numeric text makes Integer.parseInt throw.
	 */
	private String cnt;
    private String subject_name ;
    private String charpter_name ;

    private String section_name ;


    /**
     * Since MyWrong.toString concatenates its list, this text is what appears for each child
     * inside that line.
     */
    @Override
    public String toString() {
        return "MyWrong_Child_Modle{" +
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
     * Returns the stored id as given, or null if setSubject_id was never called.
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
