/*
 * Holds a station's display name, which RadioAdapter shows, and its stream address.
 */
package com.TelreRel.instance;

/**
 * 电台
 */
public class Music {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
