// Stand-in for NewbieGuide's entry point (com.app.hubert.guide.NewbieGuide).
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        // Only the fragment's activity is kept here; the library also removes the guide when the
        // fragment's view is destroyed.
        return new Builder(fragment.requireActivity());
    }
}
