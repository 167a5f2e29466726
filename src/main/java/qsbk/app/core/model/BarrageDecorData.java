/*
 * Holds the colours and a background icon URL for a barrage, filled by Gson from the short keys
 * shown, with no logic.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BarrageDecorData implements Serializable {

	@SerializedName("c")
	public String bgColor;

	@SerializedName("ce")
	public String bgEndColor;

	@SerializedName("u")
	public String bgIconImageUrl;

	@SerializedName("cd")
	public String contentColor;

	@SerializedName("cu")
	public String nicknameColor;
}
