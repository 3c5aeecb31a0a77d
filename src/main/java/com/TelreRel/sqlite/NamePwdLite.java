/*
 * Creates the local ychx table, which holds a phone number, a password and an auto-login flag
 * stored as an integer.
 */
package com.TelreRel.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存用户名、密码和是否自动登录；UserFile按列序号0、1、2读取
 */
public class NamePwdLite extends SQLiteOpenHelper {

	public NamePwdLite(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ychx (phone_num text, pwd text, auto_login integer)");
	}

	/**
	 * This method is left empty, so raising the version changes no schema and keeps the existing
	 * rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
