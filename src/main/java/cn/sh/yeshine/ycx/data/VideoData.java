/*
 * Describes one camera entry: its names, address, ports and channel are kept as strings, together
 * with a boolean check flag. Most fields can be both set and read; the exceptions are noted below.
 */
package cn.sh.yeshine.ycx.data;

/**
 * 摄像头信息
 */
public class VideoData {
	private String acqName;
	private String ip;
	private String acqId;
	private String acqPort;
	private String acqVideoId;
	/**
	 * Ports are stored as text, so callers must parse them before using them as numbers.
	 */
	private String port1;
	private String port2;
	private String channelId;
	/**
	 * logInformation and state have setters but no getters, so nothing in this class reads them
	 * back.
	 */
	private String logInformation;
	private String type;
	private String state;
	/**
	 * Starts as false, and only setCheck changes it.
	 */
	private boolean check;

	public String getAcqName() {
		return acqName;
	}

	public void setAcqName(String acqName) {
		this.acqName = acqName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAcqId() {
		return acqId;
	}

	public void setAcqId(String acqId) {
		this.acqId = acqId;
	}

	public String getAcqPort() {
		return acqPort;
	}

	public void setAcqPort(String acqPort) {
		this.acqPort = acqPort;
	}

	public String getAcqVideoId() {
		return acqVideoId;
	}

	public void setAcqVideoId(String acqVideoId) {
		this.acqVideoId = acqVideoId;
	}

	public String getPort1() {
		return port1;
	}

	public void setPort1(String port1) {
		this.port1 = port1;
	}

	public String getPort2() {
		return port2;
	}

	public void setPort2(String port2) {
		this.port2 = port2;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setLogInformation(String logInformation) {
		this.logInformation = logInformation;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
