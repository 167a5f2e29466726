/*
 * Binds the chat detail screen layout, whose root is a SizeNotifierRelativeLayout, to typed
 * fields. The fields cover nine descendants found by id: the bottom chat view, a cover frame, a
 * guideline, gift banner and gift box containers, the gift box, two lists and a swipe-refresh
 * wrapper. inflate builds the tree from chat_detail_fragment_layout and passes it to bind, which
 * checks each id in a fixed order. A complete tree yields a binding; a missing child ends in
 * NullPointerException naming the first absent id. The imRootView field holds the root itself, so
 * it and getRoot() always return the same object.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.sizenotifier.SizeNotifierRelativeLayout;
import qsbk.app.live.widget.gift.IMGiftBox;
import qsbk.app.message.R;
import qsbk.app.message.widget.ChatBottomView;
import qsbk.app.message.widget.IMRecyclerView;

/**
 * Fields are final and set only through the private constructor, which bind calls after every
 * lookup succeeds.
 */
public final class ChatDetailFragmentLayoutBinding implements ViewBinding {
    @NonNull
    private final SizeNotifierRelativeLayout rootView;

    @NonNull
    public final ChatBottomView chatView;

    @NonNull
    public final FrameLayout coverId;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final FrameLayout imGiftBannerContainer;

    @NonNull
    public final IMGiftBox imGiftBox;

    @NonNull
    public final ConstraintLayout imGiftBoxContainer;

    /**
     * Same reference as rootView: bind assigns the cast root here rather than looking up an id.
     */
    @NonNull
    public final SizeNotifierRelativeLayout imRootView;

    @NonNull
    public final IMRecyclerView recyclerView;

    @NonNull
    public final RecyclerView rvShortTxtContainer;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Private so that the only way to get an instance is bind or inflate.
     */
    private ChatDetailFragmentLayoutBinding(@NonNull SizeNotifierRelativeLayout rootView,
                                            @NonNull ChatBottomView chatView, @NonNull FrameLayout coverId,
                                            @NonNull Guideline guideLine,
                                            @NonNull FrameLayout imGiftBannerContainer,
                                            @NonNull IMGiftBox imGiftBox,
                                            @NonNull ConstraintLayout imGiftBoxContainer,
                                            @NonNull SizeNotifierRelativeLayout imRootView,
                                            @NonNull IMRecyclerView recyclerView,
                                            @NonNull RecyclerView rvShortTxtContainer,
                                            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.chatView = chatView;
        this.coverId = coverId;
        this.guideLine = guideLine;
        this.imGiftBannerContainer = imGiftBannerContainer;
        this.imGiftBox = imGiftBox;
        this.imGiftBoxContainer = imGiftBoxContainer;
        this.imRootView = imRootView;
        this.recyclerView = recyclerView;
        this.rvShortTxtContainer = rvShortTxtContainer;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public SizeNotifierRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root has no container-derived layout params until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used by the inflater only to build layout params, since attaching is
        // always off here. The addView below attaches instead, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.chat_detail_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatDetailFragmentLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            id = R.id.chat_view;
            // Views are found among rootView's descendants, so nested children such as those
            // inside a container still resolve. The first failed check decides the reported id,
            // e.g. a missing cover_id is reported even if recycler_view is also missing.
            ChatBottomView chatView = ViewBindings.findChildViewById(rootView, id);
            if (chatView == null) {
                break missingId;
            }

            id = R.id.cover_id;
            FrameLayout coverId = ViewBindings.findChildViewById(rootView, id);
            if (coverId == null) {
                break missingId;
            }

            id = R.id.guide_line;
            // A Guideline is a View, so it is found by id like any other child even though it has
            // no visual content.
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.im_gift_banner_container;
            FrameLayout imGiftBannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (imGiftBannerContainer == null) {
                break missingId;
            }

            id = R.id.im_gift_box;
            IMGiftBox imGiftBox = ViewBindings.findChildViewById(rootView, id);
            if (imGiftBox == null) {
                break missingId;
            }

            id = R.id.im_gift_box_container;
            ConstraintLayout imGiftBoxContainer = ViewBindings.findChildViewById(rootView, id);
            if (imGiftBoxContainer == null) {
                break missingId;
            }

            // No id is set for this step, so a root of another type fails here with
            // ClassCastException, not with the missing-view message.
            SizeNotifierRelativeLayout imRootView = (SizeNotifierRelativeLayout) rootView;

            id = R.id.recycler_view;
            IMRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rv_short_txt_container;
            RecyclerView rvShortTxtContainer = ViewBindings.findChildViewById(rootView, id);
            if (rvShortTxtContainer == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // Casts the root again for rootView; imRootView above already holds this same object.
            return new ChatDetailFragmentLayoutBinding((SizeNotifierRelativeLayout) rootView, chatView,
                    coverId, guideLine, imGiftBannerContainer, imGiftBox, imGiftBoxContainer,
                    imRootView, recyclerView, rvShortTxtContainer,
                    swipeRefreshLayout);
        }
        // id still holds the lookup that broke out of the block; its resource name goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
