/*
 * Shows a list of goods loaded from one URL, either as a mall storefront or as a backpack page,
 * depending on the fragment arguments. newInstance stores the URL and the backpack flag, and
 * initData reads them, configures the list and forces the first load. onSuccess stamps every
 * parsed item with a page type derived from the URL and with the backpack flag. The click handlers
 * branch on those two fields. Backpack items are equipped or removed through per-type requests,
 * while mall items are bought after a confirmation dialog or redirected elsewhere. Each successful
 * equip, removal or detail-dialog callback calls forceRefresh, so the list reloads with the new
 * state.
 */
package qsbk.app.live.ui.bag;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.ConfigManager;
import app.config.GiftResCache;
import app.config.ToastUtils2;

import app.goods.GoodsInfo;
import app.goods.GoodsItem;

import live.LiveUserInfo;

import pay.route.PayDialogServiceProvider;

import qsbk.app.core.arouter.InnerRedirectService;
import qsbk.app.core.model.EnterAnim;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.model.LiveEnterMessageContent;
import qsbk.app.live.model.LiveMarketResponse;

public class MarketListFragment extends BaseFragment {

    /**
     * The list owns the request and adapter lifecycle; it is assigned in initView and must exist
     * before initData configures it.
     */
    private RefreshRecyclerView<GoodsItem> mRefreshRecyclerView;

    /**
     * Request URL read from the arguments; getPageType also uses it to classify every loaded item,
     * so it decides how clicks behave.
     */
    private String url;

    /**
     * Copied onto every parsed item so the child-click handler knows whether to equip (backpack)
     * or buy (mall).
     */
    private boolean isBackpackPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initView() {
        mRefreshRecyclerView = findViewById(R.id.refresher);
    }

