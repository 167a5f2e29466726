/*
 * Store screen reached through route "/live/store", hosting a MarketContainerFragment that opens
 * on the injected tab. initView injects the tab before it builds the fragment, so newInstance
 * receives the injected value. The fragment is added only when the container is empty, so a
 * recreated activity keeps its restored fragment instead of stacking a second one. The header
 * action opens the bag, and a visit event is logged on every resume.
 */
package qsbk.app.live.ui.bag;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import analytics2.StatHelper;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/live/store")
public class MarketActivity extends BaseActivity {

	/**
	 * Stays 0 when the intent has no "tab" extra, so both launch methods, which set no extra, open
	 * the first tab.
	 */
	@Autowired(name = "tab")
	public int mSelectedTab;

	public static void launch(Activity activity) {
		Intent it = new Intent(activity, MarketActivity.class);
		activity.startActivity(it);
	}

	/**
	 * A null activity makes this a no-op.
	 */
	public static void launch(Activity activity, int requestCode) {
		if(activity != null) {
            Intent intent = new Intent(activity, MarketActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
	}

	@Override
	public int getImmersiveStatusBarColor() {
		return R.color.market_background_color;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_market;
	}

	/**
	 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the M requirement.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void initView() {
		// Must run before the fragment is created below, or mSelectedTab is still 0.
		ARouter.getInstance().inject(this);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		setTitle(getString(R.string.market));
		setUp();

		findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.market_background_color));
		findViewById(R.id.header_divider).setVisibility(View.GONE);

		TextView tvAction = findViewById(R.id.tv_action);
		tvAction.setVisibility(View.VISIBLE);
		tvAction.setText(R.string.my_bag);
		tvAction.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
		tvAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(v);
				BagActivity.launch(getActivity());
			}
		});
		if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment, MarketContainerFragment.newInstance(mSelectedTab))
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window background transparent once the base class has set up the activity.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatHelper.onEvent("mobile_store_page_visit");
	}
}
