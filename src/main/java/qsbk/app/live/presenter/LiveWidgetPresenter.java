/*
 * Shows one draggable decoration widget over a live room and keeps it in step with the room
 * through live messages. doMenuWidget builds a menu with two tabs, text and picture. A pick there
 * goes through selectWidget, which inflates the widget into the container and centres it. For the
 * anchor, selectWidget also makes the widget draggable, deletable and editable. Each pick, drag
 * end, text send and delete is broadcast with the widget's id and type, and its position as
 * fractions of the container's free space. Incoming type-226 messages are caught in filterMessage
 * and replayed by showWidget. The selection, widget view and edit text fields are shared by the
 * send, show and remove paths.
 */
package qsbk.app.live.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import account.UserHelper;

import app.config.ConfigManager;
import app.config.IndicatorFactory;
import app.config.MaxLengthFilter;
import app.config.ScreenUtils;
import app.config.ToastUtils2;
import indicator.IndicatorBinder;
import live.LiveMessageFactory;
import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.model.LiveWidgetData;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveWidgetMessage;
import qsbk.app.live.model.LiveWidgetMessageContent;
import qsbk.app.live.ui.fragment.LiveWidgetFragment;
import qsbk.app.live.widget.DragFrameLayout;
import qsbk.app.stream.model.LiveMessage;

public class LiveWidgetPresenter extends LivePresenter {
    /**
     * Caches one title view per tab position, so the navigator gets the same view each time it
     * asks for a title.
     */
    private final SparseArray<PagerTitleStateListener> mPagerTitleViews = new SparseArray<>();

    /**
     * Width is twice the height, 150 by 75 dp in pixels; both sizes feed the layout params and the
     * free-space fractions.
     */
    private static final int WIDGET_VIEW_WIDTH = ScreenUtils.dp2Px(75 * 2);
    private static final int WIDGET_VIEW_HEIGHT = ScreenUtils.dp2Px(75);
    private String[] mTabStrings;
    private ViewPager mViewPager;
    /**
     * Set once in the constructor and null when the layout has no such view; showWidget returns
     * early in that case.
     */
    private final FrameLayout mWidgetContainer;
    private DragFrameLayout mWidgetView;
    private LiveWidgetData mSelectedWidgetData;
    private LiveWidgetFragment[] mTabFragments;
    /**
     * A value of 1 marks a text widget, whose edit text is shown and whose text goes into
     * messages; any other value sends an empty text.
     */
    private int mSelectedWidgetType;
    private EditText mWidgetEditText;
    private View mMenuWidget;

    private View mWidgetContainerTop;
    private View mWidgetContainerBottom;

    public LiveWidgetPresenter(FragmentActivity activity) {
        super(activity);

        mWidgetContainer = findViewById(R.id.live_widget_container);
        if (mWidgetContainer != null) {

            // Tapping the container outside the edit text hides the keyboard and ends editing.
            mWidgetContainer.setOnClickListener(v -> {
                KeyBoardUtils.hideSoftInput(getActivity());
                if (mWidgetEditText != null) {
                    mWidgetEditText.clearFocus();
                }
            });
            // Starts non-clickable so taps reach the views beneath; the focus listener in
            // selectWidget makes it clickable only while the edit text has focus.
            mWidgetContainer.setClickable(false);

            mWidgetContainerTop = findViewById(R.id.live_widget_container_top);
            mWidgetContainerBottom = findViewById(R.id.live_widget_container_bottom);
        }
    }

    @Override
    public void detachActivity() {
        // Only drops the activity reference; the delete handler checks mActivity for null before
        // sending.
        mActivity = null;
    }


