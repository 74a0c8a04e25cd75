/*
 * Wraps one guess_question string with a getter, a setter and a toString; the value is null until
 * it is set.
 */
package ssyx.longlive.yatilist.models;

/**
 * 猜条接口额外调用的接口
 * 
 */
public class Guess_Question {

	private String guess_question;

	public String getGuess_question() {
		return guess_question;
	}

	public void setGuess_question(String guess_question) {
		this.guess_question = guess_question;
	}

	@Override
	public String toString() {
		return "Guess_Question{" +
				"guess_question='" + guess_question + '\'' +
				'}';
	}
}
