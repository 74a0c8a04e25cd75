/*
 * Same three String fields as LoginOpt_Module, but every accessor is final, so a subclass can add
 * members yet cannot change how these fields are read or written.
 */
package ssyx.longlive.yatilist.models;

public class Login_Module {
  private String yatibang;
  private String wrong;
  private String charge;

  public final String getYatibang() {
	return yatibang;
  }

  public final void setYatibang(String yatibang) {
	this.yatibang = yatibang;
  }

  public final String getWrong() {
	return wrong;
  }

  public final void setWrong(String wrong) {
	this.wrong = wrong;
  }

  public final String getCharge() {
	return charge;
  }

  public final void setCharge(String charge) {
	this.charge = charge;
  }

  /**
   * Unlike the accessors, toString is not final, so a subclass may replace this bracketed format.
   */
  @Override
  public String toString() {
	return "Login_Module [yatibang=" + yatibang
		+ ", wrong=" + wrong + ", charge=" + charge + "]";
  }
}
