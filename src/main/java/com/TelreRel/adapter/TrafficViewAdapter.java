/*
 * Backs a traffic camera list, one row per VideoData entry, each with a name, a favourite icon and
 * a play icon. What the icons do depends on whether the shared User is logged in when the row is
 * bound: logged-out users get a tip on favourite taps, and also on play taps for type "1" cameras.
 * For logged-in users a favourite tap toggles the entry through Attention on a worker thread, and
 * a handler created by the tap updates the icon, refreshes the list and toasts the result text.
 * Play taps record the entry on User, start playback and open the playback screen.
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
import com.TelreRel.attention.Attention;
import com.TelreRel.instance.User;
import com.TelreRel.playVd.PlayVD;
import com.TelreRel.tip.ToTip;

import java.util.List;

public class TrafficViewAdapter extends BaseAdapter {

	private List<VideoData> list;
	private Activity c;
	private User u;
	/**
	 * Replaced on each favourite tap; it is built in onClick on the UI thread, so messages to it
	 * are handled there.
	 */
	private Handler h;
	private Attention att;
	/**
	 * att is made at each favourite tap, for the user logged in then. The logged-out branch of
	 * getView never touches it.
	 */
	public TrafficViewAdapter(Activity c) {
		super();
		this.c = c;
		u = User.getInstance();
	}

	public void setList(List<VideoData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A list not yet set counts as empty, so no rows show until setList; with 7 entries there
		// are 7 rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a new row and ignores convertView, so every row's listeners close
		// over that row's own vd and views.
		View v = c.getLayoutInflater().inflate(R.layout.trafficlist, null);
		TextView tv = (TextView) v.findViewById(R.id.shp_tv);
		ImageView iv_camera = (ImageView)v.findViewById(R.id.shp_iv_camera);
		final ImageView iv_play = (ImageView) v.findViewById(R.id.shp_ivv4);
		final ImageView iv_attent = (ImageView) v.findViewById(R.id.shp_iv5);
		final VideoData vd = list.get(position);
		tv.setText(vd.getAcqName());
		
		// Logs each bound entry's name and check flag at error level under the tag "tva".
		Log.e("tva",vd.getAcqName()+":"+vd.isCheck());
		// Login is read at bind time; rows change state only when rebound.
		if (!u.isLogin()) {
			iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
			iv_attent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ToTip.tip(c);
				}
			});
			// For logged-out users a type "1" camera is greyed, shows closed icons and answers
			// play taps with the tip instead of playback.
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
						u.setVd(vd);
						PlayVD.PlayDevice(vd);
						ShowLiveInterFace();
					}
				});
			}
		} else {
			// The starting icon follows the entry's check flag.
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
							// A checked entry is deleted and an unchecked one added; on success
							// the flag flips and the entry is written back, then 1 (removed) or 0
							// (added) is sent, and 2 on failure.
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
							// Only 0 and 1 set the icon; every message, 2 included, refreshes the
							// list and shows att's text.
							if (msg.what ==0) {
								iv_attent.setBackgroundResource(R.drawable.dx_03);
							}else if (msg.what == 1) {
								iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
							}
							// Rebinding rebuilds each row, so icons are recomputed from the check
							// flags.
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
					// The entry is saved on the shared User before playback starts and the screen
					// opens.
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
		// Started straight from c, with no intent flags.
		Intent intent = new Intent(c, TrafficAttention.class);
		c.startActivity(intent);
	}
}
