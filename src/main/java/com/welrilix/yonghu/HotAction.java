/*
 * Lists hot notices with their pictures, loaded in two background stages. r_action fetches the
 * notice list with the value getImsi returns and posts 0. The handler then starts r_download,
 * which builds one bitmap per notice from a file in the external cache dir named by the notice id
 * plus ".png". When that file is missing it downloads through getImage, which also writes the
 * file. Message 1 then gives the bitmaps to the adapter, sets it on the list and closes the
 * dialog. Tapping a row opens YInfoTempView with that notice's url. Refresh repeats both stages.
 */
package com.welrilix.yonghu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.HotNeticeData;
import cn.sh.yeshine.ycx.request.HotNeticeListRequest;
import cn.sh.yeshine.ycx.response.HotNeticeListResponse;
import cn.sh.yeshine.ycx.service.HotNeticeListService;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.Activity.YInfoTempView;
import com.TelreRel.adapter.HotActionAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HotAction extends Activity implements View.OnClickListener {
	private ListView lv;
	private Button bt_action_back;
	private Button bt_action_refresh;
	private HotActionAdapter haa;
	/**
	 * A notice with no cached file and no image path adds nothing, so positions here match
	 * hotNeticeList only when every notice adds an entry. A failed decode or download still adds a
	 * null.
	 */
	private List<Bitmap> list;
	/**
	 * Replaced by r_action on every load. It is read by r_download and by row clicks.
	 */
	private List<HotNeticeData> hotNeticeList;
	/**
	 * Set only by getImage; r_download declares its own local f.
	 */
	private File f;

	private ProgressDialog pd;
	/**
	 * Runs on the main thread. Message 0 means the notice list arrived; message 1 means the
	 * pictures are ready.
	 */
	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The download must wait for message 0, because it walks hotNeticeList.
				new Thread(r_download).start();
				break;
			case 1:
				haa.setList(list);
				lv.setAdapter(haa);
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	};

	Runnable r_download = new Runnable() {

		@Override
		public void run() {
			// A refresh starts a new list, so the pictures are not shown twice.
			list = new ArrayList<Bitmap>();
			try {
				// The first IOException ends the loop, and later notices get no picture.
				for (int i = 0; i < hotNeticeList.size(); i++) {
					HotNeticeData hnd = hotNeticeList.get(i);
					// Example: notice id "42" maps to "<cache dir>/42.png", the same path getImage
					// writes to.
					File f = new File(
							getExternalCacheDir() + "/" + hnd.getId() + ".png");
					if (f.exists()) {
						FileInputStream fis = new FileInputStream(f);
						// The file is read in 1024-byte chunks into memory, then decoded as one
						// array.
						byte[] b = new byte[1024];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int read;
						while ((read = fis.read(b)) != -1) {
							baos.write(b, 0, read);
						}
						fis.close();
						byte[] byteArray = baos.toByteArray();
						// Returns null for a file that is not a picture, and that null is still
						// added.
						Bitmap image = BitmapFactory.decodeByteArray(byteArray,
								0, byteArray.length);
						list.add(image);
					} else if (hnd.getImagepath() != null
							&& !hnd.getImagepath().equals("")) {
						Bitmap image = getImage(hnd);
						list.add(image);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Sent after an IOException too, so the dialog closes and what was read is shown.
			h.sendEmptyMessage(1);
		}
	};
	Runnable r_action = new Runnable() {

		@Override
		public void run() {
			HotNeticeListRequest hnlr = new HotNeticeListRequest(TelUtil
					.getInstance(HotAction.this).getImsi());
			HotNeticeListResponse hnlrs = (HotNeticeListResponse) (ServiceManager
					.getServiceResponse(hnlr, HotNeticeListService.class));
			// The list is replaced on every run, refresh included, before message 0 starts the
			// picture stage.
			hotNeticeList = hnlrs.getResult();
			h.sendEmptyMessage(0);
		}
	};

	/**
	 * Must run after setContentView so the view lookups find the layout's views.
	 */
	private void init() {
		haa = new HotActionAdapter(this);
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载数据，请稍后。。。");
		list = new ArrayList<Bitmap>();
		lv = (ListView) findViewById(R.id.lv_hotaction);
		lv.setDivider(null);
		bt_action_back = (Button) findViewById(R.id.bt_action_back);
		bt_action_refresh = (Button) findViewById(R.id.bt_action_refresh);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotaction);
		init();
		pd.show();
		bt_action_back.setOnClickListener(this);
		bt_action_refresh.setOnClickListener(this);
		// The dialog shown above stays open through both stages until message 1.
		new Thread(r_action).start();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("actionName", "jtxx");
				// position indexes hotNeticeList directly. "actionName" is always "jtxx".
				bundle.putString("actionUrl", hotNeticeList.get(position)
						.getUrl());
				Intent intent_msg = new Intent();
				intent_msg.setClass(HotAction.this, YInfoTempView.class);
				intent_msg.putExtras(bundle);
				startActivity(intent_msg);
			}
		});
	}

	private Bitmap getImage(HotNeticeData hnd) {
		try {
			HttpGet hg = new HttpGet(hnd.getImagepath());
			String imageId = hnd.getId();
			f = new File(getExternalCacheDir() + "/" + imageId + ".png");
			HttpClient hc = new DefaultHttpClient();
			HttpResponse hr = hc.execute(hg);
			// An error page is not a picture: nothing is cached, so the next load tries again.
			if (hr.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			HttpEntity entity = hr.getEntity();
			FileOutputStream fos = new FileOutputStream(f);
			// The whole body is saved as it came, whatever its format; the ".png" name only serves
			// as the cache key.
			byte[] byteArray = EntityUtils.toByteArray(entity);
			fos.write(byteArray, 0, byteArray.length);
			Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArray,
					0, byteArray.length);
			fos.flush();
			fos.close();
			return decodeByteArray;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Either exception leads here, so the caller gets null.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_action_back:
			onBackPressed();
			break;
		case R.id.bt_action_refresh:
			// Refresh fetches the list again and rebuilds every picture, starting from the cache
			// files.
			pd.show();
			new Thread(r_action).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks the main screen to show UserInfo and does not finish this activity.
		YCHXAct.ycxMain.changeView("用户信息", new Intent(HotAction.this,
				UserInfo.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
