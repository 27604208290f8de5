/*
 * Plain data holder for one comment: its id, text and publish date string, and the author's id,
 * name and icon.
 */
package cn.brirovo.vrutils;

/**
 * A comment on a movie or a game.
 */
public class CommentItem {

	private int id;
	private String content;
	private String pubdate;
	private String userIcon;
	private int userId;
	private String userName;

	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPubdate() {
		return pubdate;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
