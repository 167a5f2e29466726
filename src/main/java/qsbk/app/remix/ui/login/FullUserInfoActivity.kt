/*
 * Shows the profile page a user sees after login, where they can fill in a nickname, gender,
 * birthday and avatar. start() packs the current User fields into route extras, and initData reads
 * them back as the "old" values that prefill the form. Random nicknames come from a name service
 * and are cycled per gender. submit() sends only the fields that differ from the old values and
 * then updates the shared User. A picked avatar goes through crop, display and upload, and
 * finish() writes the User back to the account and login stores.
 */
package qsbk.app.remix.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.RequestBuilder

import org.json.JSONObject

import qsbk.app.core.model.User
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.core.upload.UploadListener
import qsbk.app.core.upload.UploadManager
import qsbk.app.core.upload.UploadTask
import qsbk.app.core.utils.KeyBoardUtils
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.UserPicSelectDialog
import qsbk.app.remix.R

import account.UserHelper

import analytics.RemixStat

import app.config.AppServices
import app.config.CharSequenceUtils
import app.config.LoginDataManager
import app.config.PermissionUtils
import app.config.PicGetHelper
import app.config.ToastUtils2

import app.live.starter.AccountManager
import app.live.starter.LaunchConfigHelper

import app.picker.DatePickerHelper

import com.soundcloud.android.crop.Crop

import com.alibaba.android.arouter.launcher.ARouter

import com.bytedance.applog.tracker.ClickTracker

/**
 * This route path must match the one built in start(), or navigation will not reach this activity.
 */
@Route(path = "/user/fulluserinfo")
class FullUserInfoActivity : BaseActivity() {
    /**
     * Comes from the "is_tp" extra, which start() sets from CharSequenceUtils.equals on the login
     * type; when it is true, the random-name button is hidden.
     */
    private var isTp = false
    private lateinit var avatarSdv: SimpleDraweeView
    private lateinit var nameEt: EditText
    private lateinit var randomTv: TextView
    private lateinit var maleTv: TextView
    private lateinit var femaleTv: TextView
    private lateinit var birthdayTv: TextView
    /**
     * Created in onCreate, and onActivityResult dereferences it with !!, so it must exist before
     * any activity result arrives.
     */
    private var avatarGetHelper: PicGetHelper? = null
    private var avatarSourceSelectDialog: UserPicSelectDialog? = null
    /**
     * Set only from a successful crop result; submitAvatar uploads the file at this path.
     */
    private var avatarLocalPath: String? = null

    /**
     * Lazy, so UserHelper.getUser runs on first use, which is the submit success, the avatar
     * upload success or finish(); all three share this one instance.
     */
    private val user: User by lazy { UserHelper.getUser() }