    @Override
    public void initData() {
        // Without arguments, url stays null, so getRequestUrl returns null and getPageType falls
        // back to avatar_frame.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            isBackpackPage = getArguments().getBoolean("is_backpack_page");
        }
        // Pull-down refresh and load-more are both disabled, so the list reloads only through the
        // forceRefresh calls in this class.
        mRefreshRecyclerView.setRefreshTag(MarketListFragment.class.getSimpleName());
        mRefreshRecyclerView.setPullDownToRefresh(false);
        mRefreshRecyclerView.setForbiddenLoadMore(true);
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<GoodsItem>() {
            @Override
            public RecyclerView.Adapter<?> getAdapter(List<GoodsItem> list) {
                MarketAdapter marketAdapter = new MarketAdapter(getContext(), list);
                // Item-body click: join_scene previews the entrance effect, while props,
                // avatar_frame and chat_effect open the detail dialog; medal items do nothing
                // here.
                marketAdapter.setMarketItemClickListener(goodsInfo -> {
                    if (TextUtils.equals(goodsInfo.getPageType(), "join_scene")) {
                        showEnterEffect(goodsInfo);
                    } else if (TextUtils.equals(goodsInfo.getPageType(), "props")
                            || TextUtils.equals(goodsInfo.getPageType(), "avatar_frame")
                            || TextUtils.equals(goodsInfo.getPageType(), "chat_effect")) {
                        showGoodsDetailInfo(goodsInfo);
                    }
                });
                // Child-view clicks run the equip or buy action; a logged-out user is sent to
                // login with request code 1000 instead.
                marketAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
                    if (AppServices.getInstance().getUserInfoProvider().isLogin() && getActivity() != null) {
                        // The page type and backpack flag that onSuccess stamped on the item
                        // select the action below.
                        if (goodsInfo.isBackpackPage()) {
                            // 背包直接佩戴
                            if (TextUtils.equals(goodsInfo.getPageType(), "join_scene")) {
                                // Toggle: a join_scene effect already in use is taken off,
                                // otherwise it is equipped.
                                if (goodsInfo.isUsing()) {
                                    takeOffAnim(goodsInfo.getId());
                                } else {
                                    equipAnim(goodsInfo.getId());
                                }
                            } else if (TextUtils.equals(goodsInfo.getPageType(), "props")) {
                                // Noble props are equipped by request; any other prop follows its
                                // own jump type and params through the redirect service looked up
                                // by its ARouter path.
                                if (TextUtils.equals(goodsInfo.getType(), "noble")) {
                                    equipNoble(goodsInfo.getId());
                                } else {
                                    InnerRedirectService redirectService = (InnerRedirectService) ARouter.getInstance().build("/lremix/service/inner/redirect").navigation();
                                    redirectService.innerRedirect(goodsInfo.getJumpType(), goodsInfo.getJumpParams());
                                }
                            } else if (TextUtils.equals(goodsInfo.getPageType(), "medal")) {
                                takeOfOrEquipMedal(goodsInfo);
                            } else {
                                // Remaining page types go to enableBackpackGoods, which sends a
                                // request only for chat_effect and avatar_frame.
                                enableBackpackGoods(goodsInfo);
                            }
                        } else {
                            // goods状态，1 可以直接购买的装扮，2 非商城可购买的装扮，需要跳转
                            if (goodsInfo.getGoodsState() == 1) {
                                // 购买装扮
                                DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                                    @Override
                                    public void onPositiveActionClicked(DialogFragment fragment) {
                                        super.onPositiveActionClicked(fragment);
                                        // The purchase starts only when the positive action is
                                        // confirmed.
                                        buy(goodsInfo.getId(), goodsInfo.getPageType());
                                    }
                                };
                                builder.title(getActivity().getString(R.string.buy))
                                        .message(String.format(getActivity().getString(R.string.spend_diamond_buying_the_good), "" + goodsInfo.getPrice()))
                                        .positiveAction(getActivity().getString(R.string.setting_confirm))
                                        .negativeAction(getActivity().getString(R.string.setting_cancel));
                                // The dialog is registered under the tag market_pay so that buy's
                                // success callback can hide it by the same tag.
                                AppServices.showDialogFragment(getActivity(), builder, "market_pay");
                            } else if (goodsInfo.getGoodsState() == 2) {
                                InnerRedirectService redirectService = (InnerRedirectService) ARouter.getInstance().build("/lremix/service/inner/redirect").navigation();
                                redirectService.innerRedirect(goodsInfo.getJumpType(), goodsInfo.getJumpParams());
                            }
                        }
                    } else {
                        AppServices.getInstance().getUserInfoProvider().toLogin(getActivity(), 1000);
                    }
                });
                return marketAdapter;
            }

            @Nullable
            @Override
            public String getRequestUrl() {
                return url;
            }

            @Nullable
            @Override
            public List<GoodsItem> onSuccess(BaseResponse baseResponse) {
                // A null parsed response or a null items list makes this return null.
                LiveMarketResponse response = BaseResponseExKt.getResponse(baseResponse, new TypeToken<LiveMarketResponse>() {
                });
                List<GoodsItem> items = response != null ? response.items : null;
                if (items != null) {
                    for (GoodsItem item : items) {
                        // Overwrites whatever page type the server sent, so classification depends
                        // only on the fragment's url.
                        item.pageType = getPageType();
                        item.isBackpackPage = isBackpackPage;
                    }
                }
                return items;
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView emptyPlaceholderView) {
                // The same empty-state text is shown for mall and backpack pages.
                emptyPlaceholderView.setTextOnly(R.string.desc_empty_backpack);
            }

            @Nullable
            @Override
            public Map<String, String> getRequestParams() {
                // No extra parameters; the request is just the url.
                return null;
            }
        });
        // Triggers the first load; with pull-down disabled, the list would otherwise stay empty.
        mRefreshRecyclerView.forceRefresh();
    }

    /**
     * Values are passed through arguments rather than setters, and initData reads them back from
     * there.
     */
    public static MarketListFragment newInstance(String requestUrl, boolean isBackpack) {
        Bundle args = new Bundle();
        args.putString("url", requestUrl);
        args.putBoolean("is_backpack_page", isBackpack);
        MarketListFragment fragment = new MarketListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Backpack and mall variants of avatar frame, chat effect, join scene and props map to the
     * same type, and medal has only a backpack URL. Any other url, including null, yields
     * avatar_frame.
     */
    private String getPageType() {
        if (TextUtils.equals("https://api.service.example/v2/backpack/avatar/frame", url) || TextUtils.equals("https://api.service.example/v2/mall/avatar/frame", url)) {
            return "avatar_frame";
        } else if (TextUtils.equals("https://api.service.example/v2/backpack/chat/effect", url) || TextUtils.equals("https://api.service.example/v2/mall/chat/effect", url)) {
            return "chat_effect";
        } else if (TextUtils.equals("https://api.service.example/v2/backpack/join/scene", url) || TextUtils.equals("https://api.service.example/v2/mall/join/scene", url)) {
            return "join_scene";
        } else if (TextUtils.equals("https://api.service.example/v2/backpack/props", url) || TextUtils.equals("https://api.service.example/v2/mall/props", url)) {
            return "props";
        } else if (TextUtils.equals("https://api.service.example/v2/backpack/medal", url)) {
            return "medal";
        }
        return "avatar_frame";
    }

    /**
     * 背包开启头像框、聊天特效
     */
    private void enableBackpackGoods(GoodsInfo goodsInfo) {
        String requestUrl = "";
        if (TextUtils.equals(goodsInfo.getPageType(), "chat_effect")) {
            requestUrl = "https://api.example/v2/backpack/enable/chat/effect";
        } else if (TextUtils.equals(goodsInfo.getPageType(), "avatar_frame")) {
            requestUrl = "https://api.example/v2/backpack/enable/avatar/frame";
        }
        // requestUrl stays empty for any page type other than chat_effect or avatar_frame, and
        // then no request is made.
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        RequestBuilder.post(requestUrl)
                .param("id", "" + goodsInfo.getId())
                .param("enable", "" + !goodsInfo.isUsing())
                .onSuccessCallback(baseResponse -> {
                    // goodsInfo still holds the pre-request isUsing value, so a previously unused
                    // item shows the use-success message.
                    ToastUtils2.Short(!goodsInfo.isUsing() ? R.string.live_bag_use_success : R.string.live_bag_stop_success);
                    mRefreshRecyclerView.forceRefresh();
                    // The new diamond balance is read from the response's coin field and pushed to
                    // the user info provider.
                    long balanceDiamond = baseResponse.getSimpleDataLong("coin");
                    AppServices.getInstance().getUserInfoProvider().setBalance(balanceDiamond, -1);
                })
                .request();
    }

    /**
     * 背包去佩戴进场特效
     */
    private void equipAnim(long id) {
        // Unlike takeOffAnim, equipping an entrance effect uses a GET request.
        RequestBuilder.get("https://api.example/user/backpack/enable/effect")
                .param("id", "" + id)
                .onSuccessCallback(baseResponse -> {
                    ToastUtils2.Short(R.string.live_bag_use_success);
                    mRefreshRecyclerView.forceRefresh();
                })
                .request();
    }

    /**
     * 背包去佩戴贵族
     */
    private void equipNoble(long id) {
        RequestBuilder.get("https://api.example/user/backpack/enable/noble")
                .param("id", "" + id)
                .onSuccessCallback(baseResponse -> {
                    ToastUtils2.Short(R.string.live_bag_use_success);
                    mRefreshRecyclerView.forceRefresh();
                })
                .request();
    }

    /**
     * 背包去摘掉进场特效
     */
    private void takeOffAnim(long id) {
        // Removal uses a separate POST endpoint from equipAnim; on success the list refreshes to
        // show the effect as no longer in use.
        RequestBuilder.post("https://api.example/v2/backpack/off/join/scene")
                .param("id", "" + id)
                .onSuccessCallback(baseResponse -> {
                    ToastUtils2.Short(R.string.live_bag_stop_success);
                    mRefreshRecyclerView.forceRefresh();
                })
                .request();
    }

    /**
     * 背包 开启、卸下勋章
     */
    private void takeOfOrEquipMedal(GoodsInfo goodsInfo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String requestUrl = "https://api.example/v2/backpack/enable/medal";
        // Medals are identified by name rather than id, and enable toggles the current state in
        // the same way as enableBackpackGoods.
        RequestBuilder.post(requestUrl)
                .param("name", goodsInfo.getName())
                .param("enable", "" + !goodsInfo.isUsing())
                .onSuccessCallback(baseResponse -> {
                    ToastUtils2.Short(!goodsInfo.isUsing() ? R.string.live_bag_use_success : R.string.live_bag_stop_success);
                    mRefreshRecyclerView.forceRefresh();
                })
                .request();
    }

    /**
     * 直播间预览进场特效
     */
    private void showEnterEffect(GoodsInfo goodsInfo) {
        // Resources are cached under the prefix enter_ plus the id, e.g. id 12 gives enter_12;
        // until that resource is downloaded, only a toast is shown.
        String tag = "enter_" + goodsInfo.getId();
        if (!GiftResCache.instance().isGiftResDownloaded(tag)) {
            ToastUtils2.Short("进场特效资源下载中，请稍候重试");
            return;
        }
        User user = AppServices.getInstance().getUserInfoProvider().getUser();
        EnterAnim enterAnim = ConfigManager.instance().getEnterAnimById(goodsInfo.getId());
        // Nothing is shown when there is no current user or no configured animation for this id.
        if (user != null && enterAnim != null) {
            LiveUserInfo liveUserInfo = new LiveUserInfo();
            liveUserInfo.avatar = user.headUrl;
            liveUserInfo.name = user.name;
            liveUserInfo.level = user.level;
            liveUserInfo.newEnterAnim = goodsInfo.getId();
            // The preview uses the app name string as the badge and the configured animation's
            // word as the message text.
            liveUserInfo.badge = getString(R.string.app_name);
            LiveEnterMessage liveEnterMessage = new LiveEnterMessage();
            liveEnterMessage.msgType = 4;
            LiveEnterMessageContent enterMessageContent = new LiveEnterMessageContent();
            liveEnterMessage.content = enterMessageContent;
            enterMessageContent.liveUser = liveUserInfo;
            enterMessageContent.msg = enterAnim.word;
            // The preview is shown only when the parent fragment is a
            // BaseEnterAnimContainerFragment; otherwise the built message is dropped.
            if (getParentFragment() instanceof BaseEnterAnimContainerFragment) {
                ((BaseEnterAnimContainerFragment) getParentFragment()).showEnterAnim(liveEnterMessage);
            }
        }
    }

    /**
     * 道具、头像框、聊天特效详情
     */
    private void showGoodsDetailInfo(GoodsInfo goodsInfo) {
        if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
            // The dialog's callback reloads the list after an action taken inside it.
            GoodsDetailInfoDialog goodsDetailInfoDialog = new GoodsDetailInfoDialog(getActivity(), goodsInfo, () -> {
                mRefreshRecyclerView.forceRefresh();
            });
            goodsDetailInfoDialog.show();
        } else {
            AppServices.getInstance().getUserInfoProvider().toLogin(getActivity(), 1000);
        }
    }

    /**
     * Silent POST tagged market_buy. On success it shows the pay-success dialog, updates the
     * balance from coin and hides the market_pay confirmation dialog. Failure code -8 opens the
     * pay dialog, and any other failure toasts the server message.
     */
    private void buy(long goodsId, String pageType) {
        RequestBuilder.url("https://api.example/v2/mall/pay/goods")
                .post()
                .tag("market_buy")
                .silent()
                .params("id", "" + goodsId, "type", pageType)
                .onSuccessCallback(baseResponse -> {
                    MarketPaySuccessDialog paySuccessDialog = new MarketPaySuccessDialog(getActivity());
                    paySuccessDialog.show();
                    long balanceDiamond = baseResponse.getSimpleDataLong("coin");
                    AppServices.getInstance().getUserInfoProvider().setBalance(balanceDiamond, -1);
                    AppServices.hideDialogFragment(getActivity(), "market_pay");
                })
                .onFailed((code, message) -> {
                    if (code == -8) {
                        PayDialogServiceProvider.display(requireActivity(), "商城");
                    } else {
                        ToastUtils2.Short(message);
                    }
                })
                .request();
    }
}