    public void doMenuWidget() {
        // In PK mode the menu is refused with a toast and nothing is inflated.
        if (mActivity.isInPkMode()) {
            ToastUtils2.Short(R.string.live_pk_disable_widget);
            return;
        }
        // The first call inflates the stub and wires the tabs; a missing stub leaves the call
        // doing nothing.
        if (mMenuWidget == null) {
            ViewStub stub = findViewById(R.id.live_menu_widget_stub);
            if (stub != null) {
                mMenuWidget = stub.inflate();
                mViewPager = mMenuWidget.findViewById(R.id.widget_pager);
                MagicIndicator magicIndicator = mMenuWidget.findViewById(R.id.widget_tab_bar);

                mTabStrings = new String[]{getString(R.string.live_menu_widget_text), getString(R.string.live_menu_widget_pic)};
                // Index 0 is the text tab and index 1 the picture tab, matching the order of
                // mTabStrings.
                LiveWidgetFragment f1 = LiveWidgetFragment.newInstance(1);
                LiveWidgetFragment f2 = LiveWidgetFragment.newInstance(2);
                // One listener serves both tabs. It clears both before selecting, so only one
                // widget is selected across text and picture tabs. It then broadcasts the pick at
                // once, with the current text for a text widget.
                LiveWidgetFragment.WidgetSelectedListener widgetSelectedListener = (widget, type) -> {
                    f1.clearSelected();
                    f2.clearSelected();
                    selectWidget(widget, type);
                    // mWidgetEditText is non-null here because selectWidget has just inflated it.
                    sendLiveWidgetMessage(mSelectedWidgetType == 1 ? mWidgetEditText.getText().toString().trim() : "");
                    f1.notifyDataSetChanged();
                    f2.notifyDataSetChanged();
                };
                f1.setWidgetSelectedListener(widgetSelectedListener);
                f2.setWidgetSelectedListener(widgetSelectedListener);
                mTabFragments = new LiveWidgetFragment[]{f1, f2};

                CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                commonNavigator.setAdapter(new NavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return mTabStrings.length;
                    }

                    @Override
                    public PagerNavigatorListener getIndicator(Context context) {
                        // The indicator colour matches the selected title colour set in
                        // getPagerTitleView.
                        return IndicatorFactory.generate(context, 0xFF323333);
                    }

                    @Override
                    public PagerTitleStateListener getTitleView(Context context, int position) {
                        return getPagerTitleView(position);
                    }
                });
                magicIndicator.setNavigator(commonNavigator);
                // Behavior 1 is FragmentStatePagerAdapter's resume-only-current-fragment mode, so
                // only the visible tab is resumed.
                mViewPager.setAdapter(new LiveWidgetTabAdapter(getActivity().getSupportFragmentManager(), 1));
                IndicatorBinder.bind(magicIndicator, mViewPager);

                // the menu is inflated now, so this call shows it
                doMenuWidget();
            }
        } else {
            mMenuWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a title view on first request and returns the cached one after that.
     */
    private PagerTitleStateListener getPagerTitleView(final int position) {
        if (mPagerTitleViews.get(position) != null) {
            return mPagerTitleViews.get(position);
        } else {
            ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(getActivity());
            simplePagerTitleView.setId(position);
            simplePagerTitleView.setMinScale(0f);
            simplePagerTitleView.setNormalColor(0xFF9F9F9F);
            simplePagerTitleView.setSelectedColor(0xFF323333);
            simplePagerTitleView.setText(mTabStrings[position]);
            simplePagerTitleView.setTextSize(16f);
            simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            // Tapping a title switches the pager; IndicatorBinder then moves the indicator.
            simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mPagerTitleViews.put(position, simplePagerTitleView);
            return simplePagerTitleView;
        }
    }

    private void selectWidget(LiveWidgetData widget, int type) {
        // The flag is set even when the widget is unchanged, because the menu listener clears it
        // in both tabs before calling here.
        widget.selected = true;
        // Same id and type keeps the current view, text and position; callers still send a message
        // afterwards.
        if (mSelectedWidgetData != null && mSelectedWidgetData.id == widget.id && mSelectedWidgetType == type) {
            return;
        }
        mSelectedWidgetData = widget;
        mSelectedWidgetType = type;
        // Only one widget view is in the container at a time.
        mWidgetContainer.removeAllViews();
        // Inflated without a parent; its size comes from the params passed to addView below.
        mWidgetView = (DragFrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.live_widget_view, null);
        SimpleDraweeView widgetImage = mWidgetView.findViewById(R.id.widget_pic);
        View widgetDelete = mWidgetView.findViewById(R.id.widget_pic_delete);

        widgetImage.setImageURI(widget.url);
        widgetDelete.setOnClickListener(v -> {
            // Delete clears the view, the selection and both tabs' flags, then sends a message
            // with type -1 and zero id and position; showWidget removes the widget when a
            // message's kind is -1.
            mWidgetContainer.removeAllViews();
            mSelectedWidgetData = null;
            if (mTabFragments != null) {
                mTabFragments[0].clearSelected();
                mTabFragments[1].clearSelected();
                mTabFragments[0].notifyDataSetChanged();
                mTabFragments[1].notifyDataSetChanged();
            }
            if (mActivity != null) {
                mActivity.sendLiveMessageAndRefreshUI(LiveMessageFactory.createLiveWidgetMessage(UserHelper.getUserId(), 0, -1, 0, 0, ""));
            }
        });

        InputFilter[] filters;
        mWidgetEditText = mWidgetView.findViewById(R.id.widget_edit_text);
        if (type == 1) {
            mWidgetEditText.setVisibility(View.VISIBLE);
            // Text input is limited by a MaxLengthFilter of 16.
            filters = new InputFilter[]{new MaxLengthFilter(16, R.string.live_widget_text_hint)};
            mWidgetEditText.setFilters(filters);
            mWidgetEditText.setOnEditorActionListener((v, actionId, event) -> {
                // Accepts either the IME Send action or an Enter key; returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as key-down and key-up; only the key-down sends.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) sendLiveWidgetMessage(mWidgetEditText.getText().toString().trim());
                    KeyBoardUtils.hideSoftInput(getActivity());
                    mWidgetEditText.clearFocus();
                    return true;
                }
                return false;
            });
        }
        // Only the anchor can delete, edit or drag; viewers see a read-only widget placed by
        // incoming messages.
        widgetDelete.setVisibility(isAnchor() ? View.VISIBLE : View.GONE);
        mWidgetEditText.setEnabled(isAnchor());
        // Links container clickability to editing, so tap-outside dismissal works only while
        // typing.
        mWidgetEditText.setOnFocusChangeListener((v, hasFocus) -> {
            mWidgetContainer.setClickable(hasFocus);
        });
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(WIDGET_VIEW_WIDTH, WIDGET_VIEW_HEIGHT);
        mWidgetContainer.addView(mWidgetView, param);

        // Centres the widget: with a 1080 px container and a 300 px widget, translationX is (1080
        // - 300) / 2 = 390.
        mWidgetView.setTranslationX((mWidgetContainer.getWidth() - WIDGET_VIEW_WIDTH) / 2f);
        mWidgetView.setTranslationY((mWidgetContainer.getHeight() - WIDGET_VIEW_HEIGHT) / 2f);
        // Clamps dragging to the free space so the widget stays inside the container.
        mWidgetView.setLimit(mWidgetContainer.getWidth() - WIDGET_VIEW_WIDTH, mWidgetContainer.getHeight() - WIDGET_VIEW_HEIGHT);
        mWidgetView.setDragListener(new DragFrameLayout.DragListener() {
            @Override
            public void onDragBegin() {
                // Dims the areas above and below the container while dragging.
                mWidgetContainerTop.setBackgroundResource(R.color.black_50_percent_transparent);
                mWidgetContainerBottom.setBackgroundResource(R.color.black_50_percent_transparent);
            }

            @Override
            public void onDragEnd() {
                mWidgetContainerTop.setBackgroundResource(R.color.transparent);
                mWidgetContainerBottom.setBackgroundResource(R.color.transparent);
                // The new position is broadcast only when the drag ends, not during it.
                sendLiveWidgetMessage(mSelectedWidgetType == 1 ? mWidgetEditText.getText().toString().trim() : "");
            }
        });
        mWidgetView.setDraggable(isAnchor());
    }

    // the widget position is sent as a fraction of the free space in the container
    private void sendLiveWidgetMessage(String text) {
        // Nothing is sent while no widget is selected. Example: translationX 390 over a free width
        // of 780 gives 0.5.
        if (mSelectedWidgetData != null) {
            mActivity.sendLiveMessageAndRefreshUI(LiveMessageFactory.createLiveWidgetMessage(UserHelper.getUserId(), mSelectedWidgetData.id, mSelectedWidgetData.type,
                    ((double) mWidgetView.getTranslationX() / (mWidgetContainer.getWidth() - WIDGET_VIEW_WIDTH)),
                    ((double) mWidgetView.getTranslationY() / (mWidgetContainer.getHeight() - WIDGET_VIEW_HEIGHT)), text));
        }
    }

    private void showWidget(LiveWidgetMessage liveMessage) {
        if (mWidgetContainer == null) {
            return;
        }
        // A kind of -1 means the widget was deleted, and it is removed locally.
        LiveWidgetMessageContent widgetMessage = (LiveWidgetMessageContent) liveMessage.getLiveMessageContent();
        if (widgetMessage.kind == -1) {
            removeWidget();
            return;
        }
        // Kind 1 looks in the text widget list; any other kind looks in the pattern list.
        String type = widgetMessage.kind == 1 ? "text_dec" : "pattern_dec";
        List<LiveWidgetData> widgetDataList = ConfigManager.instance().getLiveWidgetList(type);
        // When the list is null or has no matching id, the message is ignored and the current
        // widget stays.
        if (widgetDataList != null) {
            for (LiveWidgetData data : widgetDataList) {
                if (data.id == widgetMessage.id) {
                    // Passes the config entry's own type, so the dedupe in selectWidget keeps an
                    // already shown widget.
                    selectWidget(data, data.type);
                    if (mWidgetView != null) {
                        // Reverses the sender's fractions: 0.5 times a free width of 780 gives
                        // 390, with the int cast dropping any fraction.
                        mWidgetView.setTranslationX((int) ((mWidgetContainer.getWidth() - WIDGET_VIEW_WIDTH) * widgetMessage.left));
                        mWidgetView.setTranslationY((int) ((mWidgetContainer.getHeight() - WIDGET_VIEW_HEIGHT) * widgetMessage.top));
                        // Only text widgets restore the received text.
                        if (data.type == 1) {
                            mWidgetEditText.setText(widgetMessage.text);
                        }
                    }
                    return;
                }
            }
        }
    }

    public boolean onInterceptBackPressed() {
        // Back closes an open menu first and reports the press as consumed.
        if (mMenuWidget != null && mMenuWidget.getVisibility() == View.VISIBLE) {
            mMenuWidget.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean filterMessage(LiveMessage liveMessage) {
        boolean filter = false;
        // Type 226 is handled here and returns true; every other type returns false.
        if (liveMessage.getMessageType() == 226) {
            showWidget((LiveWidgetMessage) liveMessage);
            filter = true;
        }
        return filter;
    }

    public void removeWidget() {
        // Clears the view and selection without resetting tab flags or sending a message.
        mWidgetContainer.removeAllViews();
        mSelectedWidgetData = null;
    }

    /**
     * Serves the fixed two-fragment array that doMenuWidget builds before setting this adapter.
     */
    public class LiveWidgetTabAdapter extends FragmentStatePagerAdapter {
        public LiveWidgetTabAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mTabFragments.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mTabFragments[position];
        }
    }

    public void setLiveWidgetVisibility(int visibility) {
        // Shows or hides the whole widget layer without changing the selection.
        mWidgetContainer.setVisibility(visibility);
    }
}
