/*
 * Shows a share screen for either a photo upload or a link share, filled from the Intent built by
 * one of the two static share() methods. onCreate wires the views, reads the Intent and, once a
 * user is logged in through RMConnectCenter, fills the user name, the friend list and the preview.
 * The Done button hands the comment and share data to a SharePhotoProcess or ShareLinkProcess,
 * whose progress callbacks drive a progress dialog and finish the screen with RESULT_OK on
 * success. A static flag, set on launch and resume and cleared on pause and destroy, keeps the
 * static launchers from opening a second copy while the flag is set.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;
import com.meltavex.mobile.rmsdk.component.share.views.FriendListView;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;
import com.meltavex.mobile.rmsdk.share.PublishLinkShareRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享界面
 */
public class ShareActivity extends Activity implements ShareProcess.ShareProgressListener {
	// 上传图片分享时Intent的图片 File Object 的Key
	private final static String INTENT_KEY_UPLOAD_IMAGE = "upload_image";

	// 上传图片分享时Intent的评论内容 String 的Key
	private final static String INTENT_KEY_CAPTION = "caption";

	// 分享链接 时Intent的 分享Url 的Key
	private final static String INTENT_KEY_SHARE_URL = "share_url";

	// 分享链接 时Intent的 分享Title 的Key
	private final static String INTENT_KEY_SHARE_TITLE = "share_title";

	// 分享链接 时Intent的 分享缩略图 的Key
	private final static String INTENT_KEY_SHARE_THUMB_URL = "share_thumb_url";

	// 分享链接 时Intent的 分享描述 的Key
	private final static String INTENT_KEY_SHARE_DESC = "share_desc";

	// 分享链接 时Intent的 分享评论 的Key
	private final static String INTENT_KEY_SHARE_COMMENT = "share_comment";

	// 分享时Intent的 分享类型 的Key
	private final static String INTENT_KEY_SHARE_TYPE = "share_type";

	/**
	 * Shared by all instances and guarded by the synchronized launchers; because onPause clears
	 * it, the guard only holds from a launch until this screen is next paused.
	 */
	private static boolean sShowing = false;

	// 点击"@"朋友时启动好友列表Activity的Request Code
	private static final int REQUEST_CODE_CHOOSEFRIEND = 10;

	// sdk中为用户封装好的进度对话框
	private ProgressDialog mDialog;

	// 左上的取消按钮
	private Button mBtnCancel;

	// 进行分享/上传照片的按钮
	private Button mBtnDone;

	// 点击进入好友列表的按钮
	private ImageButton mBtnAt;

	// 点击重新登录的重新登录按钮
	private Button mBtnSwitch;

	// 显示"点我重新登录"字样的文本框
	private TextView mTxtSwitchTip;

	// 输入分享评论/照片描述的输入框
	private EditText mEtComment;

	// 显示用户名的文本框
	private TextView mTxtUserName;

	// 显示评论字数的文本框
	private TextView mTxtCountview;

	// 显示分享链接标题的文本框
	private TextView mTxtPreviewTitle;

	// 显示分享链接描述的文本框
	private TextView mTxtPreview;

	// 显示上传图片/分享链接缩略图的预览图片框
	private ImageView mPreviewImage;

	// 显示上传图片/分享链接内容的布局
	private LinearLayout mLyPreviewContentLayout;

	// 分享的类型
	private int mShareType;

	// 分享链接的链接URL
	private String mShareUrl;

	// 分享链接的标题
	private String mShareTitle;

	// 分享链接的文中插图URL
	private String mShareThumbUrl;

	// 分享链接的描述
	private String mShareDesc;

	// 分享的评论
	private String mEditContent;

	// 上传图片的图片媒质
	private File mUploadImage;

	// 调用Webservice的类
	private RMConnectCenter mCenter;

	// 好友数据
	private FriendListView.FriendItemData[] mFriendsData;

	// 本地缓存
	private CacheManager mCacheManager;

	/**
	 * The EditText itself does not stop longer input: past this length the counter turns red and
	 * the Done button refuses to share.
	 */
	private final int EDIT_TEXT_MAX_LENGTH = 240;

	// 常用的显示字符串的变量
	private static String TEXT_CLOSE_DIALOG_TITLE;
	/**
	 * These are static and loaded in init(), so they hold the strings of the most recently created
	 * instance and are null before any ShareActivity has run onCreate.
	 */
	private static String TEXT_CLOSE_DIALOG_YES;
	private static String TEXT_CLOSE_DIALOG_NO;
	public static String TEXT_NETWORK_ERROR;
	public static String TEXT_NO_FRIENDS;

