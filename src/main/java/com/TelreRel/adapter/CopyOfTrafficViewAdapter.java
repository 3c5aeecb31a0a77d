/*
 * Backs a traffic camera list from VideoData entries, showing at most nine of them. Each row shows
 * the camera name, a favourite icon and a play icon, and what these do depends on whether the
 * shared User is logged in when the row is bound. A favourite tap runs the add or delete request
 * on a worker thread, which flips the entry's check flag and signals a handler made by that tap.
 * The handler sets the icon, refreshes the list and toasts the service's description. A play tap
 * stores the entry on User, starts playback and switches the main view to the playback screen.
 */
package com.TelreRel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sh.yeshine.ycx.data.VideoData;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.TrafficAttention;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.attention.Attention;
import com.TelreRel.instance.User;
import com.TelreRel.playVd.PlayVD;
import com.TelreRel.tip.ToTip;

import java.util.List;

public class CopyOfTrafficViewAdapter extends BaseAdapter {

	/**
	 * Set by setList, which must run before the list view first asks for a count or a row, since
	 * getCount and getView read it directly.
	 */
	private List<VideoData> list;
	private Activity c;
	private User u;
	/**
	 * Replaced on each favourite tap inside onClick on the UI thread, so its messages are handled
	 * on that thread's looper.
	 */
	private Handler h;
	private Attention att;
	/**
	 * att is made again at each favourite tap, for the user logged in then. It is used only on
	 * the logged-in branch of getView.
	 */
	public CopyOfTrafficViewAdapter(Activity c) {
		super();
		this.c = c;
		u = User.getInstance();
		if (u.isLogin()) {
			att = new Attention(c);
		}
	}

	public void setList(List<VideoData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Caps the rows at nine: a list of 12 gives 9 and a list of 5 gives 5.
		return list.size() > 8 ? 9 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the VideoData; code that wants the entry reads list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is unused, so each row gets fresh
		// listeners bound to its own vd.
		View v = c.getLayoutInflater().inflate(R.layout.trafficlist, null);
		TextView tv = (TextView) v.findViewById(R.id.shp_tv);
		ImageView iv_camera = (ImageView)v.findViewById(R.id.shp_iv_camera);
		final ImageView iv_play = (ImageView) v.findViewById(R.id.shp_ivv4);
		final ImageView iv_attent = (ImageView) v.findViewById(R.id.shp_iv5);
		final VideoData vd = list.get(position);
		tv.setText(vd.getAcqName()); 
		Log.e("tva",vd.getAcqName()+":"+vd.isCheck());
		// Login is checked at bind time, so a change of login shows only once rows are rebound,
		// for example by notifyDataSetChanged.
		if (!u.isLogin()) {
			iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
			iv_attent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ToTip.tip(c);
				}
			});
			// Type "1" marks a camera a logged-out user may not play: the name is greyed, the
			// camera and play icons switch to their closed forms and a play tap only shows the
			// tip.
			if(vd.getType().equals("1")){
				
				tv.setTextColor(Color.GRAY);
				iv_camera.setBackgroundResource(R.drawable.shp_close);
				iv_play.setBackgroundResource(R.drawable.shp_playno);
				iv_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ToTip.tip(c);
					}
				});
			}else{
				
				iv_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The entry is stored on the shared User before playback starts and the
						// screen changes.
						u.setVd(vd);
						PlayVD.PlayDevice(vd);
						ShowLiveInterFace();
					}
				});
			}
		} else {
			// The icon mirrors the entry's check flag, which the worker below flips on success.
			if (vd.isCheck()) {
				iv_attent.setBackgroundResource(R.drawable.dx_03);
			}else {
				iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
			}
			iv_attent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					att = new Attention(c);
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							// On success the flag flips and the entry is written back at its
							// position; message 1 means removed, 0 means added and 2 means the
							// request failed.
							if (vd.isCheck()) {
								// 取消收藏视频
								if (att.delFavoriteVideo(vd.getAcqId())) {
									vd.setCheck(false);
									list.set(position, vd);
									h.sendEmptyMessage(1);
								}else {
									h.sendEmptyMessage(2);
								}
							}else {
								// 收藏视频 
								if (att.addFavoriteVideo(vd.getAcqId())) {
									vd.setCheck(true);
									list.set(position, vd);
									h.sendEmptyMessage(0);
								}else {
									h.sendEmptyMessage(2);
								}
							}
						}
					});
					
					h = new Handler() {
						public void handleMessage(Message msg) {
							// Only 0 and 1 change the icon; every message, 2 included, refreshes
							// the list and shows att's description.
							if (msg.what ==0) {
								iv_attent.setBackgroundResource(R.drawable.dx_03);
							}else if (msg.what == 1) {
								iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
							}
							notifyDataSetChanged();
							Toast.makeText(c, att.getDescribe(), Toast.LENGTH_SHORT).show();
						};
					};
					// Started once h is set, so the worker never posts to a missing handler.
					t.start();
				}
			});
			iv_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					u.setVd(vd);
					PlayVD.PlayDevice(vd);
					ShowLiveInterFace();
				}
			});
		}
		return v;
	}

	/**
	 * show live interface
	 */
	private void ShowLiveInterFace() {
		// The CLEAR_TOP intent goes to the main activity's changeView with a caption instead of
		// being started directly.
		Intent intent = new Intent(c, TrafficAttention.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YCHXAct.ycxMain.changeView("视频播放", intent);
	}
}
