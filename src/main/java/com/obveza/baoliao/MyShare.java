/*
 * Lets the user submit a text report with an optional photo, taken from the gallery picker, the
 * camera, or a URI handed in with the starting intent. Each photo route copies or writes the image
 * into a timestamped file under telrerel/temp on external storage, keeps it in currPhotoFile,
 * decodes a sampled preview into currPhoto and then passes the file to
 * BitmapUtils.ResizeImageFile2File. Submitting escapes the text and sends a LeaksAddRequest on a
 * worker thread. That thread posts 9000 or 9001 to a Handler built on the UI thread, which closes
 * the progress dialog and then either deletes the temp file and returns to the list or shows a
 * failure toast.
 */
package com.obveza.baoliao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.mirilix.graphics.BitmapUtils;
import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.Escape;
import cn.mirilix.utils.FileUtil;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.request.LeaksAddRequest;
import cn.sh.yeshine.ycx.response.LeaksAddResponse;
import cn.sh.yeshine.ycx.service.LeaksAddService;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.ShareInfo;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;
import com.TelreRel.useraction.UserActionThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 分享爆料
 */
public class MyShare extends Activity implements View.OnClickListener {
	private Button bt_myshare_back, bt_myshare_refresh, bt_myshare_submit;
	private User u;
	/**
	 * p_userId is filled in by the upload thread and read again by updateSuccess for the action
	 * log.
	 */
	private String p_title = null, p_imsi = null, p_userId = null; // 分享标题
	/**
	 * Preview bitmap decoded by setBitmap from currPhotoFile; startCamera recycles it before a new
	 * capture replaces it.
	 */
	private Bitmap currPhoto = null;
	/**
	 * Local file to upload; null means the report is sent as text only. It is cleared when a copy
	 * fails and after a successful upload.
	 */
	private File currPhotoFile = null;

	EditText tv_myshare_detail = null;
	ImageButton takePhotoBt = null;
	ImageButton upPhotoBt = null;
	private ImageView iv_myshare_camera, iv_myshare_kuang, iv_myshare_camera_img;

	private LeaksAddRequest request;
	/**
	 * Created in onCreate; the upload thread posts its result codes here.
	 */
	Handler handler = null;
	/**
	 * Opened in uploadByFile and dismissed by the handler for every result message.
	 */
	ProgressDialog pd;

	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery pick.
	 */
	private static final int cameraRequestCode = 11;
	private static final int photosRequestCode = 10;

	/**
	 * Values of the "wayType" extra read in onCreate; selectSource acts only on the first three,
	 * so source_way_text loads no image.
	 */
	public static final int source_way_photos = 0;
	public static final int source_way_camera = 1;
	public static final int source_way_uri = 2;
	public static final int source_way_text = 3;
	Uri uploadImageUri;

