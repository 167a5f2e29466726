/*
 * Screen that shows the user's backpack inside a BackpackContainerFragment, with a header action
 * that opens the market. initView injects the routed "tab" extra first and then passes it to the
 * fragment as the starting tab. onActivityResult forwards market results to the hosted fragment.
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
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;
import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/live/bag")
public class BagActivity extends BaseActivity {
    /**
     * Same value as BagFragment.REQUEST_MARKET, so a result carrying that code is forwarded down
     * to the fragment.
     */
    public static final int REQUEST_MARKET = 1101;
    @Autowired(name = "tab")
    public int mSelectedTab;

    @Override
    public int getImmersiveStatusBarColor() {
        return R.color.market_background_color;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // Must run before the fragment is created below, because injection is what sets
        // mSelectedTab from the intent.
        ARouter.getInstance().inject(this);
        // Asks for dark status-bar icons over the light market background. This flag is why
        // initView is marked for API 23 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setTitle(getString(R.string.my_bag));
        setUp();

        View root = findViewById(R.id.header);
        root.setBackgroundColor(getResources().getColor(R.color.market_background_color));
        findViewById(R.id.header_divider).setVisibility(View.GONE);
        TextView action = findViewById(R.id.tv_action);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.market);
        action.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                MarketActivity.launch(getActivity());
            }
        });

        // When the activity is recreated, the fragment restored into R.id.fragment is kept and a
        // second copy is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, BackpackContainerFragment.newInstance(mSelectedTab)).commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only market results are forwarded; the fragment never sees any other request code.
        if (requestCode == REQUEST_MARKET) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * No "tab" extra is added, so the activity opens on the first tab.
     */
    public static void launch(Activity host) {
        host.startActivity(new Intent(host, BagActivity.class));
    }

    public static void launch(Activity host, int requestCode) {
        // A null host is ignored, so no activity is started.
        if (host != null) {
            host.startActivityForResult(new Intent(host, BagActivity.class), requestCode);
        }
    }
}
