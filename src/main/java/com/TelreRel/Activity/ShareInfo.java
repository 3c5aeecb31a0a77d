/*
 * Shows a paged list of leak reports, either the public feed or the logged-in user's own, and lets
 * the user share pictures. getLeaksList fetches one page on a background thread and appends it to
 * a static accumulated list. It then posts 9000 or 9001 to the handler h, which points the
 * adapter's list at that data and clears isLoading on the main thread. The scroll listener asks
 * for the next page near the bottom unless a load is running or a short last page has arrived.
 * Sharing either opens MyShare, or saves a picked or captured image to a temp file, resizes it and
 * hands it to the messaging app.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mirilix.graphics.BitmapUtils;
import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.FileUtil;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.LeaksData;
import cn.sh.yeshine.ycx.request.LeaksListRequest;
import cn.sh.yeshine.ycx.response.LeaksListResponse;
import cn.sh.yeshine.ycx.service.LeaksListService;

import com.TelreRel.instance.User;
import com.TelreRel.tip.ToTip;
import com.obveza.baoliao.MyShare;
import com.obveza.baoliao.UserShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享素材类
 */
public class ShareInfo extends Activity implements View.OnClickListener {
	/**
	 * 爆料社和我的爆料的列表
	 */
	private static List<LeaksData> allLeaksList;
	/**
	 * Both lists are static, so they outlive any one instance of the activity; resetState nulls
	 * them both.
	 */
	private static List<LeaksData> myLeaksList;
	
	/**
	 * The adapter reads leaksList directly, so the view changes by repointing leaksList and then
	 * calling notifyDataSetChanged.
	 */
	private BaoLiaoAdapter bla;
	
	private ListView lv_shareMaterial_list;
	
	private Button bt_shareMaterial_back;
	private Button bt_shareMaterial_refresh;
	private Button bt_shareMaterial_myShare;
	private Button bt_shareMaterial_wantToShare;
	
	/**
	 * 当前爆料社的页号
	 */
	private int i_currAllBlPageNo = 0;
	/**
	 * 当前我的爆料的页号
	 */
	private int i_currMyBlPageNo = 0;
	
	/**
	 * 每页的行数
	 */
	private int i_rows = 15;
	
	/**
	 * 当前的爆料类型（1：爆料社；2：我的爆料）
	 */
	private int currLeaksType = 1;
	
	/**
	 * 当前爆料列表
	 */
	private List<LeaksData> leaksList;
	
	/**
	 * 当前的爆料社列表
	 */
	private List<LeaksData> currAllLeaksList;
	
	/**
	 * 当前的我的爆料列表
	 */
	private List<LeaksData> currMyLeaksList;

	/**
	 * Set in getLeaksList before the thread starts and cleared only when the handler gets 9000 or
	 * 9001; while true the scroll listener starts no further load.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a fetched page has fewer than i_rows rows: with i_rows 15, a page of 15 keeps
	 * paging and a page of 9 stops it.
	 */
	private boolean isEnd = false;
	
	/**
	 * Filled from the logged-in user's phone number just before a "my" request is built.
	 */
	private String userId;
	private String imsi;
	/**
	 * 进度对话框
	 */
	private ProgressDialog pd;
	
	private User u;
	/**
	 * These codes tell the gallery result from the camera result in onActivityResult.
	 */
	private static final int pickImageRequestCode = 1;
	private static final int cameraRequestCode = 2;
	
