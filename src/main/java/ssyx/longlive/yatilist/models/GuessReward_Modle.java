/*
 * Holds one guess-or-reward item with an id, name, condition, description and type, all strings
 * behind plain accessors, plus a toString for logging.
 */
package ssyx.longlive.yatilist.models;

/**
 * 猜条或者悬赏处调用接口
 * 
 */
public class GuessReward_Modle {

	private String id;
	private String reward_name;
	/**
	 * reward_condition and reward_desc are display text stored as given; no condition is evaluated
	 * here.
	 */
	private String reward_condition;
	private String reward_desc;
	/**
	 * reward_type is text, so test it with "0".equals(...) style checks; a null type matches
	 * neither listed value.
	 */
	private String reward_type;// 0=猜答案，1=悬赏条件

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReward_name() {
		return reward_name;
	}

	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}

	public String getReward_condition() {
		return reward_condition;
	}

	public void setReward_condition(String reward_condition) {
		this.reward_condition = reward_condition;
	}

	public String getReward_desc() {
		return reward_desc;
	}

	public void setReward_desc(String reward_desc) {
		this.reward_desc = reward_desc;
	}

	public String getReward_type() {
		return reward_type;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	@Override
	public String toString() {
		return "GuessReward_Modle{" +
				"id='" + id + '\'' +
				", reward_name='" + reward_name + '\'' +
				", reward_condition='" + reward_condition + '\'' +
				", reward_desc='" + reward_desc + '\'' +
				", reward_type='" + reward_type + '\'' +
				'}';
	}
}
