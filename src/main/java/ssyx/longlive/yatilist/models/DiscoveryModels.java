package ssyx.longlive.yatilist.models;

/**
 * One article of the discovery list (read/translation): its title, the page it opens, when it was
 * published and its picture ("" when it has none).
 */
public class DiscoveryModels {
	private String title;
	private String url;
	private String time;
	private String image;

	@Override
	public String toString() {
		return "DiscoveryModels{" + "title=" + title + ", url=" + url
				+ ", time=" + time + ", image=" + image + '}';
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