	/**
	 * Created with the activity, so handleMessage runs on the main thread, where the list and
	 * adapter may safely change; the progress dialog is dismissed whatever the message.
	 */
	private Handler h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			/**
			 * 获取爆料社成功
			 */
			case 9000:
				rebuildLeaksListView();
				isLoading = false;
				break;
			/**
			 * 获取我的爆料成功
			 */
			case 9001:
				rebuildLeaksListView();
				isLoading = false;
				break;
			default:
				Toast.makeText(ShareInfo.this, "获取列表失败！", Toast.LENGTH_SHORT).show();
			}
			pd.dismiss();
		}
	}; 

	/**
	 * Must run after setContentView, since it looks up views in that layout; it also creates the
	 * adapter that resetState notifies.
	 */
	private void init(){
		u = User.getInstance();
		imsi = TelUtil.getInstance(this).getImsi();
		lv_shareMaterial_list = (ListView)findViewById(R.id.lv_shareMaterial_list);
		bt_shareMaterial_back = (Button)findViewById(R.id.bt_shareMaterial_back);
		bt_shareMaterial_refresh = (Button)findViewById(R.id.bt_shareMaterial_refresh);
		bt_shareMaterial_myShare = (Button)findViewById(R.id.bt_shareMaterial_myShare);
		bt_shareMaterial_wantToShare = (Button)findViewById(R.id.bt_shareMaterial_wantToShare);
		
		bt_shareMaterial_back.setOnClickListener(this);
		bt_shareMaterial_refresh.setOnClickListener(this);
		bt_shareMaterial_myShare.setOnClickListener(this);
		bt_shareMaterial_wantToShare.setOnClickListener(this);
		
		lv_shareMaterial_list.setDivider(null);
		lv_shareMaterial_list.setOnScrollListener(listViewScroller);
		lv_shareMaterial_list.setOnItemClickListener(new ItemClickListener());
		
		bla = new BaoLiaoAdapter();
		lv_shareMaterial_list.setAdapter(bla);

		pd = new ProgressDialog(this);
		pd.setMessage("正在加载数据，请稍后......");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shareact);
		// init must come before resetState, which calls bla.notifyDataSetChanged; resetState
		// zeroes the page number, so the load asks for page 1.
		init();
		resetState();
		loadAllLeaksNext();
	}

	/**
	 * 显示爆料详情
	 */
	private void showShare() {
		Log.e("showShare", "showShare");
		Intent intent = new Intent(this, UserShare.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// The detail screen is shown inside the YCHXAct host under the given title rather than
		// started directly.
		YCHXAct.ycxMain.changeView("爆料详情", intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Records this screen as the current one in the host.
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_SHARE_INFO;
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ShareInfo.this, MainView.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		YCHXAct.ycxMain.changeView("主界面", intent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		case R.id.bt_shareMaterial_back:
			onBackPressed();
			break;
		
		// Clears both lists and page counters, then reloads page 1 of whichever mode is active.
		case R.id.bt_shareMaterial_refresh:  
			pd.show();
			resetState();
			if(currLeaksType == 2){
				loadMyLeaksNext();
			}else{
				loadAllLeaksNext();
			}
			break;
			
		case R.id.bt_shareMaterial_wantToShare:
			shareAction();
			break;
		
		case R.id.bt_shareMaterial_myShare:
			// The button text names the mode to switch to, so it doubles as the mode toggle.
			String str = bt_shareMaterial_myShare.getText().toString().trim();
			if("我的爆料".equals(str)){
				if(u.isLogin()){
					bt_shareMaterial_myShare.setText("爆料社");
					currLeaksType = 2;
					resetState();
					if(myLeaksList == null || myLeaksList.size() == 0){
						loadMyLeaksNext();
					}else{
						leaksList = myLeaksList;
						bla.notifyDataSetChanged();
					}
				}else{
					ToTip.tip(ShareInfo.this);
				}
			}else if("爆料社".equals(str)){
				bt_shareMaterial_myShare.setText("我的爆料");
				currLeaksType = 1;
				resetState();
				if(allLeaksList == null || allLeaksList.size() == 0){
					loadAllLeaksNext();
				}else{
					leaksList = allLeaksList;
					lv_shareMaterial_list.setAdapter(bla);
				}
			}
			break;
		}
	}
	
	/**
	 * 爆料社加载下一页
	 */
	private void loadAllLeaksNext(){
		// Pre-increment: after resetState the counter is 0, so the first request is for page 1.
		i_currAllBlPageNo++;
		getLeaksList("all");
	}
	
	/**
	 * 我的爆料加载下一页
	 */
	private void loadMyLeaksNext(){
		i_currMyBlPageNo++;
		getLeaksList("my");
	}
	
	/**
	 * 获取爆料列表
	 * @param leaksType
	 * 		all:爆料社,my:我的爆料
	 */
	private void getLeaksList(String leaksType){
		// Set on the main thread before the worker starts, so scroll callbacks arriving meanwhile
		// cannot start a second load.
		isLoading = true;
		pd.show();
		if(leaksType.equals("all")){
			Thread leaksListReqThread = new Thread(){
				@Override
				public void run() {
					super.run();
					// The page number is read when the thread runs, after the increment in
					// loadAllLeaksNext.
					LeaksListRequest allRequest = new LeaksListRequest(i_currAllBlPageNo, i_rows);
					LeaksListResponse response = (LeaksListResponse)ServiceManager.getServiceResponse(allRequest, LeaksListService.class);
					if(response != null){
						List<LeaksData> responseList = response.getResult();
						if(responseList != null){
							// The first page becomes the accumulated list itself; later pages are
							// appended to a fresh copy.
							if(allLeaksList == null){
								allLeaksList = responseList;
							}else{
								// A new list, so the one the adapter shows changes only on the main thread.
								allLeaksList = new ArrayList<LeaksData>(allLeaksList);
								allLeaksList.addAll(responseList);
							}
						}
						// Holds only the latest page, which rebuildLeaksListView measures against
						// i_rows; null when no response came, which leaves isEnd unchanged.
						currAllLeaksList = responseList;
					}else{
						currAllLeaksList = null;
					}
					// Sent whether or not a response arrived, so the handler always clears
					// isLoading and dismisses the dialog.
					h.sendEmptyMessage(9000);
				}
			};
			leaksListReqThread.start();
		}else if(leaksType.equals("my")){
			// Read on the calling thread, before the worker is started.
			userId = u.getUd().getPhoneNum();
			Thread leaksListReqThread = new Thread(){
				@Override
				public void run() {
					super.run();
					// This request form carries userId and imsi as well, unlike the feed request.
					LeaksListRequest allRequest = new LeaksListRequest(userId, imsi, i_currMyBlPageNo, i_rows);
					LeaksListResponse response = (LeaksListResponse)ServiceManager.getServiceResponse(allRequest, LeaksListService.class);
					if(response != null){
						List<LeaksData> responseList = response.getResult();
						if(responseList != null){
							if(myLeaksList == null){
								myLeaksList = responseList;
							}else{
								myLeaksList = new ArrayList<LeaksData>(myLeaksList);
								myLeaksList.addAll(responseList);
							}
						}
						currMyLeaksList = responseList;
					}else{
						currMyLeaksList = null;
					}
					h.sendEmptyMessage(9001);
				}
			};
			leaksListReqThread.start();
		}
	}
	
	/**
	 * 重新构造列表
	 */
	private void rebuildLeaksListView(){
		// Example: in mode 2 with a last page of 4 rows and i_rows 15, leaksList becomes
		// myLeaksList and isEnd turns true, stopping further scroll loads.
		switch(currLeaksType){
		//爆料社
		case 1:
			leaksList = allLeaksList;
			if(currAllLeaksList != null && currAllLeaksList.size() < i_rows){
				isEnd = true;
			}
			break;
		//我的爆料
		case 2:
			leaksList = myLeaksList;
			if(currMyLeaksList != null && currMyLeaksList.size() < i_rows){
				isEnd = true;
			}
			break;
		}
		
		bla.notifyDataSetChanged();
	}
	
	/**
	 * 重置变量状态
	 */
	private void resetState(){
		// Resets both modes at once, whichever is active.
		i_currMyBlPageNo = 0;
		i_currAllBlPageNo = 0;
		allLeaksList = null;
		myLeaksList = null;
		leaksList = null;
		isEnd = false;
		// The list view is told at once that the rows are gone.
		bla.notifyDataSetChanged();
	}
	
	/**
	 * 列表滚动监听，接近底部时加载下一页（正在加载或已到最后一页时不加载）
	 */
	private AbsListView.OnScrollListener listViewScroller = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Loads when the last visible row is within three of the end: total 15, first 5,
			// visible 8 gives 13 ≥ 12, so the next page is fetched. Zero visible rows, as before
			// layout or with an empty list, never triggers.
			if(visibleItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 3
					&& !isLoading && !isEnd){
				switch(currLeaksType){
				case 1:
					loadAllLeaksNext();
					break;
				case 2:
					loadMyLeaksNext();
					break;
				}
			}
		}
	};

	/**
	 * 跳入图片选择界面
	 */
	private void pickMmsImage(){
		Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picIntent, pickImageRequestCode);
	}
	
	/**
	 * 启动系统摄像机拍摄图片
	 */
	private void cameraMmsImage(){
		// The file name uses SystemClock.currentThreadTimeMillis, the thread's CPU time, under
		// telrerel/temp on external storage. If FileUtil.checkTempDir returns false, a toast is
		// shown and the camera is not started.
		File sdCardFile = Environment.getExternalStorageDirectory();
		long temp = SystemClock.currentThreadTimeMillis();
		String tempPhotoName = "ycx_temp_" + temp +  ".png";
		
		File tempDir = new File(sdCardFile.getAbsoluteFile() + "/telrerel/temp");
		if(!FileUtil.checkTempDir(tempDir)){
			Toast.makeText(this, "请检查sd卡是否正确后重试，谢谢！", Toast.LENGTH_LONG).show();
			return;
		}
		// Stored in the field before launching, so onActivityResult can find the photo the camera
		// writes.
		mmsImageFile = new File(tempDir.getAbsolutePath() + "/" + tempPhotoName);
		
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file rather than return it in
		// the result intent.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mmsImageFile));
		startActivityForResult(cameraIntent, cameraRequestCode);
	}
	
	/**
	 * 彩信分享用的临时图片文件
	 */
	private File mmsImageFile = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//相册
		if(resultCode == RESULT_OK && requestCode == pickImageRequestCode){
			// Gallery branch: the picked content is copied into a new temp file built the same way
			// as for the camera.
			Uri uri = data.getData();
			try {
				InputStream inputStream = getContentResolver().openInputStream(uri);
				
				long temp = SystemClock.currentThreadTimeMillis();
				String tempPhotoName = "ycx_temp_" + temp +  ".png";
				File sdCardFile = Environment.getExternalStorageDirectory();
				File tempDir = new File(sdCardFile.getAbsoluteFile() + "/telrerel/temp");
				if(!FileUtil.checkTempDir(tempDir)){
					Toast.makeText(this, "请检查sd卡是否正确后重试，谢谢！", Toast.LENGTH_LONG).show();
					return;
				}
				mmsImageFile = new File(tempDir.getAbsolutePath() + "/" + tempPhotoName);
				
				// A FileNotFoundException from opening either stream, or an IOException while
				// copying, ends the method without sending.
				FileOutputStream outputStream = new FileOutputStream(mmsImageFile);
				try {
					FileUtil.copy(inputStream, outputStream);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			// Reached only with the picture copied whole; it is resized with a bound of 320 before
			// sending.
			BitmapUtils.ResizeImageFile2File(mmsImageFile, 320);
			sendInteractionMms();
			
		//拍照
		}else if(resultCode == RESULT_OK && requestCode == cameraRequestCode){
			// Camera branch: the photo is already in the file chosen by cameraMmsImage.
			BitmapUtils.ResizeImageFile2File(mmsImageFile, 320);
			sendInteractionMms();
			
		}
	}
	
	/**
	 * 跳转彩信编辑界面，进行彩信分享
	 */
	private void sendInteractionMms(){
    	// Sends the temp image as a stream extra with a fixed caption text.
    	Intent sendIntent = new Intent(Intent.ACTION_SEND,Uri.parse("mms://"));
    	sendIntent.setType("image/*");
    	sendIntent.putExtra(Intent.EXTRA_TEXT, "图片说明在这里");
    	sendIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(mmsImageFile));
    	// This targets the platform messaging app's compose screen by explicit class name. Where
    	// that class is absent, a toast says so.
    	sendIntent.setClassName("com.android.mms","com.android.mms.ui.ComposeMessageActivity");
    	try {
    		startActivity(sendIntent);
    	} catch (ActivityNotFoundException e) {
    		Toast.makeText(this, "未找到彩信应用，无法分享！", Toast.LENGTH_LONG).show();
    	}
	}
	
	/**
	 * 分享爆料，选择分享形式（需要用户登录）
	 */
	private void shareAction(){
		// Every share option needs a logged-in user; otherwise ToTip shows its prompt.
		if(!u.isLogin()){
			ToTip.tip(this);
		}else{
			new AlertDialog.Builder(ShareInfo.this)
			.setItems(new String[]{"通过相册爆料", "通过拍照爆料", "通过相册分享给好友", "通过拍照分享给好友"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Indexes follow the item order: 0 and 1 open MyShare with wayType 0 (album)
					// or 1 (camera); 2 and 3 share by MMS from the album or the camera.
					switch(which){
					case 2:
						pickMmsImage();
						break;
					case 3:
						cameraMmsImage();
						break;
					case 0:
						shareBl(0);
						break;
					case 1:
						shareBl(1);
						break;
					}
				}
			})
			.setTitle("分享爆料")
			.show();
		}
	}

	/**
	 * wayType goes to MyShare as the "wayType" extra, and the screen opens inside the YCHXAct
	 * host.
	 */
	private void shareBl(int wayType) {
		Intent intent = new Intent(ShareInfo.this, MyShare.class)
		.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("wayType", wayType);
		
		YCHXAct.ycxMain.changeView("我要分享", intent);
	}

	class BaoLiaoAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Returns 0 while leaksList is null, so the list shows empty right after resetState.
			return leaksList == null ? 0 : leaksList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row; convertView is not reused.
			View v = getLayoutInflater().inflate(R.layout.sharelist, null);
			TextView tv_didian = (TextView)v.findViewById(R.id.fxl_tv1_didian);
			LeaksData leaksItem = leaksList.get(position);
			String itemTitle= leaksItem.getContext();
			String itemTime = leaksItem.getPublicTime();
			tv_didian.setText(itemTitle);
			
			TextView tv_shijian = (TextView)v.findViewById(R.id.fxl_tv2_shijian);
			tv_shijian.setText(itemTime);
			Log.e("listsize", String.valueOf(leaksList.size()));
			return v;
		}
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int index, long rowId) {
			// The index comes from the current leaksList; the chosen item is stored on the User
			// singleton before the detail screen opens.
			LeaksData leaksData = leaksList.get(index);
			if(leaksData != null){
				User.getInstance().setLeaksData(leaksData);
				showShare();
			}else{
				Log.e("kong","leaksData null");
			}
		}
	}
}
