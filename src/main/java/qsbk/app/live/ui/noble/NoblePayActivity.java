/*
 * Screen that lets the signed-in user open or renew one noble level and pay for it through one of
 * two channels. launch passes the NobleData and an optional anchor by intent. initData reads them,
 * closes the screen if the noble data or the current user is missing, and fills the texts as
 * either an opening or a renewal based on the user's stored noble status. The pay button requests
 * a charge from the endpoint for the selected channel and passes the result to PayActivity's
 * payment calls. Their callbacks mark the button done, update the noble status and log a stat
 * event.
 */
package qsbk.app.live.ui.noble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import app.live.LiveActivityHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;

import analytics2.StatHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.AppServices;
import app.config.NobleManager;

import org.json.JSONObject;

import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.NoblePrice;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.pay.ui.PayActivity;

import com.bytedance.applog.tracker.ClickTracker;

import app.page.NobleStatus;

@Route(path = "/live/noble/pay")
public class NoblePayActivity extends PayActivity implements View.OnClickListener {
	private static final String TAG = "NoblePayActivity";

	private NobleData mNobleData;
	private User mAnchor;
	private TextView btnAction;

	/**
	 * Starts without an anchor, so the charge request sends 0 for the anchor id and source.
	 */
	public static void launch(final Activity activity, NobleData nobleData, final int requestCode) {
		launch(activity, nobleData, null, requestCode);
	}

