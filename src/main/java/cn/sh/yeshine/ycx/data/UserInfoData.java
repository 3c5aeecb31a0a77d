/*
 * Holds a user's profile as five strings, each with a getter and a setter. Every field starts as
 * null, and AccountRulesTest sends an empty instance in a profile update request.
 */
package cn.sh.yeshine.ycx.data;

/**
 * 用户资料
 */
public class UserInfoData {
	private String id;
	private String petname;
	private String sex;
	private String age;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPetname() {
		return petname;
	}

	public void setPetname(String petname) {
		this.petname = petname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
