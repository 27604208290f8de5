/*
 * Holds one recommend-page subject as four string fields with no checks or defaults, so any field
 * left unset reads back as null.
 */
package cn.brirovo.vrutils;

/**
 * A subject of the game store's recommend page: an image, a title, a summary and the link it
 * opens. getIconUrl, getName and getContent are the image, title and summary under the names the
 * subject list reads.
 */
public class GameSubject {

	private String imageUrl;
	private String link;
	private String summary;
	private String title;

	public String getIconUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getContent() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Same value as getTitle; both stay in step because they share the one title field.
	 */
	public String getName() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
