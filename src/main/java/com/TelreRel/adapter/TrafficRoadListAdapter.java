package com.TelreRel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.tv.online.GlobalUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter for the favourite video list. Its favourite button can only remove an entry, and play
 * goes through the static GlobalUtil fields.
 */
public class TrafficRoadListAdapter extends BaseAdapter {
	/**
	 * Placeholder until setList is called. size() is 0, so getCount reports no rows, but get
	 * returns null and isEmpty returns false.
	 */
	private List<VideoData> list = new List<VideoData>() {
		
		@Override
		public void clear() {
			
		}
		
		@Override
		public VideoData set(int location, VideoData object) {
			return null;
		}
		
		@Override
		public void add(int location, VideoData object) {
			
		}
		
		@Override
		public VideoData remove(int location) {
			return null;
		}
		
		@Override
		public int lastIndexOf(Object object) {
			return 0;
		}
		
		@Override
		public ListIterator<VideoData> listIterator() {
			return null;
		}
		
		@Override
		public ListIterator<VideoData> listIterator(int location) {
			return null;
		}
		
		@Override
		public List<VideoData> subList(int start, int end) {
			return null;
		}
		
		@Override
		public boolean contains(Object object) {
			return false;
		}
		
		@Override
		public boolean containsAll(Collection<?> arg0) {
			return false;
		}
		
		@Override
		public VideoData get(int location) {
			return null;
		}
		
		@Override
		public int indexOf(Object object) {
			return 0;
		}
		
		@Override
		public boolean isEmpty() {
			return false;
		}
		
		@Override
		public Iterator<VideoData> iterator() {
			return null;
		}
		
		@Override
		public boolean remove(Object object) {
			return false;
		}
		
		@Override
		public boolean removeAll(Collection<?> arg0) {
			return false;
		}
		
		@Override
		public boolean retainAll(Collection<?> arg0) {
			return false;
		}
		
		@Override
		public int size() {
			return 0;
		}
		
		@Override
		public Object[] toArray() {
			return null;
		}
		
		@Override
		public <T> T[] toArray(T[] array) {
			return null;
		}
		
		@Override
		public boolean add(VideoData object) {
			return false;
		}
		
		@Override
		public boolean addAll(int arg0, Collection<? extends VideoData> arg1) {
			return false;
		}
		
		@Override
		public boolean addAll(Collection<? extends VideoData> arg0) {
			return false;
		}
	};
	private Activity ac;
	/**
	 * vd, index and iv_attent are shared by all rows. Only a click sets them, to its own row,
	 * before r starts; getView binds each row without touching vd or index.
	 */
	private VideoData vd;
	private int index;
	private ImageView iv_attent;
	private Attention attention;
	/**
	 * Runs on a worker thread and only removes. A checked entry that deletes successfully is sent
	 * with 1, and the handler removes it from list. An unchecked entry sends 2. A failed delete
	 * sends nothing.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			// The clicked row, read once: a later click may change vd while the request runs.
			VideoData row = vd;
			if (row.isCheck()) {
				// 取消收藏视频
				if (attention.delFavoriteVideo(row.getAcqId())) {
					h.sendMessage(h.obtainMessage(1, row));
				}
			}else {
				h.sendEmptyMessage(2);
			}
		}
	};
	/**
	 * Handler() binds to the looper of the thread that constructs the adapter. Only message 1
	 * acts: it removes the entry in obj, refreshes the list, resets the icon and shows the
	 * service's description. Other codes are ignored.
	 */
	private Handler h = new Handler(){
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				list.remove(msg.obj);
				notifyDataSetChanged();
				iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
				Toast.makeText(ac, attention.getDescribe(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	public TrafficRoadListAdapter(Activity ac) {
		super();
		this.ac = ac;
		attention = new Attention(ac);
	}

	public void setList(List<VideoData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated each time, and convertView is not reused.
		View v = ac.getLayoutInflater().inflate(R.layout.trafficlist, null);
		TextView tv = (TextView) v.findViewById(R.id.shp_tv);
		final ImageView iv_play = (ImageView) v.findViewById(R.id.shp_ivv4);
		iv_attent = (ImageView) v.findViewById(R.id.shp_iv5);
		VideoData row = list.get(position);
		tv.setText(row.getAcqName());
		if (row.isCheck()) {
			iv_attent.setBackgroundResource(R.drawable.dx_03);
		}else {
			iv_attent.setBackgroundResource(R.drawable.sho_guanzhuno);
		}
		iv_attent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// act on the clicked row, not the last one bound
				vd = list.get(position);
				index = position;
				iv_attent = (ImageView) arg0;
				new Thread(r).start();
			}
		});
		iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ac, "跳到播放", Toast.LENGTH_SHORT).show();
				PlayDevice(position);
			}
		});
		return v;
	}

	/**
	 * iIndex must be a valid position in list. Only a null list is guarded against.
	 */
	public void PlayDevice(int iIndex) {
		if (list != null) {
			VideoData device = list.get(iIndex);
			User.getInstance().setVd(device);
			String strCaption = device.getAcqName();
			String strAddress = device.getIp();
			// Ports, IDs and channel are stored as strings. Integer.parseInt throws
			// NumberFormatException on null, empty or non-numeric values, which aborts playback.
			int iPort = Integer.parseInt(device.getAcqPort());
			int iID = Integer.parseInt(device.getAcqVideoId());
			int iPort1 = Integer.parseInt(device.getPort1());
			int iPort2 = Integer.parseInt(device.getPort2());
			int iChannelID = Integer.parseInt(device.getChannelId());
			// These static fields are filled before ShowLiveInterFace, so they hold this device
			// when the new activity starts.
			GlobalUtil.m_strPointAddress = strAddress;
			GlobalUtil.m_iPointPort = iPort;
			GlobalUtil.m_iPointID = iID;
			GlobalUtil.m_iPointChannel = iChannelID;
			GlobalUtil.m_strPointCaption = strCaption;
			ShowLiveInterFace();
		}
	}

	void ShowLiveInterFace() {
		Intent intent = new Intent(ac, TrafficAttention.class);
		ac.startActivity(intent);
	}
}
