/*
 * Shows its text in DIN Alternate Bold, loaded from app assets. The font is cached in a static
 * SoftReference shared by all instances, so it is loaded again only when the cache is empty or the
 * collector has cleared it.
 */
package qsbk.app.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.ref.SoftReference;

import app.config.AppServices;

/**
 * DIN字体的这个TextView
 */
@SuppressLint("AppCompatCustomView")
public class DinTextView extends TextView {

    public DinTextView(Context context) {
        this(context, null);
    }

    public DinTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getDinBoldFont());
    }

    /**
     * Static, so one cached Typeface serves every instance, and the garbage collector may clear it
     * under memory pressure.
     */
    private static SoftReference<Typeface> mDinBoldFont;

    public static Typeface getDinBoldFont(){
        if(mDinBoldFont == null || mDinBoldFont.get() == null){
            try{
                mDinBoldFont = new SoftReference<Typeface>(Typeface
                        .createFromAsset(AppServices.getInstance().getAppContext().getAssets(), "fonts/DIN Alternate Bold.ttf"));
            }catch (Exception e){
                e.printStackTrace();
                // If the asset fails to load, null is returned and passed to setTypeface, and
                // later calls try the load again.
                return null;
            }
        }
        return mDinBoldFont.get();
    }
}