	public static void launch(Activity activity, NobleData nobleData, User anchor, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, NoblePayActivity.class);
		intent.putExtra("noble", nobleData);
		intent.putExtra("anchor", anchor);
		// Started for result, so the caller's onActivityResult receives requestCode when this
		// screen closes.
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.live_noble_pay_activity;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			mNobleData = (NobleData) intent.getSerializableExtra("noble");
			mAnchor = (User) intent.getSerializableExtra("anchor");
		}

		User user = AppServices.getInstance().getUserInfoProvider().getUser();
		// Both the noble data and a signed-in user are required; without either, the screen closes
		// before any view is filled.
		if (mNobleData == null || user == null) {
			finish();
			return;
		}

		NobleStatus nobleStatus = NobleManager.instance().getNobleStatus(mNobleData.level);
		// No stored status, or a status that was never bought, means a first opening; anything
		// else is a renewal. This flag picks the action word, and it also chooses between the
		// first and renew price and present.
		boolean isOpen = nobleStatus == null || !nobleStatus.hasBuy;

		String action = getString(isOpen ? R.string.noble_open : R.string.renew);

		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.noble_role, action));
		tvTitle.setTextColor(Color.WHITE);

		SimpleDraweeView ivAvatar = findViewById(R.id.iv_avatar);
		ivAvatar.setImageURI(user.getAvatar());

		TextView tvNick = findViewById(R.id.tv_name);
		tvNick.setText(user.getName());

		TextView tvNickId = findViewById(R.id.tv_nick_id);
		tvNickId.setText(String.format("ID %s", user.nickId));

		SimpleDraweeView ivNoble = findViewById(R.id.iv_noble);
		ivNoble.setImageURI(mNobleData.logo);
		TextView tvNoble = findViewById(R.id.tv_noble);
		tvNoble.setText(getString(R.string.noble_role, action));
		TextView tvOpenLevel = findViewById(R.id.tv_noble_price);
		tvOpenLevel.setText(getString(R.string.noble_open_price_unit, mNobleData.name,
				isOpen ? mNobleData.getFirstPrice() : mNobleData.getRenewPrice()));
		TextView tvLocation = findViewById(R.id.tv_location);
		tvLocation.setText(getString(R.string.noble_open_location, action));
		if (mAnchor != null) {
			TextView tvAnchorInfo = findViewById(R.id.tv_anchor_info);
			tvAnchorInfo.setText(getString(R.string.noble_open_live_room, mAnchor.name));
		}

		btnAction = findViewById(R.id.btn_action);
		// The button text is the noble_immediately string followed by the action word;
		// doPayCallback relies on this to recover the action.
		btnAction.setText(getString(R.string.noble_immediately) + action);
		btnAction.setOnClickListener(view -> doPayNoble());

		TextView tvTips = findViewById(R.id.tv_tips);
		// The expiry part is empty when there is no status for this level.
		tvTips.setText(getString(R.string.noble_open_desc, action,
				isOpen ? mNobleData.getFirstPresent() : mNobleData.getRenewPresent(),
				nobleStatus != null ? nobleStatus.getNextExpiredAt() : ""));

		// Selects pay_wechat (type 0) by default.
		onPayTypeSelected(0);
	}

	@Override
	public void initView() {
		setUp(R.drawable.core_ic_back_gray_normal);
		setHeaderBackgroundColor(Color.TRANSPARENT);
		hideHeaderDivider();

		findViewById(R.id.pay_ali).setOnClickListener(this);
		findViewById(R.id.pay_wechat).setOnClickListener(this);
	}

	@Override
	public boolean isStatusBarTransparent() {
		return false;
	}

	@Override
	public int getImmersiveStatusBarColor() {
		return R.color.live_noble_pay_bg;
	}

	private void doPayNoble() {

		String payUrl;
		// The channel is read from the pay_ali selection at tap time; any other state uses the
		// second endpoint.
		final boolean isAli = findViewById(R.id.pay_ali).isSelected();
		if (isAli) {
			payUrl = "https://live.service.example/noble/ali_charge";
		} else {
			payUrl = "https://live.service.example/noble/weixin_charge";
		}

		// Without an anchor, toid and tosrc are sent as 0; nid carries the noble level.
		RequestBuilder.get(payUrl)
				.param("toid", String.valueOf(mAnchor != null ? mAnchor.getOriginId() : 0L))
				.param("tosrc", String.valueOf(mAnchor != null ? mAnchor.getOrigin() : 0L))
				.param("nid", String.valueOf(mNobleData.level))
				.onSuccess(response -> {
					// Nothing happens unless the reply has res. The pay_ali path passes it as a
					// string and the other path as a JSON object.
					if (response.has("res")) {
						if (isAli) {
							callAliPay(0, response.optString("res"), payUrl);
						} else {
							callWechatPay(0, response.optJSONObject("res"), payUrl);
						}
					}
				})
				.request();
	}

	private void doPayCallback() {
		// Removing the noble_immediately text from the button leaves the action word, so
		// "immediately + renew" becomes "renew", which then goes into the status string.
		String action = btnAction.getText().toString().replace(getString(R.string.noble_immediately), "");
		btnAction.setText(getString(R.string.noble_open_status, action));
		// Disabled so a completed payment cannot be started again from this screen.
		btnAction.setEnabled(false);
		NobleManager.instance().updateNobleStatus();
		statePay();
	}

	@Override
	public void doWechatCallback(String result) {
		doPayCallback();
	}

	@Override
	public void doAliPayCallback(Message msg) {
		doPayCallback();
	}

	/**
	 * type 0 selects pay_wechat and 1 selects pay_ali, so exactly one channel is selected at a
	 * time.
	 */
	private void onPayTypeSelected(int type) {
		findViewById(R.id.pay_wechat).setSelected(type == 0);
		findViewById(R.id.pay_ali).setSelected(type == 1);
	}

	@Override
	public void onClick(View v) {
		ClickTracker.onClick(v);
		if (v.getId() == R.id.pay_ali) {
			onPayTypeSelected(1);
		} else if (v.getId() == R.id.pay_wechat) {
			onPayTypeSelected(0);
		}
	}

	private void statePay() {
		NoblePrice price = mNobleData.price;
		// Without price data, no event is logged.
		if (price == null) {
			StatHelper.w(TAG, "statePay: price is null, return");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("noble_level", "" + mNobleData.level);
		params.put("noble_name", "" + mNobleData.name);
		// The diamonds and money fields take the first-opening present and price.
		params.put("diamonds", "" + price.firstPresent);
		params.put("money_amount", "" + price.first);
		// room_id is added only while a live room activity exists.
		if (LiveActivityHelper.hasLivingActivity()) {
			params.put("room_id", "" + LiveActivityHelper.getLivingActivity().getRoomId());
		}
		StatHelper.onEvent("mobile_noble_open_click", new JSONObject(params));
	}
}
