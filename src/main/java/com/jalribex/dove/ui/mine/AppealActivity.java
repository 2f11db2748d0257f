/*
 * Screen for filing a complaint against an order, which arrives as the serializable extra
 * "reserve". onCreate binds the views, fills in the order's title, amount and image, and sets up a
 * grid of evidence. Tapping the slot after the last item opens a bottom sheet for picking images
 * or a video; tapping an existing item opens a preview. Picks arrive in takeSuccess, which
 * replaces the list and sets the media type. Submit checks the reason, uploads any media, collects
 * the returned object keys and then sends the complaint request, whose callbacks close the
 * progress dialog.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.order.OrderComplainRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.application.AppManager;
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申诉页面
 */
public class AppealActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener
{
	Button btnBack;
	ImageView ivImage;
	TextView tvName;
	TextView tvContent;
	TextView tvTotal;
	TextView tvTui;
	LinearLayout llTui;
	EditText tvMoney;
	EditText etReason;
	GridView gvPinzheng;
	Button btnSubmit;
	TextView tvTitle;
	Intent intent;
	OrderListModel reserve;
	/**
	 * Local paths of the current pick, either up to three image paths or one video path; this list
	 * is handed to the grid adapter, and notifyDataSetChanged follows every change to it.
	 */
	private ArrayList<String> images = new ArrayList<>();
	ChooseImageThreeGridViewAdapter mAdapter;
	/**
	 * Becomes 9 only when the order status is 2; otherwise it stays 0.
	 */
	private int type;
	UploadTask uploadVedioTask;
	InvokeParam invokeParam;//权限申请辅助对象
	MyDialog dialog;
	/**
	 * Path of the picked video, uploaded on submit whenever getMediaType is not 1.
	 */
	private String videoUrlLocal;
	/**
	 * Remote object keys returned by the upload; they are sent as the request's imageList.
	 */
	private ArrayList<String> objectKeyList = new ArrayList<>();
	/**
	 * 当前资源的类型，1为图片集合，2为视频
	 */
	int getMediaType = 0;
	/**
	 * 正在选的资源类型，选成功后才成为 getMediaType
	 */
	int pickMediaType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_shensu);
		StatusBarUtil.setHalfTransparent(this);
		ButterKnife.bind(this);
		reserve = (OrderListModel) getIntent().getSerializableExtra("reserve");

		tvTitle.setText("申诉");
		// The 3 passed here is the same cap that onPickMultiple gets in onClick.
		mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvPinzheng, 3);
		mAdapter.setSelect(true);
		gvPinzheng.setAdapter(mAdapter);
		gvPinzheng.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A position equal to images.size() is the slot one past the last item: with 2
				// images, position 2 opens the picker, while positions 0 and 1 open a preview.
				if (images.size() == position)
				{
					createAvatorDialog();
				}
				else
				{
					Intent i = new Intent(AppealActivity.this, ViewPagerActivity.class);
					i.putExtra("images_array", images);
					i.putExtra("type", 1);
					i.putExtra("currIndex", position);
					startActivityForResult(i, 6);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}
			}
		});
		// The name and content views both show the order title.
		tvName.setText(reserve.getTitle());
		tvContent.setText(reserve.getTitle());
		// 金额，价格
		tvTotal.setText(reserve.getProductOrderTotalAmount() + "");
		// The complaint amount starts as the full order total; the user can edit it, and submit
		// parses it as a double.
		tvMoney.setText(reserve.getProductOrderTotalAmount() + "");
		Glide.with(this).load(reserve.getHomeImage()).into(ivImage);
		// Only status 2 changes the tvTui label and type; any other status leaves both as they
		// are.
		if (reserve.getStatus() == 2)
		{
			tvTui.setText("仅退款");
			type = 9;
		}
	}

	/**
	 * 弹出相机或文件选择窗体
	 */
	public void createAvatorDialog()
	{
		// The dialog object is reused across calls, but the popup layout is inflated again each
		// time and its four buttons are wired to onClick.
		if (dialog == null)
			dialog = new MyDialog(this);
		View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation).show();
		view.findViewById(R.id.btn_vedio).setOnClickListener(this);
		view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
		view.findViewById(R.id.btn_choose).setOnClickListener(this);
		view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_submit:
				// An empty or whitespace-only reason stops the submit before the progress dialog
				// appears or any upload starts.
				if (TextUtils.isEmpty(etReason.getText().toString().trim()))
				{
					PromptUtil.showToast(AppealActivity.this, "请输入退款说明");
					return;
				}
				PromptUtil.createDialog(AppealActivity.this).show();
				// Cleared first so that keys from an earlier submit are not sent again.
				objectKeyList.clear();
				// 先判断是否有图片或视频，若有，先上传获取路径后再提交申诉
				if (images.size() > 0)
				{
					// The UploadTask is created on the first submit that has media and reused on
					// later ones.
					if (uploadVedioTask == null)
						uploadVedioTask = new UploadTask(this);
					/**
					 * 图片集合逐张上传，否则上传视频
					 */
					if (getMediaType == 1)
					{
						// SubmitAppeal is called from onSuccess, after the uploaded keys have been
						// appended.
						uploadVedioTask.UploadImages(images, new UploadTask.OnUploadImagesCallBack()
						{
							@Override
							public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded)
							{
								// objectKeyList was emptied when this submit started, so it holds
								// this upload's keys alone.
								objectKeyList.addAll(imagesUoloaded);

								SubmitAppeal();
							}

							@Override
							public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException)
							{

							}
						});
					}
					else
					{
						// Any media type other than 1 is treated as a video: videoUrlLocal is
						// uploaded and its object key becomes the only imageList entry.
						uploadVedioTask.UploadVideo(videoUrlLocal, new UploadTask.OnUploadListener()
						{
							@Override
							public void onSuccess(PutObjectRequest request, PutObjectResult result)
							{
								objectKeyList.add(request.getObjectKey());
								SubmitAppeal();
							}

							@Override
							public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException)
							{

							}

							@Override
							public void onProgress(float percentage)
							{
							}
						});
					}
				}
				else
				{
					// With nothing picked, the complaint goes out at once with an empty imageList
					// and complainType set to getMediaType, which is 0 if nothing was ever picked.
					SubmitAppeal();
				}

				break;
			case R.id.btn_choose:
				dialog.dismiss();
				// Only a successful pick, in takeSuccess, turns pickMediaType into getMediaType,
				// so a cancelled or failed pick keeps the earlier media and type.
				pickMediaType = 1;
				// takeSuccess replaces the list with the new picks, so up to 3 may be picked each time.
				getTakePhoto().onPickMultiple(3);
				break;
			case R.id.btn_cancle_1:
				dialog.dismiss();
				break;
			case R.id.btn_vedio_local:
				dialog.dismiss();
				// Marks a video pick, handled the same way as btn_choose.
				pickMediaType = 2;
				getTakePhoto().onPickVideo();
				break;
		}
	}

	/**
	 * 提交申诉订单到服务器
	 */
	private void SubmitAppeal()
	{
		OrderComplainRequest appealRequest = new OrderComplainRequest();
		appealRequest.complainType = getMediaType;// 1表示投诉为图片，2表示投诉为视频
		appealRequest.content = etReason.getText().toString().trim();
		// imageList carries the remote object keys from the upload, not local paths.
		appealRequest.imageList = objectKeyList;
		appealRequest.orderNo = reserve.getOrderNo();

		appealRequest.userInfoId = UserUtils.getUserId();
		try
		{
			// For example, the text "12.50" parses to 12.5.
			appealRequest.complainAmount = Double.parseDouble(tvMoney.getText().toString());
		}
		catch (NumberFormatException e)
		{
			// 没填或填的不是数字：金额为 0，服务器拒绝并说明金额范围
		}

		RequestUtil.request(this, appealRequest, BaseBean.class, new RequestInterface<BaseBean>()
		{
			@Override
			public void onReceivedData(BaseBean response)
			{
				// Only procRespCode "200" counts as success and closes the screen; on a null
				// response the message ends at the comma.
				if (response != null && "200".equals(response.procRespCode))
				{
					PromptUtil.showToast(AppealActivity.this, "申诉提交成功，请留意对方回复.");
					finish();
				}
				else
				{
					PromptUtil.showToast(AppealActivity.this, "申诉提交失败，" + (response == null ? "" : response.procRespDesc));
				}
				// Runs on both branches, after the toast.
				PromptUtil.closeProgressDialog();
			}

			@Override
			public void onErrorData(ErrorResponse errorResponse)
			{
				PromptUtil.showToast(AppealActivity.this, "申诉提交失败，" + errorResponse.msg);
				PromptUtil.closeProgressDialog();
			}
		});
	}

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam)
	{
		// TakePhoto permission hook: the check result goes back to the library, and WAIT means a
		// system permission request is pending.
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type))
		{
			// Saved so that onRequestPermissionsResult can hand it back to TakePhoto once the user
			// answers.
			this.invokeParam = invokeParam;
		}
		return type;
	}

	@Override
	public void takeSuccess(TResult result)
	{
		LogUtil.i(result.getImages().size() + "张图片");
		// Each successful pick replaces the previous selection rather than adding to it, and its mode.
		images.clear();
		getMediaType = pickMediaType;
		if (getMediaType == 1)
		{
			for (TImage tImage : result.getImages())
			{
				images.add(tImage.getPath());
			}
			mAdapter.notifyDataSetChanged();
		}
		else
		{
			// A video pick uses only the single result's path, which is stored for the upload and
			// also shown as the grid's one item.
			videoUrlLocal = result.getImage().getPath();
			images.add(videoUrlLocal);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void takeFail(TResult result, String msg)
	{

	}

	@Override
	public void takeCancel()
	{

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// TakePhoto maps the grant result to a permission type, and handlePermissionsResult then
		// uses it together with the saved invokeParam.
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
	}
}
