/*
 * Three-field String holder for yatibang, wrong and charge, with a plain getter and setter for
 * each; toString prints all three in brackets for logging.
 */
package ssyx.longlive.yatilist.models;

public class LoginOpt_Module {
  private String yatibang;
  private String wrong;
  private String charge;

  public String getYatibang() {
	return yatibang;
  }

  public void setYatibang(String yatibang) {
	this.yatibang = yatibang;
  }

  public String getWrong() {
	return wrong;
  }

  public void setWrong(String wrong) {
	this.wrong = wrong;
  }

  public String getCharge() {
	return charge;
  }

  public void setCharge(String charge) {
	this.charge = charge;
  }

  /**
   * A null field prints as the bare text null, for example wrong=null, because there are no quotes
   * around the values.
   */
  @Override
  public String toString() {
	return "LoginOpt_Module [yatibang=" + yatibang
		+ ", wrong=" + wrong + ", charge=" + charge + "]";
  }

}
