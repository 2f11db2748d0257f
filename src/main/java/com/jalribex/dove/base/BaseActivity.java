/*
 * Provides the base screen that the app's activities extend. onCreate registers the screen with
 * EventBus, hides the soft keyboard, drops the window title, locks portrait, adds the screen to
 * AppManager, runs the subclass's initWidget and then sets the status bar. Each lifecycle callback
 * records activityState, updates the static isActive flag and forwards to Glide. All instances
 * share the static kick-out fields, so an event-type-11 logout wipes local data once and shows its
 * dialog on whichever screen is resumed. The title-bar setters and the dialog builders look up
 * their views by id on each call, so they work only after the layout is set.
 */
package com.jalribex.dove.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jalribex.dove.application.AppManager;
import com.jalribex.dove.events.LogoutEvent;
import com.jalribex.dove.events.NewReserveEvent;
import com.jalribex.dove.interfaces.DialogViewClickListener;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends TakePhotoActivity implements
		View.OnClickListener {

	/**
	 * The title-bar view fields are reassigned by the setters below on each call, so they stay
	 * null until one of those setters runs.
	 */
	public Button btn_left;
	public ImageView btn_right;

	private TextView tv_right;

	private RelativeLayout rl_title;
	public TextView tv_title;
	/**
	 * activity当前状态
	 */
	public int activityState;
	/**
	 * The four state values are exclusive. onStart and onRestart leave activityState as it was, so
	 * a restarted screen reads ACTIVITY_STOP until onResume.
	 */
	private static final int ACTIVITY_RESUME = 0;
	private static final int ACTIVITY_STOP = 1;
	private static final int ACTIVITY_PAUSE = 2;
	private static final int ACTIVITY_DESTROY = 3;
	/**
	 * Shared by every screen. It is set true on any resume and cleared on a stop only when the
	 * process has dropped out of foreground importance.
	 */
	public static boolean isActive = false; // 标志前台进程
	/**
	 * The kick-out (event type 11) already handled by one screen, and whether its dialog still
	 * waits for a resumed screen.
	 */
	private static NewReserveEvent handledKick;
	/**
	 * Set by the first screen that handles a new type-11 event and cleared when showKickedDialog
	 * runs. It lets a screen that resumes later show the dialog that no resumed screen could show.
	 */
	private static boolean kickDialogPending;

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is registered before anything else so that it can receive a kick-out event
		// from the start. onDestroy unregisters it, which keeps the bus from holding a destroyed
		// screen.
		EventBus.getDefault().register(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The title feature has to be requested before any content view is added, or Android
		// throws. initWidget runs after this call, so subclasses can set their layout there.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AppManager.getAppManager().addActivity(this);

		// initWidget runs after the window setup and before the status bar change, so a layout set
		// here is already in place when StatusBarUtil touches the window.
		initWidget();

		StatusBarUtil.setHalfTransparent(this);
	}

	/***
	 * activity初始化组件
	 */
	public abstract void initWidget();

	public abstract void widgetClick(View v);

	@Override
	protected void onStart() {
		super.onStart();
		Glide.with(this).onStart();
	}

	@Override
	protected void onResume() {
		if (!isActive) {//判断当前activity是否处于前台
			isActive = true;
		}
		super.onResume();
		activityState = ACTIVITY_RESUME;
		// This is where a kick-out dialog shows when it arrived while every screen was paused or
		// stopped. One example is an app sent to the background: the event marks the dialog
		// pending, and the first screen to resume shows it.
		if (kickDialogPending) {
			showKickedDialog();
		}

		Glide.with(this).resumeRequests();
	}

	@Override
	protected void onPause() {
		super.onPause();

		activityState = ACTIVITY_PAUSE;

		Glide.with(this).pauseRequests();

		// Any progress dialog is closed on each pause so that it does not stay up over the next
		// screen.
		PromptUtil.closeProgressDialog();
	}

	@Override
	protected void onStop() {

		super.onStop();
		activityState = ACTIVITY_STOP;
		// A stop often means only that another of this app's screens has taken over. isActive is
		// cleared only if the system no longer reports the process as foreground.
		if (!isAppOnForeground(this)) {
			isActive = false;
		}
		Glide.with(this).onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		activityState = ACTIVITY_DESTROY;

		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	/**
	 * Each title setter needs a layout that holds R.id.tv_title. Without it findViewById returns
	 * null and setText throws.
	 */
	protected  void setTitle(String titleText) {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(titleText);
	}

	@Override
	public  void setTitle(int titleId) {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(titleId);
	}

	protected void setRightButtonGone(){
		// btn_left, btn_right, tv_title and tv_cancel take ids from cn.jiguang.imui.R, while the
		// other views use com.jalribex.dove.R.
		btn_right = findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}

	protected void setRightButtonVisible() {
		btn_right = findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
	}

	protected void setRightTextVisible() {
		tv_right = findViewById(com.jalribex.dove.R.id.btn_right_tv);
		tv_right.setVisibility(View.VISIBLE);
	}

	protected void setRightTextGone() {
		tv_right = findViewById(com.jalribex.dove.R.id.btn_right_tv);
		tv_right.setVisibility(View.GONE);
	}

	protected void setRightText(String text) {

		tv_right = findViewById(com.jalribex.dove.R.id.btn_right_tv);
		tv_right.setText(text);
	}

	protected void setRightTextColor(int color) {
		tv_right = findViewById(com.jalribex.dove.R.id.btn_right_tv);
		tv_right.setTextColor(color);
	}

	protected void setRightTextSize(float sp) {
		tv_right = findViewById(com.jalribex.dove.R.id.btn_right_tv);
		tv_right.setTextSize(sp);
	}

	protected void setRelativeLayoutDrawable(int res){
		rl_title = findViewById(com.jalribex.dove.R.id.rl_title_color);
		rl_title.setBackgroundResource(res);
	}

	protected void setRightButtonDrawable(int res){
		btn_right = findViewById(R.id.btn_right);
		btn_right.setImageResource(res);
	}

	protected TextView getTv_right() {
		return findViewById(com.jalribex.dove.R.id.btn_right_tv);
	}

	protected void setLeftButtonText(String text) {
		btn_left = findViewById(R.id.btn_left);
		btn_left.setText(text);
	}

	protected void setLeftButtonTextColor(int color) {
		btn_left = findViewById(R.id.btn_left);
		btn_left.setTextColor(color);
	}

	/**
	 * Only a process whose name equals the package name counts, so other processes of the app
	 * never make this true. A null process list gives false.
	 */
	public static boolean isAppOnForeground(Activity mActivity) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) mActivity
				.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = mActivity.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The screen always finishes. The pop animation is applied only when isFish is true.
	 */
	public void finish(boolean isFish) {
		super.finish();
		if (isFish)
			overridePendingTransition(com.jalribex.dove.R.anim.move_pop_in, com.jalribex.dove.R.anim.move_pop_out);
	}

	@Override
	public void onBackPressed() {
		// When the layout has a btn_left, back behaves as a tap on it, so the subclass's click
		// handler decides what happens. If btn_left has no click listener, back does nothing.
		if (findViewById(R.id.btn_left) != null)
			findViewById(R.id.btn_left).performClick();
		else
			super.onBackPressed();
	}

	/**
	 * For event type 11 the first screen to get it wipes the stored counters, portrait strings and
	 * unread count, posts LogoutEvent and clears IS_LOGIN. The dialog then shows once, on the
	 * screen that is resumed now or on the next one to resume. It cannot be closed by back or an
	 * outside touch, so the user must press a button, and both buttons lead to logout().
	 */
	@Subscribe
	public void onEventMainThread(NewReserveEvent event) {

		// Every registered screen receives the same event object. The identity check means the
		// wipe runs once per event. For example, with three screens open, the first to receive it
		// clears the data and the other two skip this block. A new type-11 event object would run
		// the wipe again.
		if (event.getType() == 11 && event != handledKick) {
			handledKick = event;
			CommonUtils.putInt2SP("replay_num_b", 0);
			CommonUtils.putInt2SP("replay_num_t", 0);
			CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK,
					"");
			CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC,
					"");
			CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, "0");
			// LogoutEvent is posted before IS_LOGIN is cleared, so subscribers to it still read
			// the old flag.
			EventBus.getDefault().post(new LogoutEvent());
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false);
			kickDialogPending = true;
		}
		// A paused or stopped receiver leaves the flag set. A later resumed receiver of the same
		// event, or the next onResume, shows the dialog instead.
		if (kickDialogPending && activityState == ACTIVITY_RESUME) {
			showKickedDialog();
		}
	}

	private void showKickedDialog() {
		// The flag is cleared before the dialog is built, so a resume or event arriving afterwards
		// does not show a second one.
		kickDialogPending = false;
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage(
				"你的账号已在别处登录，如非本人操作，可能密码已经泄露，请及时更改密码，或联系客服冻结账号。", 18, com.jalribex.dove.R.color.black, 17);
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				logout();
			}
		});
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				logout();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * The confirm button reports 1 to the listener. Cancel only dismisses and never calls the
	 * listener.
	 */
	public void showDialog(String msg, final String btnText,
			final DialogViewClickListener listener) {

		final Dialog customDialog = new Dialog(BaseActivity.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(com.jalribex.dove.R.layout.customalertdialog);

		TextView tv_confirm = (TextView) customDialog
				.findViewById(com.jalribex.dove.R.id.tv_confirm);
		TextView tv_cancel = (TextView) customDialog
				.findViewById(R.id.tv_cancel);

		TextView tv_msg = (TextView) customDialog.findViewById(com.jalribex.dove.R.id.tv_msg);
		tv_msg.setText(msg);
		tv_cancel.setText("取消");
		tv_confirm.setText(btnText);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				listener.OnClickListener(1);
			}
		});
		customDialog.show();
	}

	/**
	 * The cancel view is hidden, so in practice only confirm closes the dialog. Either button
	 * reports 1 when the checkbox is ticked and 2 when it is not.
	 */
	public void showNoShowDialog(String msg, final String btnText,
			String cancelBtn, final DialogViewClickListener listener) {

		final Dialog customDialog = new Dialog(BaseActivity.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(com.jalribex.dove.R.layout.dialog_have_noshow);

		TextView tv_confirm = (TextView) customDialog
				.findViewById(com.jalribex.dove.R.id.tv_confirm);
		TextView tv_cancel = (TextView) customDialog
				.findViewById(R.id.tv_cancel);

		TextView tv_msg = (TextView) customDialog.findViewById(com.jalribex.dove.R.id.tv_msg);
		final CheckBox checkBox = customDialog.findViewById(com.jalribex.dove.R.id.noShowCheckBox);

		tv_msg.setText(msg);
		tv_cancel.setText(cancelBtn);
		tv_cancel.setVisibility(View.GONE);
		tv_confirm.setText(btnText);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				if(checkBox.isChecked()){
					listener.OnClickListener(1);
				}else{
					listener.OnClickListener(2);
				}
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				if(checkBox.isChecked()){
					listener.OnClickListener(1);
				}else{
					listener.OnClickListener(2);
				}
			}
		});
		customDialog.show();
	}

	/**
	 * 带cancel按钮默认没点击事件
	 *
	 * @param msg
	 * @param btnText
	 * @param cancelText
	 * @param listener
	 */
	public void showDialog(String msg, final String btnText,
	                       String cancelText, final DialogViewClickListener listener) {
		final Dialog customDialog = new Dialog(BaseActivity.this);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(com.jalribex.dove.R.layout.customalertdialog);

		TextView tv_confirm = (TextView) customDialog
				.findViewById(com.jalribex.dove.R.id.tv_confirm);
		TextView tv_cancel = (TextView) customDialog
				.findViewById(R.id.tv_cancel);

		TextView tv_msg = (TextView) customDialog.findViewById(com.jalribex.dove.R.id.tv_msg);
		tv_msg.setText(msg);
		if (TextUtils.isEmpty(cancelText))
			tv_cancel.setVisibility(View.GONE);
		else{
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText(cancelText);
		}
		tv_confirm.setText(btnText);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				listener.OnClickListener(1);
			}
		});
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(false);
		if (!customDialog.isShowing())
			customDialog.show();
	}

	/**
	 * This is a notice with no callback. The cancel view is relabelled and left as the only
	 * visible button, and tapping it just dismisses.
	 */
	public void showDialog(String msg) {
		final Dialog customDialog = new Dialog(BaseActivity.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(com.jalribex.dove.R.layout.customalertdialog);

		TextView tv_confirm = (TextView) customDialog
				.findViewById(com.jalribex.dove.R.id.tv_confirm);
		TextView tv_cancel = (TextView) customDialog
				.findViewById(R.id.tv_cancel);

		TextView tv_msg = (TextView) customDialog.findViewById(com.jalribex.dove.R.id.tv_msg);
		tv_msg.setText(msg);
		tv_cancel.setText("知道了");
		tv_confirm.setVisibility(View.GONE);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * Cancel reports 0 to mCancleLinstener and confirm reports 1 to listener. Both listeners must
	 * be non-null for their button to work.
	 */
	public void showDialog(String msg, final String btnText,
			final DialogViewClickListener listener,
			final DialogViewClickListener mCancleLinstener) {

		final Dialog customDialog = new Dialog(BaseActivity.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(com.jalribex.dove.R.layout.customalertdialog);

		TextView tv_confirm = (TextView) customDialog
				.findViewById(com.jalribex.dove.R.id.tv_confirm);
		TextView tv_cancel = (TextView) customDialog
				.findViewById(R.id.tv_cancel);

		TextView tv_msg = (TextView) customDialog.findViewById(com.jalribex.dove.R.id.tv_msg);
		tv_msg.setText(msg);
		tv_cancel.setText("取消");
		tv_confirm.setText(btnText);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				mCancleLinstener.OnClickListener(0);
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				listener.OnClickListener(1);
			}
		});
		customDialog.show();
	}

	/**
	 * textColor is a color resource id, not a color value, because it is resolved through
	 * getResources().getColor.
	 */
	public void showDialog(String msg, final String btnText, int textColor,
	                       final DialogViewClickListener listener) {
		final Dialog customDialog = new Dialog(BaseActivity.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(com.jalribex.dove.R.layout.customalertdialog);

		TextView tv_confirm = (TextView) customDialog
				.findViewById(com.jalribex.dove.R.id.tv_confirm);
		TextView tv_cancel = (TextView) customDialog
				.findViewById(R.id.tv_cancel);

		TextView tv_msg = (TextView) customDialog.findViewById(com.jalribex.dove.R.id.tv_msg);
		tv_msg.setText(msg);
		tv_cancel.setText("取消");
		tv_confirm.setText(btnText);
		tv_confirm.setTextColor(getResources().getColor(textColor));
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				listener.OnClickListener(1);
			}
		});
		customDialog.show();
	}

	public void addBlack(String mTargetId){

	}

	/**
	 * This opens MainActivity with index 3 as an extra. It does not finish the current screen.
	 */
	private void logout() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("index", 3);
		startActivity(intent);
	}
}