	// 初始化
	private void init() {
		bt_myshare_back = (Button) findViewById(R.id.bt_myshare_back);
		bt_myshare_refresh = (Button) findViewById(R.id.bt_myshare_refresh);
		iv_myshare_camera = (ImageView) findViewById(R.id.iv_myshare_camera);
		iv_myshare_kuang = (ImageView) findViewById(R.id.iv_myshare_kuang);
		iv_myshare_camera_img = (ImageView) findViewById(R.id.iv_myshare_camera_img);
		tv_myshare_detail = (EditText) findViewById(R.id.tv_myshare_detail);
		bt_myshare_submit = (Button) findViewById(R.id.bt_myshare_submit);
		bt_myshare_back.setOnClickListener(this);
		bt_myshare_refresh.setOnClickListener(this);
		iv_myshare_camera.setOnClickListener(this);
		bt_myshare_submit.setOnClickListener(this);
		iv_myshare_kuang.setOnClickListener(this);
		// The IMSI is read once here and sent with every upload request and with the action log
		// after success.
		p_imsi = TelUtil.getInstance(this).getImsi();
		u = User.getInstance();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshareact);
		init();
		// With no "wayType" extra the URI route is used; if the intent also carries no data URI,
		// setUploadImage returns at once and the screen opens without a photo.
		int waySource = this.getIntent().getIntExtra("wayType",source_way_uri);
		this.uploadImageUri = this.getIntent().getData();
		this.selectSource(waySource);
		// A Handler built without a Looper argument uses the UI thread's looper, so updateSuccess
		// and updateFaile run where toasts and views may be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pd.dismiss();
				// 9000: 爆料成功, 9001: 爆料失败
				switch (msg.what) {
				case 9000:
					updateSuccess();
					break;
				case 9001:
					updateFaile();
					break;
				default:
					break;
				}
			}
		};
	}

	//点击事件处理
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_myshare_back:
			 onBackPressed();
			break;
		case R.id.iv_myshare_camera:
			showSelectItem();
			break;
		case R.id.bt_myshare_submit:
			uploadByFile();
			 break;
		default:
			break;

		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the current one in the hosting YCHXAct.
		YCHXAct.ycxMain.flag=YCHXAct.FLAG_MYSHARE;
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity; it asks the host to show the ShareInfo list, and
		// CLEAR_TOP reuses an existing ShareInfo instance instead of stacking a new one.
		Intent intent =new Intent(this,ShareInfo.class).setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YCHXAct.ycxMain.changeView("分享爆料列表", intent);
	}
	
	private void selectSource(int waySource) {
		switch (waySource) {
		case source_way_photos:
			this.openPhotos();
			break;
		case source_way_camera:
			this.startCamera();
			break;
		case source_way_uri:
			this.setUploadImage();
			break;
		default:
			break;
		}
	}

	private void setUploadImage() {
		Uri uploadImageUri =this.uploadImageUri;
		try {
			if(uploadImageUri == null) return;
			InputStream in = this.getContentResolver().openInputStream(
					this.uploadImageUri);
			// currentThreadTimeMillis counts this thread's CPU time, not wall-clock time;
			// FileOutputStream truncates, so a name that repeats overwrites the earlier temp file.
			long temp = SystemClock.currentThreadTimeMillis();
			String tempPhotoName = "ycx_temp_" + temp + ".png";

			File sdCardFile = Environment.getExternalStorageDirectory();
			File tempDir = new File(sdCardFile.getAbsoluteFile()
					+ "/telrerel/temp");
			// 先检查 telrerel 和 temp 文件夹
			if (!FileUtil.checkTempDir(tempDir)) {
				Toast.makeText(this, "请检查sd卡是否正确后重试，谢谢！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			currPhotoFile = new File(tempDir.getAbsoluteFile() + "/"
					+ tempPhotoName);
			// If the file cannot be created this throws FileNotFoundException, which the outer
			// catch handles by clearing currPhotoFile.
			FileOutputStream outputStream = new FileOutputStream(currPhotoFile);
			try {
				FileUtil.copy(in, outputStream);
			} catch (IOException e) {
				e.printStackTrace();
				// A part copy is neither previewed nor uploaded.
				currPhotoFile = null;
				return;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			currPhotoFile = null;
			return;
		}

		// The preview is decoded at 1/2 width and height before ResizeImageFile2File runs, so it
		// comes from the file as copied whole.
		setBitmap(2);
		BitmapUtils.ResizeImageFile2File(currPhotoFile, 320);
		this.iv_myshare_camera_img.setImageBitmap(currPhoto);
	}

	private void showSelectItem() {
		// Item positions 0 and 1 are the "which" values matched below: 0 opens the gallery, 1 the
		// camera.
		new AlertDialog.Builder(this).setItems(
				new String[] { "相册选择", "相机拍照" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							openPhotos();
							break;
						case 1:
							startCamera();
						default:
							break;
						}
					}
				}).setTitle("选择爆料图片").show();
	}

	private void startCamera() {
		// Frees the previous preview's pixels before a new capture replaces currPhoto; the view
		// lets go of them first, so it never draws a recycled bitmap.
		if (this.currPhoto != null && !this.currPhoto.isRecycled()) {
			this.iv_myshare_camera_img.setImageBitmap(null);
			this.currPhoto.recycle();
		}

		// Same temp directory as the gallery and URI routes, so every photo ends up under
		// telrerel/temp.
		File sdCardFile = Environment.getExternalStorageDirectory();
		File tempDir = new File(sdCardFile.getAbsoluteFile()
				+ "/telrerel/temp");

		long temp = SystemClock.currentThreadTimeMillis();
		String tempPhotoName = "ycx_temp_" + temp + ".png";

		if (!FileUtil.checkTempDir(tempDir)) {
			Toast.makeText(MyShare.this, "请检查sd卡是否正确后重试，谢谢！", Toast.LENGTH_LONG)
					.show();
		} else {
			currPhotoFile = new File(tempDir.getAbsoluteFile() + "/"
					+ tempPhotoName);
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera app writes the full image into currPhotoFile instead of
			// returning a thumbnail, which is why onActivityResult decodes from the file and
			// ignores the result intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(currPhotoFile));// 指定照片名称

			this.startActivityForResult(cameraIntent, cameraRequestCode);
		}
	}

	/**
	 * The chosen image's content URI comes back to onActivityResult under photosRequestCode.
	 */
	private void openPhotos() {
		Intent picIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		this.startActivityForResult(picIntent, photosRequestCode);
	}

	private void uploadByFile() {
		// Declared final so the worker thread below can read it.
		final String leaksContext = tv_myshare_detail.getText().toString();
		// Text that is empty or only whitespace stops the upload with an alert; a photo alone is
		// not enough.
		if (leaksContext.trim().equals("")) {
			new AlertDialog.Builder(this).setMessage("写点什么吧！").setNegativeButton(
					"确定", null).show();
			return;
		}
		new Thread() { // 非界面操作，开辟新线程
					@Override
					public void run() {
						super.run();

						String p_leaksContext = Escape.escape(leaksContext);
						// The phone number is taken from the User singleton at send time, not when
						// the screen opened.
						p_userId = u.getUd().getPhoneNum();
						// The file-carrying request form is used only when a photo file is set.
						if(MyShare.this.currPhotoFile != null){
							 request = new LeaksAddRequest(p_userId, p_imsi,
										p_leaksContext ,currPhotoFile);
						}else{
							request = new LeaksAddRequest(p_userId, p_imsi,
									p_leaksContext );
						}
						// Blocking service call, kept off the UI thread; the response's add status
						// selects message 9000 or 9001.
						LeaksAddResponse response = (LeaksAddResponse) ServiceManager
								.getServiceResponse(request,
										LeaksAddService.class);
						if (response.isAddStatus()) {
							handler.sendEmptyMessage(9000);
						} else {
							handler.sendEmptyMessage(9001);
						}
					}
				}.start();
		// ProgressDialog.show already displays the dialog; pd is kept so the handler can dismiss
		// it.
		pd = ProgressDialog.show(this, "", "正在爆料中......");
		pd.show();
	}

	private void updateSuccess() {
		// On success the temp photo is deleted, and the delete result is printed.
		if(currPhotoFile != null && currPhotoFile.exists()){
			System.out.println(currPhotoFile.delete());
		}
		currPhotoFile = null;
		String blMessage = "爆料成功，感谢您的参与！";
		Toast.makeText(this, blMessage, Toast.LENGTH_LONG).show();
		// Logs the submission with the same user id and IMSI plus a fixed action code.
		new UserActionThread(p_userId,p_imsi,"20111207164916764606").start();
		this.onBackPressed();
	}

	/**
	 * On failure currPhotoFile and the typed text are kept, so the user can submit again.
	 */
	private void updateFaile() {
		String blMessage = "爆料失败，请检查网络后重试！";
		Toast.makeText(this, blMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results match no branch and are ignored; for the camera,
		// currPhotoFile was already named by startCamera.
		if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
			// A sample size of 8 keeps about 1/8 of each dimension, e.g. a 2560×1920 capture gives
			// a 320×240 preview.
			setBitmap(8);
			BitmapUtils.ResizeImageFile2File(currPhotoFile, 320);
			iv_myshare_camera_img.setImageBitmap(currPhoto);

		} else if (requestCode == photosRequestCode && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			System.out.println("选择的照片路径：" + uri.toString());

			try {
				InputStream inputStream = this.getContentResolver()
						.openInputStream(uri);
				long temp = SystemClock.currentThreadTimeMillis();
				String tempPhotoName = "ycx_temp_" + temp + ".png";

				File sdCardFile = Environment.getExternalStorageDirectory();
				File tempDir = new File(sdCardFile.getAbsoluteFile()
						+ "/telrerel/temp");
				// 先检查 telrerel 和 temp 文件夹
				if (!FileUtil.checkTempDir(tempDir)) {
					Toast.makeText(this, "请检查sd卡是否正确后重试，谢谢！",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The picked image is copied to a local temp file, like the URI route, so the
				// upload always reads a local file.
				currPhotoFile = new File(tempDir.getAbsoluteFile() + "/"
						+ tempPhotoName);
				FileOutputStream outputStream = new FileOutputStream(
						currPhotoFile);
				try {
					FileUtil.copy(inputStream, outputStream);
				} catch (IOException e) {
					e.printStackTrace();
					// A part copy is neither previewed nor uploaded.
					currPhotoFile = null;
					return;
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				currPhotoFile = null;
				return;
			}

			setBitmap(10);
			BitmapUtils.ResizeImageFile2File(currPhotoFile, 320);
			this.iv_myshare_camera_img.setImageBitmap(currPhoto);
		}
	}
	/**
	 * Decodes currPhotoFile into currPhoto, keeping about 1/inSampleSize of each dimension;
	 * currPhotoFile must be non-null here.
	 */
	private void setBitmap(int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the full pixel data, not just the image size.
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
		// preview's memory.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		currPhoto = BitmapFactory.decodeFile(currPhotoFile.getAbsolutePath(),
				options);
	}
	
}