	/**
	 * Created in init() on the thread running onCreate, so runnables posted to it from share or
	 * token-expiry callbacks run where views may be touched.
	 */
	private Handler mHandler;

	// 常用的变量 用于储存好友列表上次更新的时间和获取的好友列表
	public static final String SERIAL_KEY_LAST_UPDATE = "lastUpdate";
	/**
	 * Cache keys used with CacheManager; relogin() removes the entries for the friend list and the
	 * recent @ list.
	 */
	public static final String SERIAL_KEY_FRIEND_LIST = "friendList";
	public static final String SERIAL_KEY_RECENT_AT = "recentAt";

	/**
	 * Kept so a later IllegalArgumentException message replaces the text of the same toast instead
	 * of queuing a new one.
	 */
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCenter = RMConnectCenter.getInstance(this);
		setContentView(getResources().getIdentifier("renren_share", "layout",
				getPackageName()));
		// init() must come before getData(), which sets the Done button text and so needs mBtnDone
		// already found.
		init();
		getData();

		// Relies on getData() having set mShareType and mEditContent, which it uses to fill the
		// comment box and choose the preview.
		setUpShareLayoutListeners();
		// The default result, so leaving by Cancel, Back or a canceled login reports
		// RESULT_CANCELED; only onShareComplete switches it to RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
		if (mCenter.hasLogin()) {
			// 填充数据
			fillData();
		} else {

			// The listener is set before login() starts so the outcome is caught; on success the
			// comment and preview are applied again after the login screen.
			mCenter.setLoginListener(new RMConnectCenter.LoginListener() {

				@Override
				public void onLoginSuccess() {
					LogUtils.log("登录成功", "Login ");
					// 填充数据
					fillData();
					setUpShareLayoutListeners();
				}

				@Override
				public void onLoginCanceled() {
					LogUtils.log("登录取消退出分享界面",
							"Login canceled and finish share activity");
					// 直接finish掉这个界面
					finish();
				}

			});
			LogUtils.log("开始登录", "Start login");
			mCenter.login(this, true);
		}

	}

	/**
	 * 上传图片的静态方法供用户调用
	 * 
	 * @param activity
	 *            当前的{@link Activity}
	 * @param uploadImage
	 *            上传所使用的图片文件
	 * @param caption
	 *            所要分享的评论
	 */
	public synchronized static void share(Activity activity, File uploadImage,
			String caption) {
		LogUtils.log("启动上传照片界面", "Launch the interface of photo upload");
		if (activity != null && uploadImage != null) {

			// When the flag is already set the call returns silently, so a second tap while the
			// screen is showing starts nothing.
			if (sShowing == false) {
				sShowing = true;
				Intent intent = new Intent(activity, ShareActivity.class);
				intent.putExtra(INTENT_KEY_SHARE_TYPE, ShareProcess.SHARE_TYPE_PHOTO);
				// File is Serializable, so it travels as a serializable extra and getData() reads
				// it back with getSerializableExtra.
				intent.putExtra(INTENT_KEY_UPLOAD_IMAGE, uploadImage);
				intent.putExtra(INTENT_KEY_CAPTION, caption);

				// Request code 1 is fixed, so the caller sees this screen's result under that code
				// in its own onActivityResult.
				activity.startActivityForResult(intent, 1);
				LogUtils.setProjectID(activity);
				LogUtils.actionLog(LogUtils.HTF_SHARE_PHOTO, activity);
			}
		} else {
			LogUtils
					.logError(
							"调用share(Activity, File, String)时'activity' 和 'uploadImage'不能为空",
							"When invoking share(Activiyt, File, String), 'activity and 'uploadImage' can not be null");
		}
	}

	/**
	 * 分享链接的静态方法供用户调用
	 * 
	 * @param activity
	 *            当前的{@link Activity}
	 * @param shareRequest
	 *            需要分享的内容
	 */
	public synchronized static void share(Activity activity,
			PublishLinkShareRequest shareRequest) {
		LogUtils.log("启动分享链接界面", "Launch the interface of share link");
		if (activity != null && shareRequest != null) {
			if (sShowing == false) {
				sShowing = true;
				Intent intent = new Intent(activity, ShareActivity.class);
				intent.putExtra(INTENT_KEY_SHARE_TYPE, ShareProcess.SHARE_TYPE_LINK);
				// Only the fields are copied into the Intent, not the request object; getData()
				// rebuilds them, and ShareLinkProcess later builds a new request from them.
				intent.putExtra(INTENT_KEY_SHARE_URL, shareRequest.getUrl());
				intent.putExtra(INTENT_KEY_SHARE_TITLE, shareRequest.getTitle());
				intent.putExtra(INTENT_KEY_SHARE_THUMB_URL, shareRequest
						.getThumbUrl());
				intent.putExtra(INTENT_KEY_SHARE_DESC, shareRequest.getDesc());
				intent.putExtra(INTENT_KEY_SHARE_COMMENT, shareRequest
						.getComment());
				activity.startActivityForResult(intent, 1);
				LogUtils.setProjectID(activity);
				LogUtils.actionLog(LogUtils.HTF_SHARE_LINK, activity);
			}
		} else {
			LogUtils
					.logError(
							"调用share(Activity, PublishLinkShareRequest)时'activity' 和 'shareRequest'不能为空",
							"When invoking share(Activiyt, PublishLinkShareRequest), 'activity and 'shareRequest' can not be null");
		}
	}

	/**
	 * 初始化代码 findViews以及获取字符串常量等
	 */
	private void init() {
		LogUtils.log("初始化分享界面", "Init share interface");
		// Views are looked up by resource name at run time, so the layout named renren_share must
		// contain each of these ids or the later calls on the null result fail.
		mBtnDone = (Button) findViewById(ResourcesUtils
				.getIdId(this, "renren_share_btndone"));
		mBtnAt = (ImageButton) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_atbutton"));
		mBtnCancel = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_btncancel"));
		mBtnSwitch = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_btnswitch"));
		mTxtSwitchTip = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_switchtip"));
		mEtComment = (EditText) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_comment"));
		mTxtUserName = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_username"));
		mTxtCountview = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_countview"));
		mTxtPreviewTitle = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_preview_title"));
		mTxtPreview = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_previewcontent"));
		mLyPreviewContentLayout = (LinearLayout) findViewById(ResourcesUtils
				.getIdId(this, "renren_share_previewcontent_layout"));
		mPreviewImage = (ImageView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_previewimage"));

		TEXT_CLOSE_DIALOG_TITLE = getResources().getString(ResourcesUtils
				.getStringId(this, "renren_text_close_dialog_title"));
		TEXT_CLOSE_DIALOG_YES = getResources().getString(ResourcesUtils
				.getStringId(this, "renren_text_close_dialog_yes"));
		TEXT_CLOSE_DIALOG_NO = getResources().getString(ResourcesUtils
				.getStringId(this, "renren_text_close_dialog_no"));
		TEXT_NETWORK_ERROR = getResources().getString(ResourcesUtils
				.getStringId(this, "renren_text_network_error"));
		TEXT_NO_FRIENDS = getResources().getString(ResourcesUtils.getStringId(
				this, "renren_text_no_friends"));
		mHandler = new Handler();
		mDialog = new ProgressDialog(this);
		mCacheManager = CacheManager.getInstance(this);

		// 设置TextChangeListener 实时更新评论字数,并提示评论长度是否超限
		mEtComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当评论字数超过EDIT_TEXT_MAX_LENGTH时把字数显示更改为红色
				int size = s.length();
				// For example 241 characters shows "241/240" in red, while 240 shows "240/240" in
				// grey.
				if (size > EDIT_TEXT_MAX_LENGTH) {
					mTxtCountview.setTextColor(0xffff0000);
				} else {
					mTxtCountview.setTextColor(0xff666666);
				}
				mTxtCountview.setText(size + "/" + EDIT_TEXT_MAX_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 监听access token expiration,在监听到后执行重新登录操作
		mCenter.setOnAccessTokenExpiredListener(new RMConnectCenter.OnAccessTokenExpiredListener() {

			@Override
			public void onExpired() {
				// Posted through mHandler so relogin(), which reads the EditText and clears the
				// user name view, runs on the handler's thread.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						relogin();
					}
				});
			}
		});
	}

	/**
	 * 为界面填充获取的数据
	 */
	private void fillData() {
		LogUtils.log("为界面填充数据", "Fill data");
		mTxtUserName.setText(mCenter.getUsername());
		// Fetches friends only if none are loaded yet; see getFriendList().
		getFriendList();
	}

	/**
	 * 获取Bundle中传过来的数据
	 */
	private void getData() {
		LogUtils.log("获取分享内容", "Fetch share content");
		Intent intent = getIntent();
		if (intent != null) {
			// Without a type the value is -1, neither case matches, the share fields stay null,
			// and both the preview switch and startShare() then do nothing.
			mShareType = intent.getIntExtra(INTENT_KEY_SHARE_TYPE, -1);
			switch (mShareType) {
			// 上传图片
			case ShareProcess.SHARE_TYPE_PHOTO:
				mUploadImage = (File) intent
						.getSerializableExtra(INTENT_KEY_UPLOAD_IMAGE);
				mEditContent = intent.getStringExtra(INTENT_KEY_CAPTION);
				mBtnDone.setText(ResourcesUtils.getStringId(this,
						"renren_share_upload"));
				break;
			// 分享链接
			case ShareProcess.SHARE_TYPE_LINK:
				mShareUrl = intent.getStringExtra(INTENT_KEY_SHARE_URL);
				mShareTitle = intent.getStringExtra(INTENT_KEY_SHARE_TITLE);
				mShareThumbUrl = intent
						.getStringExtra(INTENT_KEY_SHARE_THUMB_URL);
				mShareDesc = intent.getStringExtra(INTENT_KEY_SHARE_DESC);
				mEditContent = intent.getStringExtra(INTENT_KEY_SHARE_COMMENT);
				mBtnDone.setText(ResourcesUtils.getStringId(this,
						"renren_share_share"));
				break;
			}
		}
	}

	/**
	 * 设置界面的按钮监听
	 */
	private void setUpShareLayoutListeners() {
		LogUtils.log("为控件设置监听", "Set listener for widget");
		// 设置分享的评论文本
		mEtComment.setText(mEditContent);
		int end = mEtComment.getText().length();
		mEtComment.setSelection(end);

		// 点击"@"按钮时跳入ChooseFriendActivity
		mBtnAt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChooseFriendsView();
			}

		});

		// 点击完成分享/上传图片的按钮时验证评论是否超长，都没问题时做分享或上传照片的POST操作
		mBtnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The length check runs before startShare(), so an over-long comment never
					// reaches the share process.
					if (mEtComment.getText() != null
							&& mEtComment.getText().toString().length() > EDIT_TEXT_MAX_LENGTH) {
						Toast.makeText(
								ShareActivity.this,
								ResourcesUtils.getStringId(ShareActivity.this,
										"renren_share_overload"),
								Toast.LENGTH_LONG).show();
					} else {
						startShare();
					}
				} catch (IllegalArgumentException e) {
				    // An IllegalArgumentException thrown on the startShare() path is shown to the
				    // user as a toast instead of crashing the click.
				    if (mToast != null) {
		                mToast.setText(e.getMessage());
		            } else {
		                mToast = Toast.makeText(getApplicationContext(), e
		                        .getMessage(), Toast.LENGTH_SHORT);
		            }
		            mToast.show();
				}
			}
		});

		// 点击 “取消” 按钮的时候询问是否确定退出
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClose();
			}
		});

		// 注销重登的按钮或TextView被点击时触发重新登录
		mBtnSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relogin();
			}
		});
		mTxtSwitchTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relogin();
			}
		});

		// 根据初始化的时候储存的信息设置界面上的内容
		switch (mShareType) {
		case ShareProcess.SHARE_TYPE_PHOTO:
			// 分享照片时，直接读取File
			// The bounds are read first, so the photo is decoded only at about the 64 dp preview's
			// size and not at its full resolution.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mUploadImage.getAbsolutePath(), options);
			// inSampleSize is the longer side divided by 64 dp in pixels, using integer division;
			// for a 3000 x 2000 photo at density 2.0 that is 3000 / 128 = 23, which BitmapFactory
			// rounds down to 16, giving about 187 x 125 pixels, and any value of 1 or less decodes
			// at full size.
			options.inSampleSize = Math.max(options.outWidth, options.outHeight)
					/ (int) (64 * getResources().getDisplayMetrics().density);
			options.inJustDecodeBounds = false;
			Bitmap image = BitmapFactory.decodeFile(mUploadImage
					.getAbsolutePath(), options);
			setContent(image, null, null);
			break;
		case ShareProcess.SHARE_TYPE_LINK:
			// 分享链接时从缩略图URL获取配图并显示
			loadImage();
			break;
		}

	}

	/**
	 * 设置预览兰内容,若不需要显示其中的某个内容的话则传入null
	 */
	private void setContent(Bitmap image, String title, String content) {
		// A view hidden here is never made visible again by this method, so a null title or
		// content on one call keeps it hidden for later calls.
		if (title == null) {
			mTxtPreviewTitle.setVisibility(View.GONE);
		} else {
			mTxtPreviewTitle.setText(title);
		}

		mLyPreviewContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		if (content == null) {
			mTxtPreview.setVisibility(View.GONE);
		} else {
			mTxtPreview.setText(content);
			if (image != null) {
				// CENTER scaling is applied only when both a description and an image are shown.
				mPreviewImage.setScaleType(ImageView.ScaleType.CENTER);
			}
		}

		if (image == null) {
			mPreviewImage.setVisibility(View.GONE);
		} else {
			mPreviewImage.setImageBitmap(image);
		}
	}

	/**
	 * 注销重新登录
	 */
	private void relogin() {
		// Keeps what the user typed, so the comment box is refilled with it after the login.
		mEditContent = mEtComment.getText().toString();
		mCenter.logout();
		mCacheManager.removeCache(SERIAL_KEY_FRIEND_LIST);
		mCacheManager.removeCache(SERIAL_KEY_RECENT_AT);
		mTxtUserName.setText("");
		mCenter.setLoginListener(new RMConnectCenter.LoginListener() {

			@Override
			public void onLoginSuccess() {
				fillData();
				setUpShareLayoutListeners();
			}

			@Override
			public void onLoginCanceled() {
				ShareActivity.this.finish();
			}
		});
		mCenter.login(ShareActivity.this, true);
	}

	/**
	 * 加载图片(分享链接缩略图)
	 */
	private void loadImage() {
		final String imageUrl = mShareThumbUrl;
		LOG("========share url===" + mShareThumbUrl);
		if (TextUtils.isEmpty(imageUrl)) {
			setContent(null, mShareTitle, mShareDesc);
		} else {
			// A blank placeholder bitmap is passed instead of null so setContent() keeps the image
			// view visible and applies CENTER scaling; the loading drawable then replaces it until
			// LoadImageTask delivers the real image.
			Bitmap blankImage = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			setContent(blankImage, mShareTitle, mShareDesc);
			setLoading(true);
			LoadImageTask task = new LoadImageTask();
			task.execute(imageUrl);
		}
	}

	/**
	 * 如果isLoading == true就给预览图片框设置为正在加载的图片
	 * 
	 * @param isLoading
	 */
	private void setLoading(boolean isLoading) {
		// False does nothing here; the loading drawable is only replaced when setContent()
		// receives the decoded bitmap, so a failed download leaves it showing.
		if (isLoading) {
			mPreviewImage
					.setImageResource(ResourcesUtils.getDrawableId(this,
							"renren_social_plugin_share_loading"));
		}
	}

	/**
	 * 询问用户是否确定退出当前分享界面
	 */
	private void onClose() {
		// Confirmation is asked only when the comment box holds text; an empty box closes at once.
		if (TextUtils.isEmpty(mEtComment.getText()) == false) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle(
					TEXT_CLOSE_DIALOG_TITLE).setPositiveButton(
					TEXT_CLOSE_DIALOG_YES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ShareActivity.this.finish();
						}
					}).setNegativeButton(TEXT_CLOSE_DIALOG_NO,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		} else {
			finish();
		}

	}

	/**
	 * 当用户点击评论框中右边的@按钮的时候，进入@朋友界面
	 */
	private void showChooseFriendsView() {
		Intent intent = new Intent(ShareActivity.this, ChooseFriendActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CHOOSEFRIEND);
	}

	/**
	 * 获取当前评论中AT的个数
	 * 
	 * @return 包含AT标签的个数
	 */
	private int getAtCount() {
		int count = 0;
		// Each match must end with a parenthesised run of digits, such as "(123)"; the count is
		// the number of successive matches find() reports across the comment text.
		Pattern pattern = Pattern.compile("@([^((?!\\().)*$]|[.])+\\([0-9]+\\)");
		Matcher matcher = pattern.matcher(mEtComment.getText());
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	/**
	 * 获取好友列表
	 */
	private void getFriendList() {
		// The task's callback stores its result in mFriendsData, so once a list has arrived later
		// calls start no new task.
		if (mFriendsData == null) {
			LOG("====get friend list=");
			GetFriendListTask task = new GetFriendListTask(this,
					new GetFriendsListener() {

						@Override
						public void onFinishGetFriends(FriendListView.FriendItemData[] data) {
							mFriendsData = data;
						}
					});
			task.execute();
		}
	}

	/**
	 * 开始分享或上传照片
	 */
	private void startShare() {
		LOG("=======start share====" + mShareType);
		switch (mShareType) {
		// 分享照片
		case ShareProcess.SHARE_TYPE_PHOTO:
			// The photo process receives the file and the current comment text as two positional
			// arguments.
			ShareProcess uploadPhoto = new SharePhotoProcess(
					getApplicationContext());
			uploadPhoto.setShareProgressListener(this);
			uploadPhoto.share(mUploadImage, mEtComment.getText().toString());
			break;
		// 分享链接
		case ShareProcess.SHARE_TYPE_LINK:
			ShareProcess shareLink = new ShareLinkProcess(
					getApplicationContext());
			shareLink.setShareProgressListener(this);
			// The order url, title, thumbnail URL, description, comment must match the five
			// positions ShareLinkProcess.share reads; any other count makes it do nothing.
			shareLink.share(mShareUrl, mShareTitle, mShareThumbUrl, mShareDesc,
					mEtComment.getText().toString());
			break;
		}
	}

	/**
	 * 获取上次获取好友列表的时间
	 * 
	 * @return
	 */
	private String getLastUpdate() {
		// The cache holds the time as a decimal string of epoch milliseconds in UTF-8 bytes; a
		// missing entry or a stored 0 falls back to the current time, and the result looks like
		// "24-03-05 14:07" in the pattern yy-MM-dd HH:mm.
		byte[] data = mCacheManager.getCache(SERIAL_KEY_LAST_UPDATE);
		long lastUpdate = 0l;
		if (data != null) {
			try {
				 String lastUpdateStr = new String(data, "UTF-8");
				 lastUpdate = Long.parseLong(lastUpdateStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (lastUpdate == 0) {
			lastUpdate = System.currentTimeMillis();
		}
		String format = "yy-MM-dd HH:mm";

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date(lastUpdate));
	}

	/**
	 * @以朋友(RequestCode：10)后被调用，填充所获取的@朋友信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 当返回请求码为REQUEST_CODE_CHOOSEFRIEND的时候填充包含AT标示
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_CHOOSEFRIEND) {
			// The picked friends arrive as one string under "atString" and are appended after any
			// text already typed.
			if (data != null) {
				String atString = data.getStringExtra("atString");
				if (TextUtils.isEmpty(atString) == false) {
					// 将AT字符串追加到评论输入框末尾
					mEtComment.append(atString);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Clearing the flag when paused lets a launcher start the screen again while another
		// activity, such as the friend picker or the login screen, is in front.
		sShowing = false;
		super.onPause();

	}

	@Override
	protected void onResume() {
		sShowing = true;
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// 将AccessToken过期监听器设置为空
		mCenter.setOnAccessTokenExpiredListener(null);
		sShowing = false;
		// Dismissed here so a dialog still showing from onShareBegin() is closed when the activity
		// is destroyed.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 加载配图的Task
	 */
	class LoadImageTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			try {
				if (params != null && params.length == 1) {
					return mCenter.getResource(byte[].class, params[0], "GET",
							null);
				}
			} catch (RRException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// Runs on the main thread; bytes that BitmapFactory cannot decode are ignored and the
			// loading image stays.
			if (result != null) {
				Bitmap image = BitmapFactory.decodeByteArray(result, 0,
						result.length);
				if (image != null) {
					setLoading(false);
					setContent(image, mShareTitle, mShareDesc);
				}
			}

		}
	}

	/**
	 * 供分享调用，显示一个进度的Dialog
	 */
	@Override
	public void onShareBegin() {
		// Called directly rather than through mHandler, so it must arrive on the main thread, as
		// it does when ShareLinkProcess.share runs from the Done click.
		mDialog.setMessage(getResources().getString(
				ResourcesUtils.getStringId(getApplicationContext(),
						"renren_share_sending")));
		mDialog.show();
	}

	@Override
	public void onShareComplete() {
		// Posted so dismissing the dialog and finishing happen on the handler's thread whichever
		// thread delivers the completion.
		mHandler.post(new Runnable() {
			public void run() {
				mDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	/**
	 * 分享出错时关闭Dialog并用Toast显示出错信息
	 */
	@Override
	public void onShareError(final String errorMessage) {
		// The screen stays open after an error so the user can edit the comment and press Done
		// again.
		mHandler.post(new Runnable() {
			public void run() {
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), errorMessage,
						Toast.LENGTH_LONG).show();
			}
		});

	}

	
	/**
	 * 日志函数，当前为空实现
	 * 
	 * @param mess
	 */
	private void LOG(String mess) {
	}
}
