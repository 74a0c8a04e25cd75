/*
 * Composes three parts, rec, topic and course, each its own bean type, with getters and setters;
 * toString nests each part's own toString.
 */
package ssyx.longlive.yatilist.models;

public class New_VIP_Center_Bean {
  private New_Vip_Recommend_Bean rec;
  private New_VIP_Topic_Bean topic;
  private New_VIP_Course_Bean course;

  /**
   * A missing part prints as null, for example topic=null, rather than throwing.
   */
  @Override
  public String toString() {
	return "New_VIP_Center_Bean{" + "rec=" + rec + ", topic=" + topic
		+ ", course=" + course + '}';
  }

  public New_Vip_Recommend_Bean getRec() {
	return rec;
  }

  public void setRec(New_Vip_Recommend_Bean rec) {
	this.rec = rec;
  }

  public New_VIP_Topic_Bean getTopic() {
	return topic;
  }

  public void setTopic(New_VIP_Topic_Bean topic) {
	this.topic = topic;
  }

  public New_VIP_Course_Bean getCourse() {
	return course;
  }

  public void setCourse(New_VIP_Course_Bean course) {
	this.course = course;
  }
}
