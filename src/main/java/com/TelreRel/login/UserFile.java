/*
 * Persists one phone number, password and auto-login flag in a local SQLite table opened through
 * NamePwdLite. saveInfo updates the existing row or inserts the first one, and isExist loads the
 * first row back into the fields. Each method opens and closes its own database handle.
 */
package com.TelreRel.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TelreRel.sqlite.NamePwdLite;

public class UserFile {
	private final String DB="ychxDB";//数据库名
	private final String TABLE="ychx";//表名
	private String phoneNum;
	private String pwd;
	private int isAuto_login;
	private Context c;

	public int getIsAuto_login() {
		return isAuto_login;
	}

	public void setIsAuto_login(int isAuto_login) {
		this.isAuto_login = isAuto_login;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public UserFile(Context c){
		this.c=c;
	}
	public UserFile(Context c,String phoneNum,String pwd,int isAuto_login){
		this.pwd=pwd;
		this.phoneNum=phoneNum;
		this.c=c;
		this.isAuto_login=isAuto_login;
	}

	public boolean saveInfo() {
		NamePwdLite npl = new NamePwdLite(c, DB, null, 1);
		SQLiteDatabase sqLiteDatabase = npl.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("phone_num", phoneNum);
		cv.put("pwd", pwd);
		cv.put("auto_login", isAuto_login);
		
		// Checks whether any row exists. The update below has no WHERE clause, so it rewrites
		// every row.
		Cursor cursor = sqLiteDatabase.query(TABLE, null, null, null, null, null, null);
		boolean hasRow = cursor.getCount()>0;
		cursor.close();
		if(hasRow){
			int i=sqLiteDatabase.update(TABLE, cv, null, null);
			// Success requires exactly one changed row. If the table held several rows, the count
			// is above one and false is returned.
			if(i==1){
				sqLiteDatabase.close();
				return true;
			}
		}else{
			long rowId = sqLiteDatabase.insert(TABLE, null, cv);
			if (rowId != -1) {
				sqLiteDatabase.close();
				return true;
			}
		}
		sqLiteDatabase.close();
		return false;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean isExist(){
		NamePwdLite npl = new NamePwdLite(c, DB, null, 1);
		SQLiteDatabase db = npl.getReadableDatabase();
		Cursor cursor = db
				.query(TABLE, null, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Columns are read by position 0, 1 and 2, so this relies on the table's column order
			// being phone, password, auto-login.
			phoneNum = cursor.getString(0);
			pwd=cursor.getString(1);
			isAuto_login=cursor.getInt(2);
			cursor.close();
			db.close();
			return true;
		}
		cursor.close();
		db.close();
		return false;
	}
}
