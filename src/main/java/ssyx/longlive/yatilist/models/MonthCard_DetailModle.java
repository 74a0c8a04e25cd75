/*
 * Serializable holder for a card's detail: twelve String fields and two List<String> fields, each
 * with a getter and setter, and no logic beyond toString. No serialVersionUID is declared, so the
 * JVM computes one from the class shape. Adding, removing or retyping a field therefore changes
 * that id, and data serialized before the change can no longer be read.
 */
package ssyx.longlive.yatilist.models;

import java.io.Serializable;
import java.util.List;

public class MonthCard_DetailModle implements Serializable {
	/**
	 * Status kept as text; nothing in this class maps it to a state.
	 */
	private String get_status;
	private String card_img;
	private String id;
	private String card_tip ;
	private String title ;
	private String module_name ;

	private String share_title ;
	private String share_tip ;
	private String qrcode_img ;
	private String qrcode_tip ;
	/**
	 * share_content and content_list are stored by reference. The setter keeps the caller's list
	 * and the getter returns that same object, so a change made through either side shows here.
	 * Java serialization of this object succeeds only if the assigned list is itself serializable,
	 * such as an ArrayList, because the List type does not require it.
	 */
	private List<String> share_content ;
	private String logo ;
	private List<String> content_list;
	private String share_success;

	public String getGet_status() {
		return get_status;
	}

	public void setGet_status(String get_status) {
		this.get_status = get_status;
	}

	public String getCard_img() {
		return card_img;
	}

	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard_tip() {
		return card_tip;
	}

	public void setCard_tip(String card_tip) {
		this.card_tip = card_tip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_tip() {
		return share_tip;
	}

	public void setShare_tip(String share_tip) {
		this.share_tip = share_tip;
	}

	public String getQrcode_img() {
		return qrcode_img;
	}

	public void setQrcode_img(String qrcode_img) {
		this.qrcode_img = qrcode_img;
	}

	public String getQrcode_tip() {
		return qrcode_tip;
	}

	public void setQrcode_tip(String qrcode_tip) {
		this.qrcode_tip = qrcode_tip;
	}

	public List<String> getShare_content() {
		return share_content;
	}

	/**
	 * Assigns the list without copying; passing null makes getShare_content return null.
	 */
	public void setShare_content(List<String> share_content) {
		this.share_content = share_content;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<String> getContent_list() {
		return content_list;
	}

	public void setContent_list(List<String> content_list) {
		this.content_list = content_list;
	}

	public String getShare_success() {
		return share_success;
	}

	public void setShare_success(String share_success) {
		this.share_success = share_success;
	}

	/**
	 * Lists print through their own toString, for example share_content=[a, b]. A null list prints
	 * as null without quotes, unlike the quoted String fields.
	 */
	@Override
	public String toString() {
		return "MonthCard_DetailModle{" +
				"get_status='" + get_status + '\'' +
				", card_img='" + card_img + '\'' +
				", id='" + id + '\'' +
				", card_tip='" + card_tip + '\'' +
				", title='" + title + '\'' +
				", module_name='" + module_name + '\'' +
				", share_title='" + share_title + '\'' +
				", share_tip='" + share_tip + '\'' +
				", qrcode_img='" + qrcode_img + '\'' +
				", qrcode_tip='" + qrcode_tip + '\'' +
				", share_content=" + share_content +
				", logo='" + logo + '\'' +
				", content_list=" + content_list +
				", share_success='" + share_success + '\'' +
				'}';
	}
}
