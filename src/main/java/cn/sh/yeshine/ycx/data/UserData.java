/*
 * Mutable holder for a user's name, phone number and two integer counts; each field has a plain
 * getter and setter with no checks, and both ints start at zero.
 */
package cn.sh.yeshine.ycx.data;

/**
 * 用户信息
 * 
 */
public class UserData {
	private String pegName;
	private String phoneNum;
	private int gold;
	private int ingetal;

	public String getPegName() {
		return pegName;
	}

	public void setPegName(String pegName) {
		this.pegName = pegName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getIngetal() {
		return ingetal;
	}

	public void setIngetal(int ingetal) {
		this.ingetal = ingetal;
	}

}
