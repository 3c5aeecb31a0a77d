/*
 * A plain holder that pairs a hot-notice data record with its Bitmap, each set and read on its
 * own.
 */
package com.TelreRel.hotaction;

import android.graphics.Bitmap;

import cn.sh.yeshine.ycx.data.HotNeticeData;

public class HotNetice {
	private Bitmap bmap;
	private HotNeticeData hnd;
	public HotNeticeData getHnd() {
		return hnd;
	}

	public void setHnd(HotNeticeData hnd) {
		this.hnd = hnd;
	}
	
	public Bitmap getBmap() {
		return bmap;
	}
	
	public void setBmap(Bitmap bmap){
		this.bmap=bmap;
	}
}
