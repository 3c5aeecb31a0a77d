/*
 * Main container of the app: an ActivityGroup with a bottom bar of five image buttons that shows
 * one child activity at a time inside bodyView. Child screens reach it through the static ycxMain
 * and switch the body with changeView. changeView starts the child through the
 * LocalActivityManager and highlights the matching tab icon by its id string. The int flag records
 * the current section. Callers set flag after calling changeView, because changeView reads the
 * previous value to stop TrafficAttention video. The options menu sends an SMS recommending the
 * app, checks for updates on a worker thread, or exits.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.response.AppVersionUpdateResponse;

import com.TelreRel.instance.User;
import com.TelreRel.service.RadioStatus;
import com.TelreRel.update.AppUpdate;
import com.TelreRel.useraction.UserActionThread;
import com.welrilix.yonghu.UserInfo;
import com.welrilix.yonghu.UserRegister;

public class YCHXAct extends ActivityGroup implements View.OnClickListener
{
	// 主界面标志(0)
	public static final int FLAG_MAIN = 0;
	// 交通视频标志(1)
	public static final int FLAG_TRAFFIC_VIEW = 1;
	// 交通资讯信息标志(2)
	public static final int FLAG_TRAFFIC_INFO = 2;
	// 爆料信息标志(3)
	public static final int FLAG_SHARE_INFO = 3;
	// 登陆标志(4)
	public static final int FLAG_USER_SPACE = 4;
	// 注册标志(5)
	public static final int FLAG_REGISET = 5;
	// 用户信息标志(6)
	public static final int FLAG_USER_INFO = 6;
	public static final int FLAG_USER_SHARE = 7;
	// 热门活动(8)
	public static final int FLAG_HOT_ACTION = 8;
	// 用户反馈(9)
	public static final int FLAG_USER_REPORT = 9;
	// 修改密码（10）
	public static final int FLAG_CHANGE_PWD = 10;
	// 密码修改成功提示界面（11）
	public static final int FLAG_PWD_OK = 11;
	// 我要分享（12）
	public static final int FLAG_MYSHARE = 12;
	// 个人电台（13）
	public static final int FLAG_RADIO = 13;
	// 关注路况（14）
	public static final int FLAG_ATTENTIONROAD = 14;
	// 用户配置(判断是否登录)（15）
	public static final int FLAG_USER_CONFIG = 15;
	/**
	 * The what code of the update-check message posted to h, which carries the
	 * AppVersionUpdateResponse as obj.
	 */
	public static final int NEW_VERSION = 16;

	/**
	 * The request code of the 推荐 SMS, matched again in onActivityResult.
	 */
	private static final int smsRequestCode = 222;

	/**
	 * Set to the most recently created instance in onCreate. Child screens call changeView and set
	 * flag through it, so it is null until this activity has been created.
	 */
	public static YCHXAct ycxMain;

	/**
	 * Holds one of the FLAG_ values. onClick compares it to avoid reopening the section already
	 * shown, and changeView reads it before switching.
	 */
	public int flag = FLAG_MAIN;

	/**
	 * Container whose only child is the decor view of the hosted activity currently shown.
	 */
	RelativeLayout bodyView;
	ImageView text1, text2, text3, text4, home, iv_userInfo, iv_share,
			iv_trafficList, iv_trafficDetail;

	private AppUpdate au;

	private ProgressDialog pd;
	private User u;

	/**
	 * Receives NEW_VERSION on the UI thread. The dialog is dismissed before the switch, so any
	 * message closes it.
	 */
	private Handler h = new Handler()
	{
		public void handleMessage(Message msg)
		{
			pd.dismiss();
			switch (msg.what)
			{
			case NEW_VERSION:
				AppVersionUpdateResponse avurs = (AppVersionUpdateResponse) msg.obj;
				Log.e("isNew", String.valueOf(avurs.isNew()));
				if (avurs.isNew())
					au.tipUpdate();
				else
					Toast.makeText(YCHXAct.this, "当前已是最新版本",
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * onCreate calls this right after setContentView and before menuchange, which needs the views
	 * bound here.
	 */
	public void initMainView()
	{
		bodyView = (RelativeLayout) findViewById(R.id.vm_rl1);
		text1 = (ImageView) findViewById(R.id.bt_text1);
		text2 = (ImageView) findViewById(R.id.bt_text2);
		text3 = (ImageView) findViewById(R.id.bt_text3);
		text4 = (ImageView) findViewById(R.id.bt_text4);
		home = (ImageView) findViewById(R.id.bt_home);
		au = new AppUpdate(this);
		pd = new ProgressDialog(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Published before the first changeView so that children started below can already call
		// back through ycxMain.
		ycxMain = this;
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView; Android throws if it is called
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setTheme(android.R.style.Theme_NoTitleBar);

		setContentView(R.layout.ychxact);
		initMainView();
		menuchange();

		u = User.getInstance();

		Intent in = getIntent();
		// A launch Intent may pick the first section; without the extra, flag stays FLAG_MAIN.
		// Only FLAG_MAIN and FLAG_REGISET show a screen here, and any other value leaves the body
		// empty until a tab is pressed.
		flag = in.getIntExtra("flag", flag);
		if (flag == FLAG_MAIN)
			changeView("主界面", new Intent(this, MainView.class)
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		else if (flag == FLAG_REGISET)
			changeView("注册", new Intent(this, UserRegister.class)
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Every item has id 0, so a selection is told apart by its order, 0 to 3.
		menu.add(0, 0, 0, "推荐");
		menu.add(1, 0, 1, "检查更新");
		menu.add(0, 0, 2, "退出");
		menu.add(1, 0, 3, "取消");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Order 3, the cancel item, has no case and only closes the menu.
		switch (item.getOrder())
		{
		case 0:
			String url_tj = "http://app.example/v.do?m=down&v=1";
			Intent in = new Intent("android.intent.action.VIEW");
			in.putExtra("sms_body", "我正在使用翼出行看交通，不如您也来试试吧！\n"
					+ url_tj);
			// This type opens the SMS composer with the body filled in; smsRequestCode lets
			// onActivityResult report the recommendation.
			in.setType("vnd.android-dir/mms-sms");
			startActivityForResult(in, smsRequestCode);
			break;
		case 1:
			pd.setTitle("提示");
			pd.setMessage("正在检查更新......");
			pd.show();
			// checkVersion runs on a new thread and its response goes to h as obj, because the
			// dialog and the toast must be handled on the UI thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					AppVersionUpdateResponse avurs = au.checkVersion();
					h.sendMessage(h.obtainMessage(NEW_VERSION, avurs));
				}
			}).start();
			break;
		case 2:// 退出
			new AlertDialog.Builder(YCHXAct.this)
					.setTitle("是否退出")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// The radio service is stopped only if one exists; then the
									// group finishes.
									if (RadioStatus.radioService != null)
										RadioStatus.radioService.stop();
									finish();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the recommendation SMS is reported. The phone number is
		// read from the User singleton's data.
		if (requestCode == smsRequestCode && resultCode == RESULT_OK)
		{
			Log.e("sms 行为", "go");
			// 20111207164916764605 为用户推荐短信
			new UserActionThread(User.getInstance().getUd().getPhoneNum(),
					TelUtil.getInstance(this).getImsi(), "20111207164916764605")
					.start();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_home:
			// Home, tab 1 and the share tab do nothing when their section is already shown. flag
			// is set after changeView so that changeView still sees the section being left.
			if (flag != FLAG_MAIN)
			{
				changeView("主界面", new Intent(this, MainView.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				flag = FLAG_MAIN;
				text1.setImageResource(R.drawable.b1);
				text2.setImageResource(R.drawable.b2);
				text3.setImageResource(R.drawable.b3);
				text4.setImageResource(R.drawable.b4);
			}
			break;
		case R.id.bt_text1:
			if (flag != FLAG_TRAFFIC_VIEW)
			{
				changeView("交通视频", new Intent(this, TrafficView.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				flag = FLAG_TRAFFIC_VIEW;

				text1.setImageResource(R.drawable.a0_03);
				text2.setImageResource(R.drawable.b2);
				text3.setImageResource(R.drawable.b3);
				text4.setImageResource(R.drawable.b4);
			}
			break;
		case R.id.bt_text2:
			if (u.isLogin())
			{
				// Only logged-in users reach this section. It opens with FLAG_ACTIVITY_CLEAR_TOP,
				// unlike the other tabs, and opens again even when it is already shown.
				changeView("关注路况", new Intent(this, AttentionRoad.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				flag = FLAG_ATTENTIONROAD;

				text1.setImageResource(R.drawable.b1);
				text2.setImageResource(R.drawable.a00_03);
				text3.setImageResource(R.drawable.b3);
				text4.setImageResource(R.drawable.b4);

			} else
			// 未注册用户的提示窗口
			{
				toTip();
			}

			break;

		case R.id.bt_text4:
			// Opens UserInfo when logged in and the UserSpace login screen otherwise. The icons
			// are set below in both cases because changeView does not match the id 登录界面.
			if (u.isLogin())
			{
				changeView("用户信息", new Intent(this, UserInfo.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				flag = FLAG_USER_INFO;
			} else
			{
				changeView("登录界面", new Intent(this, UserSpace.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				flag = FLAG_USER_SPACE;
			}
			text1.setImageResource(R.drawable.b1);
			text2.setImageResource(R.drawable.b2);
			text3.setImageResource(R.drawable.b3);
			text4.setImageResource(R.drawable.a0000_03);
			break;
		case R.id.bt_text3:// 爆料
			if (flag != FLAG_SHARE_INFO)
			{
				changeView("爆料", new Intent(this, ShareInfo.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				flag = FLAG_SHARE_INFO;
				text1.setImageResource(R.drawable.b1);
				text2.setImageResource(R.drawable.b2);
				text3.setImageResource(R.drawable.a000_03);
				text4.setImageResource(R.drawable.b4);
			}
			break;
		}
	}

	public void menuchange()
	{
		// All five bar buttons share this activity as their listener and are told apart by view id
		// in onClick.
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		home.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
	}

	/**
	 * 注册用户功能的提示框
	 */
	private void toTip()
	{
		new AlertDialog.Builder(this)
				.setMessage("该功能只对注册用户开放！")
				.setPositiveButton("马上注册!",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// This path bypasses changeView: UserRegister records flag in its
								// onResume, and the icons are set here by hand.
								bodyView.removeAllViews();
								bodyView.addView(getLocalActivityManager()
										.startActivity("注册",
												new Intent(YCHXAct.this,
														UserRegister.class))
										.getDecorView(), new RelativeLayout.LayoutParams(-1, -1));

								text1.setImageResource(R.drawable.b1);
								text2.setImageResource(R.drawable.b2);
								text3.setImageResource(R.drawable.b3);
								text4.setImageResource(R.drawable.a0000_03);
							}
						}).setNegativeButton("稍后注册", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
	}

	/**
	 * 切换界面
	 * 
	 * @param id
	 *            要显示的界面名称
	 * @param intent
	 *            界面对应的Intent
	 */
	public void changeView(String id, Intent intent)
	{
		// Before the body is swapped, a TrafficAttention child gets RealClose so its video stops.
		// This happens only when flag is FLAG_TRAFFIC_INFO.
		if (flag == FLAG_TRAFFIC_INFO)// 当从关注路况界面到其他页面
		{
			Activity activity = getLocalActivityManager()
					.getCurrentActivity();// 取得当前的Activity
			if (activity instanceof TrafficAttention)
			{
				TrafficAttention traffic = (TrafficAttention) activity;
				traffic.RealClose();// 关闭关注路况所产生的视频
			}
		}
		// The previous child's view is removed first so that bodyView holds a single screen.
		// startActivity returns the child's Window, and -1, -1 make its decor view fill the body.
		bodyView.removeAllViews();
		bodyView.addView(getLocalActivityManager().startActivity(id, intent)
				.getDecorView(), new RelativeLayout.LayoutParams(-1, -1));

		// Icons follow the id string; for example, 我要分享 highlights tab 3 and 关注路况 highlights tab
		// 2. Ids in none of these lists, such as 交通视频, 爆料 or 登录界面 used by onClick, leave the icons
		// unchanged, so onClick sets them itself.
		if (id.equals("分享爆料列表") || id.equals("爆料详情") || id.equals("我要爆料")
				|| id.equals("我要分享"))
		{
			text1.setImageResource(R.drawable.b1);
			text2.setImageResource(R.drawable.b2);
			text3.setImageResource(R.drawable.a000_03);
			text4.setImageResource(R.drawable.b4);
		} else if (id.equals("主界面") || id.equals("语音电台"))
		{
			text1.setImageResource(R.drawable.b1);
			text2.setImageResource(R.drawable.b2);
			text3.setImageResource(R.drawable.b3);
			text4.setImageResource(R.drawable.b4);
		} else if (id.equals("视频播放") || id.equals("交通视频列表"))
		{
			text1.setImageResource(R.drawable.a0_03);
			text2.setImageResource(R.drawable.b2);
			text3.setImageResource(R.drawable.b3);
			text4.setImageResource(R.drawable.b4);
		} else if (id.equals("用户登录") || id.equals("用户注册")
				|| id.equals("用户信息") || id.equals("修改密码")
				|| id.equals("用户反馈") || id.equals("热门活动")
				|| id.equals("修改成功提示") || id.equals("个人设置"))
		{
			text1.setImageResource(R.drawable.b1);
			text2.setImageResource(R.drawable.b2);
			text3.setImageResource(R.drawable.b3);
			text4.setImageResource(R.drawable.a0000_03);
		} else if (id.equals("关注路况"))
		{
			text1.setImageResource(R.drawable.b1);
			text2.setImageResource(R.drawable.a00_03);
			text3.setImageResource(R.drawable.b3);
			text4.setImageResource(R.drawable.b4);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back is passed to the child shown in the body, which decides where to go; for example,
		// UserSpace switches to MainView instead of finishing.
		getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

}
