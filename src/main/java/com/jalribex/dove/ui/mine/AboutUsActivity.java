/*
 * Shows the app version and a version description, and lets the user check for an update through
 * the Xiaomi update agent. initWidget sets the layout, registers this activity as click listener
 * on the back and about views, and fills both text views. widgetClick either finishes the screen
 * or starts an update check. The agent's automatic popup is turned off, and a found update is
 * offered in the app's own confirmation dialog.
 */
package com.jalribex.dove.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.fenmedex.network.utils.UpdateUtils;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.xiaomi.market.sdk.Log;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.UpdateStatus;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.user.MainActivity;

/***
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity
{
	/**
	 * 显示版本号
	 **/
	private TextView tv_version;

	private TextView aboutContentView;
	private TextView aboutUsContentTv;

	@Override
	public void initWidget()
	{
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们");

		findViewById(R.id.btn_back).setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_version);
		aboutContentView = (TextView) findViewById(R.id.aboutContentView);
		aboutUsContentTv = (TextView) findViewById(R.id.aboutUsContentTv);
		aboutContentView.setOnClickListener(this);

		tv_version.setText("For Android V" + UpdateUtils.getAppVersionName(AboutUsActivity.this));
		// Reads from MainActivity's static mBaseData, so baseVersionBean must already be filled
		// before this screen is created.
		aboutUsContentTv.setText(MainActivity.mBaseData.baseVersionBean.versionDesc);
	}

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
			{
				finish();
			}
			break;
			case R.id.aboutContentView:
			{
				XiaomiUpdateAgent.update(this, true);
				// 关闭自动弹出升级窗口
				XiaomiUpdateAgent.setUpdateAutoPopup(false);
				// 覆盖升级弹窗对话框
				XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener()
				{
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
					{
						// Only a STATUS_UPDATE result with a non-null response goes on; every
						// other status returns here with no message to the user.
						if (updateStatus != UpdateStatus.STATUS_UPDATE || updateInfo == null)
						{
							return;
						}
						Log.e("checkUpdate", "versionName:" + updateInfo.versionName);
						// The prompt names the new versionName, and the download is left to the
						// agent's arrange call.
						PromptUtil.showDialog(AboutUsActivity.this, "检查到新版本：" + updateInfo.versionName, new DialogClickListener()
						{
							@Override
							public void onClick(int which)
							{
								// arrange() runs only when the dialog reports TYPE_OK; any
								// other choice just closes the dialog.
								if (which == PromptUtil.TYPE_OK)
								{
									XiaomiUpdateAgent.arrange();
								}
							}
						});
					}
				});
			}
			break;
		}
	}
}
