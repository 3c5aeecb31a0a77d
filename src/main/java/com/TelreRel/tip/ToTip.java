/*
 * Shows a dialog saying that only registered users can use the feature. "注册" switches the app's
 * main container, the static YCHXAct.ycxMain, to the registration screen, and "登录" switches it to
 * the user-space screen, each intent carrying the single-top flag. Cancelling does nothing, so the
 * call relies on ycxMain being set before either button is pressed.
 */
package com.TelreRel.tip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.TelreRel.Activity.UserSpace;
import com.TelreRel.Activity.YCHXAct;
import com.welrilix.yonghu.UserRegister;

public class ToTip {

	public static void tip(final Activity activity){
		new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("注册用户可以使用该功能!")
		.setPositiveButton("注册",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				YCHXAct.ycxMain.changeView("用户注册", 
						new Intent(activity, UserRegister.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		})
		.setNegativeButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				YCHXAct.ycxMain.changeView("用户登录", 
						new Intent(activity,UserSpace.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}).show();
	}
}
