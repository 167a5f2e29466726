/*
 * Creates the page fragment for the publish preview, storing the image URL under the "img"
 * argument key that the parent fragment reads in onCreate.
 */
package qsbk.app.core.widget.imagepreview;

import android.os.Bundle;

/**
 * [图片浏览器][图片浏览的Fragment]
 *
 */

public class PublishImageFragment extends UserImageFragment {

    public static PublishImageFragment newInstance(String url) {
        PublishImageFragment f = new PublishImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("img", url);
        f.setArguments(bundle);
        return f;
    }
}
