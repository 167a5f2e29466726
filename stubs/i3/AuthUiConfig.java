// Stand-in for the carrier one-key-login SDK's authorisation-page config (the app imports it as i3.AuthUiConfig): the login page is never shown, so the builder accepts the settings and keeps none.
package i3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

public final class AuthUiConfig {
    private AuthUiConfig() {
    }

    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public static final class Builder {
        public Builder setAuthBGImgPath(Drawable background) {
            return this;
        }

        public Builder setAuthNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable image) {
            return this;
        }

        public Builder setLightColor(boolean light) {
            return this;
        }

        public Builder setLogBtnHeight(int dp) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable image) {
            return this;
        }

        public Builder setLogBtnOffsetBottomY(int dp) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnTextBold(boolean bold) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnTextSize(int sp) {
            return this;
        }

        public Builder setLogBtnWidth(int dp) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int dp) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int dp) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int dp) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable image) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNumFieldHeight(int dp) {
            return this;
        }

        public Builder setNumFieldOffsetBottomY(int dp) {
            return this;
        }

        public Builder setNumFieldOffsetX(int dp) {
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int sp) {
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            return this;
        }

        public Builder setPrivacyCustomToast(Toast toast) {
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean center) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int dp) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyText(String before, String separator1, String separator2, String separator3, String after) {
            return this;
        }

        public Builder setPrivacyTextSize(int sp) {
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganOffsetBottomY(int dp) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganTextSize(int sp) {
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        /**
         * Here the view is never added and its listener is never called, while the real builder
         * places the view on the authorisation page.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean inTitleBar, CustomViewListener listener) {
            return this;
        }

        public AuthUiConfig build() {
            return new AuthUiConfig();
        }
    }
}
