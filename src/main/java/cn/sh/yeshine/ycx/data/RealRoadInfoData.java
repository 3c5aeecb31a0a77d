/*
 * Wraps one traffic message that is fixed when the object is built.
 */
package cn.sh.yeshine.ycx.data;

/**
 * 一条实时路况
 */
public class RealRoadInfoData {
	private String info;

	public RealRoadInfoData(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
