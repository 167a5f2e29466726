package qsbk.app.core.widget.imagepreview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** A page of an image browser; taps on its media reach the hosting activity when it is a MediaClickListener. */
public class BrowseBaseFragment extends Fragment {

    public interface MediaClickListener {
        void onMediaClick();
    }

    protected MediaClickListener mMediaClickListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MediaClickListener) {
            mMediaClickListener = (MediaClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        mMediaClickListener = null;
        super.onDetach();
    }
}
