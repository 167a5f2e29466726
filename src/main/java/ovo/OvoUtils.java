package ovo;

import app.config.AccountStore;
import app.config.ResourceUtils;
import qsbk.app.ovo.R;

/** Texts, icons and guide mode of the 1v1 call and accost buttons. */
public class OvoUtils {
    /** "1" in the launch config's 1v1 guide type asks for the strong (not dismissible) date guide. */
    private static final String GUIDE_TYPE_STRONG = "1";

    public static String getOvoAccostText() {
        return ResourceUtils.getStr(R.string.ovo_accost_text);
    }

    public static String getOvoCallBtnTextConfig() {
        return ResourceUtils.getStr(R.string.ovo_call_btn_text);
    }

    public static int getOvoAccostDrawableResId() {
        return R.drawable.ic_ovo_list_item_start_accost;
    }

    public static int getOvoAccostAnimResId() {
        return R.raw.ovo_list_item_accost_anim;
    }

    public static boolean getGuideDateConfig() {
        return GUIDE_TYPE_STRONG.equals(AccountStore.INSTANCE.getOvoGuideType());
    }
}
