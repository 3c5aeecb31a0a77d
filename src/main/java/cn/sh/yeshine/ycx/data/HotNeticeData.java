/*
 * Holds one hot-activity item as strings. cdate, context and title can only be written, while id,
 * url and imagepath can also be read back.
 */
package cn.sh.yeshine.ycx.data;

/**
 * 热门活动信息
 */
public class HotNeticeData {
	private String cdate;
	private String context;
	private String id;
	private String title;
	private String url;
	private String imagepath;

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
}
