/*
 * Holds typed references to the eight child views of the user_ovo_view layout: a RelativeLayout, a
 * RatingView and six TextViews. inflate adds the layout's views straight into the given parent and
 * then passes that parent to bind, so the parent itself becomes the binding's root. bind looks up
 * each child by id in a fixed order and builds the binding only after every lookup succeeds;
 * otherwise it throws, naming the first id that was not found. The fields are final and set once,
 * so a binding keeps pointing at the same views for its whole life.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;
import qsbk.app.live.widget.RatingView;

/**
 * A view binding class for the layout user_ovo_view.xml.
 */
public final class UserOvoViewBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/circle_tv}) */
    @NonNull
    public final TextView circleTv;

    /** View ({@code @id/name_tv}) */
    @NonNull
    public final TextView nameTv;

    /** View ({@code @id/no_score_tv}) */
    @NonNull
    public final TextView noScoreTv;

    /** View ({@code @id/num_tv}) */
    @NonNull
    public final TextView numTv;

    /** View ({@code @id/rating_view}) */
    @NonNull
    public final RatingView ratingView;

    /** View ({@code @id/score_tv}) */
    @NonNull
    public final TextView scoreTv;

    /** View ({@code @id/status_tv}) */
    @NonNull
    public final TextView statusTv;

    /** View ({@code @id/user_live_rel}) */
    @NonNull
    public final RelativeLayout userLiveRel;

    /**
     * Private, so bind is the only way to get an instance. bind calls this only after all eight
     * lookups return non-null views, which is what backs the NonNull fields.
     */
    private UserOvoViewBinding(@NonNull View rootView, @NonNull TextView circleTv,
                               @NonNull TextView nameTv, @NonNull TextView noScoreTv, @NonNull TextView numTv,
                               @NonNull RatingView ratingView, @NonNull TextView scoreTv,
                               @NonNull TextView statusTv, @NonNull RelativeLayout userLiveRel) {
        this.rootView = rootView;
        this.circleTv = circleTv;
        this.nameTv = nameTv;
        this.noScoreTv = noScoreTv;
        this.numTv = numTv;
        this.ratingView = ratingView;
        this.scoreTv = scoreTv;
        this.statusTv = statusTv;
        this.userLiveRel = userLiveRel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserOvoViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the new views to parent. Calling this twice on one
        // parent therefore adds a second copy, and the lookups may then return views from the
        // first copy.
        inflater.inflate(R.layout.user_ovo_view, parent);
        return bind(parent);
    }

    @NonNull
    public static UserOvoViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.circle_tv;
            TextView circleTv = ViewBindings.findChildViewById(rootView, id);
            if (circleTv == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.no_score_tv;
            TextView noScoreTv = ViewBindings.findChildViewById(rootView, id);
            if (noScoreTv == null) {
                break missingId;
            }

            id = R.id.num_tv;
            TextView numTv = ViewBindings.findChildViewById(rootView, id);
            if (numTv == null) {
                break missingId;
            }

            id = R.id.rating_view;
            // The lookup's result is cast to the declared type. A view with this id that is not a
            // RatingView fails with a ClassCastException here, not with the named-id exception
            // below.
            RatingView ratingView = ViewBindings.findChildViewById(rootView, id);
            if (ratingView == null) {
                break missingId;
            }

            id = R.id.score_tv;
            TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
            if (scoreTv == null) {
                break missingId;
            }

            id = R.id.status_tv;
            TextView statusTv = ViewBindings.findChildViewById(rootView, id);
            if (statusTv == null) {
                break missingId;
            }

            id = R.id.user_live_rel;
            RelativeLayout userLiveRel = ViewBindings.findChildViewById(rootView, id);
            if (userLiveRel == null) {
                break missingId;
            }

            return new UserOvoViewBinding(rootView, circleTv, nameTv, noScoreTv, numTv, ratingView,
                    scoreTv, statusTv, userLiveRel);
        }
        // Example: if circle_tv is found but name_tv is not, id still holds R.id.name_tv. The
        // message names name_tv, and the views after it are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
