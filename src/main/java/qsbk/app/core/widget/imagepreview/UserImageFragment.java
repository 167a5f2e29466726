/*
 * Shows one image in a zoomable viewer fragment. The URL comes in through the "img" argument, is
 * read in onCreate, and is loaded in onViewCreated once the layout exists. A tap on the image is
 * reported to the click tracker and then passed to the media click listener held by the base
 * fragment when one is set, which is how the hosting preview activity learns of taps.
 */
package qsbk.app.core.widget.imagepreview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import qsbk.app.core.R;
import qsbk.app.core.widget.imageviewer.FrescoTouchImageView;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * [图片浏览器][图片浏览的Fragment]
 *
 */

public class UserImageFragment extends BrowseBaseFragment {

    private String url;
    private FrescoTouchImageView mImageView;

    public static UserImageFragment newInstance(String url) {
        UserImageFragment f = new UserImageFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString in onCreate; this works because
        // the value is a String.
        bundle.putSerializable("img", url);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("img");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.core_feed_fragment_browse_image, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = view.findViewById(R.id.image);
        // A missing or empty URL leaves the view without an image instead of parsing an empty Uri.
        if (!TextUtils.isEmpty(url)) {
            mImageView.loadImage(null, Uri.parse(url));
        }
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // With no listener attached, the tap is tracked and nothing else happens.
                if(mMediaClickListener != null){
                    mMediaClickListener.onMediaClick();
                }
            }
        });
    }
}
