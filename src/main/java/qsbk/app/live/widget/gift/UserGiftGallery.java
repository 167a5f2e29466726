/*
 * Shows one gift entry, with its icon, name and count, from a layout inflated into this
 * RelativeLayout; callers fill it through setGiftInfo or the public view fields.
 */
package qsbk.app.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.model.UserGiftData;
import qsbk.app.live.R;

/**
 * 礼物陈列馆
 */
public class UserGiftGallery extends RelativeLayout {
	public SimpleDraweeView icon;//礼物图标
	public TextView count;//礼物数量
	public TextView name;//礼物名称
	public UserGiftGallery(Context context) {
		this(context, null);
	}
	public UserGiftGallery(Context context, AttributeSet attrs) {
		this(context, attrs , 0);
	}
	public UserGiftGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		if(icon == null){
			// Inflating with this as root attaches the layout's children here, so the lookups find
			// them; the icon check keeps it from inflating twice.
			View view = View.inflate(getContext(), R.layout.user_gift_gallery_view, this);
			name = view.findViewById(R.id.gift_name);
			icon = view.findViewById(R.id.gift_icon);
			count = view.findViewById(R.id.gift_count);
		}
	}
	public void setGiftInfo(UserGiftData data){
		if(data != null){
			// A null data object leaves the views unchanged.
			icon.setImageURI(data.imageUrl);
			name.setText(data.giftName);
			// The count is turned into text first; an int passed straight to setText would be read
			// as a string resource id.
			count.setText(String.valueOf(data.count));
		}
	}
}