    /**
     * The old* values form the prefill baseline that submit() compares against, both to skip the
     * request and to decide which params to send.
     */
    private var oldName: String? = ""
    /**
     * These counters only grow on each tap, and updateName wraps them with modulo, so with 5 male
     * names an index of 7 shows names[2].
     */
    private var randomIndexOfMale = 0
    private var randomIndexOfFemale = 0
    /**
     * Each requestRandomName call appends to these lists and never clears them.
     */
    private var randomNamesOfMale: MutableList<String> = ArrayList()
    private var randomNamesOfFemale: MutableList<String> = ArrayList()
    private var oldGender: String? = ""
    private var oldBirthday: String? = ""
    /**
     * Holds the yyyy-MM-dd string that will be sent; it stays empty until it is prefilled or
     * picked.
     */
    private var birthday = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_full_user_info
    }

    /**
     * Uses views assigned in initView, so the lateinit fields must already be bound when this
     * runs.
     */
    override fun initData() {
        intent?.let {
            isTp = it.getBooleanExtra("is_tp", false)
        }
        setVisible(randomTv, !isTp)

        oldName = intent?.getStringExtra("name")
        // A blank name starts a silent fetch, whose response fills the field with the first name
        // for whichever gender is selected when it arrives.
        if (oldName.isNullOrBlank()) {
            requestRandomName(true)
        } else {
            nameEt.setText(oldName)
        }

        val avatar = intent?.getStringExtra("avatar")
        if (!avatar.isNullOrBlank()) {
            avatarSdv.setImageURI(avatar)
        }

        oldGender = intent?.getStringExtra("gender")
        // Any gender other than "f", including null, selects male; showDialog is false so
        // prefilling does not trigger the one-time tip.
        selectGender(!TextUtils.equals(oldGender, "f"), false)

        oldBirthday = intent?.getStringExtra("birthday")
        if (!oldBirthday.isNullOrBlank()) {
            // Strings of 10 or more characters are parsed as full timestamps and cut to a date, so
            // "1995-03-08 00:00:00" becomes "1995-03-08". A bare "1995-03-08" fails to parse, and
            // the original string is kept. oldBirthday is overwritten here, so submit compares
            // against this normalized form.
            if (oldBirthday?.length ?: 0 >= 10) {
                oldBirthday = try {
                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(oldBirthday)
                    formatBirthday(date!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    oldBirthday
                }
            }
            birthdayTv.text = oldBirthday
            birthday = oldBirthday ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        avatarGetHelper = PicGetHelper(this, savedInstanceState)
        RemixStat.statFullUserInfoPage()
    }

    override fun initView() {
        window.setBackgroundDrawableResource(R.color.transparent)
        setUp()
        setTitle("资料填写")
        // Skip records the click with false and navigates to main without sending anything.
        setHeaderTextAction("跳过") {
            ClickTracker.onClick(it)
            RemixStat.statFullUserInfoClick(false)
            next()
        }
        avatarSdv = findAndBindClick(R.id.fui_aty_sdv_avatar) {
            ClickTracker.onClick(it)
            showAvatarSourceSelectDialog()
        }
        nameEt = findAndBindClick(R.id.fui_aty_et_name) {
            ClickTracker.onClick(it)
            KeyBoardUtils.showSoftInput(this, it)
        }
        randomTv = findAndBindClick(R.id.fui_aty_tv_random) {
            ClickTracker.onClick(it)
            // If the current gender's list is still empty, names are fetched with the saving
            // dialog shown; otherwise the index is pre-incremented and the next name is shown.
            if ((isMale() && randomNamesOfMale.isEmpty()) ||
                    (isFemale() && randomNamesOfFemale.isEmpty())) {
                requestRandomName()
            } else {
                val index = if (isMale()) ++randomIndexOfMale else ++randomIndexOfFemale
                updateName(index)
            }
        }
        maleTv = findAndBindClick(R.id.fui_aty_tv_male) {
            ClickTracker.onClick(it)
            selectGender(true)
        }
        femaleTv = findAndBindClick(R.id.fui_aty_tv_female) {
            ClickTracker.onClick(it)
            selectGender(false)
        }
        birthdayTv = findAndBindClick(R.id.fui_aty_tv_birthday) {
            ClickTracker.onClick(it)
            // The picked date is stored in its formatted form and written into the tapped view.
            DatePickerHelper.show(this) { date, _ ->
                birthday = formatBirthday(date)
                (it as TextView).text = birthday
            }
        }
        bindClick(R.id.fui_aty_tv_submit) {
            ClickTracker.onClick(it)
            RemixStat.statFullUserInfoClick(true)
            submit()
        }
    }

    /**
     * Left empty, so Back does nothing and the page is left only through skip or submit.
     */
    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to PicGetHelper first; only the crop result is handled here.
        avatarGetHelper!!.onActivityResult(requestCode, resultCode, data)
        //修剪头像
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            val uri = Crop.getOutput(data)
            val path = uri.path
            if (!TextUtils.isEmpty(path)) {
                avatarLocalPath = path
                avatarSdv.setImageURI(Uri.parse("file://" + avatarLocalPath))
                submitAvatar()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, permission results are forwarded to the picker dialog, except the
            // storage request made in showAvatarSourceSelectDialog, which is not acted on, so the
            // user taps the avatar again.
            if (requestCode != PERMISSION_REQ_CODE_SDCARD) {
                avatarSourceSelectDialog?.onRequestPermissionsResult(requestCode, grantResults)
            }
        }
    }

    /**
     * User taps use the default true, which shows the gender tip at most once; prefilling passes
     * false.
     */
    private fun selectGender(male: Boolean, showDialog: Boolean = true) {
        if (showDialog) showGenderTipsDialog()
        maleTv.isSelected = male
        femaleTv.isSelected = !male
    }

    /**
     * The index is stored back so the next tap continues from it. The current gender's list must
     * be non-empty, since the index is taken modulo its size.
     */
    private fun updateName(index: Int) {
        val name = if (isMale()) {
            randomIndexOfMale = index
            val names = randomNamesOfMale
            names[index % names.size]
        } else {
            randomIndexOfFemale = index
            val names = randomNamesOfFemale
            names[index % names.size]
        }
        nameEt.setText(name)
        nameEt.setSelection(name.length)
    }

    /**
     * With silent true, as in the initial prefill, neither the saving dialog nor the failure toast
     * is shown.
     */
    private fun requestRandomName(silent: Boolean = false) {
        RequestBuilder.get("https://live.service.example/user/name/rand")
                .silent()
                .onPreExecute { if (!silent) showSavingDialog() }
                .onSuccess {
                    // The response's names object carries m_names and f_names as JSON strings;
                    // each is parsed to a string list and appended.
                    val names = it.optJSONObject("names")
                    names?.let {
                        AppServices.fromJson<List<String>>(names.optString("m_names"), object : TypeToken<List<String>>() {})?.let { randomNamesOfMale.addAll(it) }
                        AppServices.fromJson<List<String>>(names.optString("f_names"), object : TypeToken<List<String>>() {})?.let { randomNamesOfFemale.addAll(it) }
                        // Resets the current gender's index to 0 and shows its first name.
                        updateName(0)
                    }
                }
                .onFailed { _, msg -> if (!silent) ToastUtils2.Short(msg) }
                .onFinished { if (!silent) hideSavingDialog() }
                .request()
    }

    private fun showAvatarSourceSelectDialog() {
        // Without storage permission, the first tap only requests it and returns; the dialog is
        // created once and reused.
        if (activity != null && !activity.isFinishing) {
            if (!PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                PermissionUtils.requestPermissions(activity, permission, PERMISSION_REQ_CODE_SDCARD)
                return
            }
            if (avatarSourceSelectDialog == null) {
                avatarSourceSelectDialog = UserPicSelectDialog(this, avatarGetHelper)
            }
            avatarSourceSelectDialog!!.show()
        }
    }

    /**
     * Limits the gender tip to once per activity instance.
     */
    private var isGenderDialogShowed = false
    private fun showGenderTipsDialog() {
        if (!isGenderDialogShowed) {
            isGenderDialogShowed = true
            val builder = GenderTipsDialog()
            builder.title("温馨提示")
            builder.message("注册成功后性别不可修改！")
            builder.positiveAction("我知道了")
            AppServices.showDialogFragment(this, builder)
        }
    }

    private fun getGender(): String {
        // These codes match the "f" check in initData and the gender param sent by submit().
        return if (isMale()) "m" else "f"
    }

    private fun getName(): String {
        return nameEt.text?.toString()?.trim() ?: ""
    }

    private fun isMale(): Boolean {
        return maleTv.isSelected
    }

    private fun isFemale(): Boolean {
        return !isMale()
    }

    private fun submit() {
        // A blank trimmed name stops here with a toast.
        if (getName().isBlank()) {
            ToastUtils2.Short("请输入昵称！")
            return
        }
        // When nothing changed and a gender already existed, the page moves on without a request;
        // an empty oldGender always forces a request.
        if (TextUtils.equals(getName(), oldName) &&
                !TextUtils.isEmpty(oldGender) && TextUtils.equals(oldGender, getGender()) &&
                TextUtils.equals(oldBirthday, birthday)) {
            next()
            return
        }
        RequestBuilder.post("https://api.service.example/v1/user/modify")
                .tag("full_user_info_submit")
                .lifecycle(this)
                .params {
                    // Only changed fields are sent; for example, with old values "A", "m" and ""
                    // where the user only picks "2000-01-01", the body holds just birthday. Gender
                    // is always sent when oldGender is empty.
                    val params = HashMap<String, String>()
                    if (!TextUtils.equals(getName(), oldName)) {
                        params["name"] = getName()
                    }
                    if (TextUtils.isEmpty(oldGender) || !TextUtils.equals(getGender(), oldGender)) {
                        params["gender"] = getGender()
                    }
                    if (!TextUtils.equals(birthday, oldBirthday)) {
                        params["birthday"] = birthday
                    }
                    params
                }
                .onPreExecute { showSavingDialog() }
                .onSuccessCallback {
                    user.name = getName()
                    user.gender = getGender()
                    user.birthday = birthday
                    ToastUtils2.Short(R.string.request_committed)
                    next()
                }
                .onFinished { hideSavingDialog() }
                .request()
    }

    private fun formatBirthday(date: Date): String {
        // Uses the default locale, the same as the parse in initData.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
    }

    private fun next() {
        LaunchConfigHelper.navToMain(this)
    }

    private fun submitAvatar() {
        // Uploads the cropped file uncompressed as type 1 with the user id, and gets the upload
        // token from the head endpoint.
        UploadManager.getInstance().newCall(UploadTask()
                .setType(1)
                .setPath(avatarLocalPath)
                .params("user_id", UserHelper.getUserPlatformIdStr())
                .compress(false)
                .setUploadTokenGetBuilder(RequestBuilder
                        .post("https://api.service.example/v1/upload/head").silent())
                .setUploadListener(object : UploadListener {
                    override fun onSuccess(data: JSONObject) {
                        // A blank headurl is treated as a failure; otherwise only the User's
                        // avatar and headUrl change, and nothing on screen is updated.
                        val url = data.optString("headurl")
                        if (!url.isBlank()) {
                            user.avatar = url
                            user.headUrl = url
                        } else {
                            submitAvatarFailed("上传头像失败")
                        }
                    }

                    override fun onFailed(code: Int, errMsg: String) {
                        submitAvatarFailed(errMsg)
                    }
                }))
    }

    private fun submitAvatarFailed(message: String) {
        // Replaces the shown image with the bg_launch drawable, hides the saving dialog and shows
        // the message.
        avatarSdv.setImageURI("res:///" + R.drawable.bg_launch)
        hideSavingDialog()
        ToastUtils2.Short(message)
    }

    private fun updateUser() {
        // Pushes the possibly edited User to both AccountManager and LoginDataManager.
        AccountManager.getInstance().setUser(user)
        LoginDataManager.getInstance().updateLoginData(user)
    }

    /**
     * Runs updateUser whenever finish is called, whether the user skipped or submitted.
     */
    override fun finish() {
        super.finish()
        updateUser()
    }

    /**
     * A fullscreen SimpleDialog builder used only for the gender tip.
     */
    class GenderTipsDialog : DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen)

    companion object {
        /**
         * The storage permission request code, which onRequestPermissionsResult keeps from being
         * forwarded to the dialog.
         */
        private const val PERMISSION_REQ_CODE_SDCARD = 65537

        /**
         * Entry point; its extra keys must match those read in initData.
         */
        @JvmStatic
        fun start(user: User) {
            ARouter.getInstance()
                    .build("/user/fulluserinfo")
                    .withBoolean("is_tp", CharSequenceUtils.equals(user.loginType, "微信", "QQ", "微博", "糗百"))
                    .withString("name", user.name)
                    .withString("avatar", user.getAvatar())
                    .withString("gender", user.getGender())
                    .withString("birthday", user.birthday)
                    .navigation()
        }
    }
}
