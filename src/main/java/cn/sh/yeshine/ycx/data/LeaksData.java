/*
 * Holds one user-submitted report as strings. The title can only be written, while the user id,
 * the publish time, the image address and the text can also be read back.
 */
package cn.sh.yeshine.ycx.data;

/**
 * 爆料信息
 */
public class LeaksData {
	private String userId;
	private String title;
	private String publicTime;
	private String imageUrl;
	private String context;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
