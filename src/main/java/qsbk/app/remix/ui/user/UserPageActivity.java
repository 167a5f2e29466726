/*
 * Hosts a user's profile page. It resolves the user from a serialized extra or a positive numeric
 * id, then adds a UserPageFragment under a fixed tag. It forwards window focus and activity
 * results to that fragment by looking it up by tag. It also provides an up button that closes the
 * screen, and clears the image provider's memory caches when destroyed.
 */
package qsbk.app.remix.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.ElapsedTimer;
import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 用于查看用户主页面
 */
@Route(path = "/user/detail")
public class UserPageActivity extends BaseActivity {
    /**
     * The same tag is used both to add the fragment and to find it again when forwarding events.
     */
    public static String TAG_USER_PAGE = "user_page";

    @Autowired(name = "userId")
    public long mUserId;
    @Autowired(name = "from")
    public String mFrom;

    private User mUser;
    private ElapsedTimer mTimeDelta;
    private ImageView mUpImageView;

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mTimeDelta = new ElapsedTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_page;
    }

    @Override
    public void initData() {
        // Injection has to run before mUserId is read; otherwise the field stays 0 and the screen
        // closes below.
        ARouter.getInstance().inject(this);

        Intent data = getIntent();
        if (data != null) {
            mUser = (User) data.getSerializableExtra("user");
        }

        // A passed user takes priority. Otherwise an id of 0 or less, such as the 0 left by a
        // missing extra, closes the screen.
        if (mUser == null) {
            if (mUserId <= 0) {
                finish();
                return;
            } else {
                mUser = new User();
                mUser.id = mUserId;
                mUser.origin = 2L;
            }
        }

        // The tag check stops a second fragment from being added when the fragment manager has
        // already restored the first one after recreation.
        if (getSupportFragmentManager().findFragmentByTag(TAG_USER_PAGE) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_page_aty_info_container, UserPageFragment.newInstance(mUser, mFrom), TAG_USER_PAGE)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void initView() {
        mUpImageView = findViewById(R.id.user_page_aty_ib_up);
        mUpImageView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            finish();
        });
        // Works with isStatusBarTransparent returning true, fitting the up button to that
        // transparent bar.
        AppServices.addSupportForTransparentStatusBarMargin(mUpImageView);
    }

    @Override
    public void finish() {
        super.finish();
        if (mTimeDelta != null) {
            mTimeDelta = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus is passed on to the fragment; losing focus is not forwarded.
        if (hasFocus) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_USER_PAGE);
            if (fragment instanceof UserPageFragment) {
                ((UserPageFragment) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_USER_PAGE);
        if (fragment != null) {
            // The fragment's handler is called explicitly, so the fragment sees each result this
            // activity receives.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setBackBtnSelected(boolean selected) {
        // Valid only after initView has assigned mUpImageView; before that the field is null.
        mUpImageView.setSelected(selected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops decoded images held in memory once the profile screen is gone.
        AppServices.getInstance().getImageProvider().clearMemoryCaches();
    }
}
