/*
 * A RelativeLayout that inflates an avatar, a second image shown only for VIP users, and a V-sign
 * image, and styles them for VIP or regular users. Sizes and the two border colours are read once
 * in init from XML attributes. By default the avatar is 66dp square and the sign has zero size.
 * Each image setter first calls setLayoutParams(isVip), which applies the border colour, the
 * overlay visibility and the avatar size. The one-argument setters pass false, so they always use
 * the regular style.
 */
package qsbk.app.ovo.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import app.config.AppServices;
import app.config.ScreenUtils;

import qsbk.app.ovo.R;

public class VipHeadView extends RelativeLayout {
    private SimpleDraweeView ivAvatar;
    private ImageView ivHead;
    private ImageView ivSign;
    private int mAvatarHeight;
    private int mAvatarWidth;
    private int mVSignWidth;
    private int mVSignHeight;
    private int vipBorderColor;
    private int borderColor;


    public VipHeadView(@NonNull Context context) {
        this(context, null);
    }

    public VipHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int def) {
        super(context, attrs, def);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Resource colours act as fallbacks here; the styled attributes read below override them
        // when set in XML.
        vipBorderColor = getContext().getResources().getColor(R.color.vip_head);
        borderColor = getContext().getResources().getColor(R.color.white);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vip_head, this, true);
        ivAvatar = view.findViewById(R.id.vip_avatar_view);
        ivHead = view.findViewById(R.id.vip_head_view);
        ivSign = view.findViewById(R.id.vip_v_sign_view);
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VipHeadView, 0, 0);
        // getDimension returns pixels as a float, and the cast truncates it. The default converts
        // 66dp to pixels through ScreenUtils.
        mAvatarHeight = (int) typedArray.getDimension(R.styleable.VipHeadView_avatarHeight, ScreenUtils.dp2Px(66));
        mAvatarWidth = (int) typedArray.getDimension(R.styleable.VipHeadView_avatarWidth, ScreenUtils.dp2Px(66));
        // The sign sizes default to 0, which keeps the sign hidden unless XML sets both of them.
        mVSignWidth = (int) typedArray.getDimension(R.styleable.VipHeadView_vipSignWidth, 0);
        mVSignHeight = (int) typedArray.getDimension(R.styleable.VipHeadView_vipSignHeight, 0);
        vipBorderColor = typedArray.getColor(R.styleable.VipHeadView_vipBorderColor, vipBorderColor);
        borderColor = typedArray.getColor(R.styleable.VipHeadView_borderColor, borderColor);
        // The TypedArray is recycled only after the last attribute has been read.
        typedArray.recycle();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageURI(String url){
        setImageURI(url, false);
    }

    public void setImageResource(int resId) {
        setImageResource(resId, false);
    }

    public void setBlurImageURI(String url, boolean isVip) {
        setLayoutParams(isVip);
        // Unlike the other setters, this one loads the image through the image provider's blur
        // loader instead of setting it on ivAvatar directly.
        AppServices.getInstance().getImageProvider().loadBlurImage(ivAvatar, url, 5, 20);
    }

    public void setImageResource(int resId, boolean isVip) {
        setLayoutParams(isVip);
        ivAvatar.setImageResource(resId);
    }

    public void setImageURI(String url, boolean isVip) {
        setLayoutParams(isVip);
        ivAvatar.setImageURI(url);
    }

    /**
     * Despite its name, this is not View.setLayoutParams(LayoutParams). It is an overload that
     * takes a boolean, and it restyles the child views rather than this view.
     */
    public void setLayoutParams(boolean isVip){
        RoundingParams roundingParams = ivAvatar.getHierarchy().getRoundingParams();
        // If the hierarchy has no rounding yet, a new circle is used. Otherwise the existing
        // params are reused, so their other settings are kept and only the border colour changes.
        if (roundingParams == null){
            roundingParams = RoundingParams.asCircle();
        }
        if (isVip){
            ivHead.setVisibility(View.VISIBLE);
            roundingParams.setBorderColor(vipBorderColor);
        } else {
            ivHead.setVisibility(View.GONE);
            roundingParams.setBorderColor(borderColor);
        }
        ivAvatar.getHierarchy().setRoundingParams(roundingParams);
        // Inside this class, LayoutParams resolves to RelativeLayout.LayoutParams, so the cast
        // requires ivAvatar's parent to be a RelativeLayout.
        LayoutParams lp = (LayoutParams) ivAvatar.getLayoutParams();
        lp.height = mAvatarHeight;
        lp.width = mAvatarWidth;
        ivAvatar.setLayoutParams(lp);
        // The sign is shown only for a VIP user when both sign dimensions are positive. In every
        // other case it is hidden.
        if (mVSignWidth > 0 && mVSignHeight > 0 && isVip){
            ivSign.setVisibility(View.VISIBLE);
            LayoutParams lp2 = (LayoutParams) ivSign.getLayoutParams();
            lp2.height = mVSignHeight;
            lp2.width = mVSignWidth;
            ivSign.setLayoutParams(lp2);
        } else {
            ivSign.setVisibility(View.GONE);
        }
    }
}
