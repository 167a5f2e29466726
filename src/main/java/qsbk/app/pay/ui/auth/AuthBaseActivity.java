package qsbk.app.pay.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.SimpleTextWatcher;
import qsbk.app.core.ui.base.BaseActivity;

/**
 * Base of the real-name verification screens: input checks for name, ID card, phone and SMS code,
 * a watcher that re-evaluates the actions on every edit, and encryptText for the personal data
 * sent to the server.
 */
public abstract class AuthBaseActivity extends BaseActivity {

    /** AES-128-CBC key and IV shared with the verification server (placeholders, as elsewhere in the app). */
    private static final String AUTH_KEY = "AES_KEY_16_BYTES";
    private static final String AUTH_IV = "AES_IV_16_BYTES_";

    private TextWatcher mActionsWatcher;

    public TextWatcher getActionsWatcher() {
        if (mActionsWatcher == null) {
            mActionsWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateActionsEnable();
                }
            };
        }
        return mActionsWatcher;
    }

    /** Enables or disables the screen's actions from the current input; nothing by default. */
    public void updateActionsEnable() {
    }

    public String getInputText(EditText editText) {
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public boolean isNameEnable(String name) {
        return name != null && name.length() >= 2 && name.length() <= 30;
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a check digit or X. */
    public boolean isCardEnable(String card) {
        return card != null && card.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public boolean isPhoneEnable(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public boolean isCodeEnable(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    public boolean setText(int id, CharSequence text) {
        return setText((TextView) findViewById(id), text);
    }

    /** AES/CBC/PKCS5 of the UTF-8 text, Base64 without line breaks; empty input stays empty. */
    public String encryptText(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AUTH_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AUTH_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encryptText", e);
        }
    }
}
