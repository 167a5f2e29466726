/*
 * Screen for choosing the video encoder settings for a scene and a quality level: resolution,
 * bitrate and minimum bitrate, plus a speed-test value stored in AccountStore. initData fills each
 * spinner's item list and wires its listener. Changing scene or quality clears the three dependent
 * positions with reset, and onChanged then loads their values from VideoEncoderConfig and selects
 * them in the spinners. The submit button calls onSave, which reads the selected texts and stores
 * them through VideoEncoderConfig for that quality and scene.
 */
package qsbk.app.live.ui.config

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.config.AccountStore
import app.config.ToastUtils2
import app.trtc.VideoEncoderConfig
import com.alibaba.android.arouter.facade.annotation.Route
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.live.R
import qsbk.app.stream.trtc.TrtcCloudConstants
import com.bytedance.applog.tracker.ClickTracker

/**
 * 视频编码参数的配置
 */
@Route(path = "/live/video/encoder/param/config")
class VideoEncoderParamConfigActivity : BaseActivity() {
    private var mSpinnerScene: Spinner? = null
    private var mSpinnerResolution: Spinner? = null
    private var mSpinnerBitrate: Spinner? = null
    private var mSpinnerMinBitrate: Spinner? = null
    private var mSpinnerQuality: Spinner? = null
    private var mSpinnerSpeed: Spinner? = null
    /**
     * Used as an index into TrtcCloudConstants.VideoEncMode.values(), so the order of mSceneItems
     * must match that enum's order.
     */
    private var mScene = 0
    /**
     * These hold spinner positions, and -1 means not loaded yet; onChanged fills in any that are
     * still negative.
     */
    private var mQuality = -1
    private var mResolution = -1
    private var mBitrate = -1
    private var mMinBitrate = -1
    /**
     * The stored value is twice the spinner position, so it is halved here. An odd stored value
     * rounds down: 3 selects position 1 and is written back as 2 when the listener fires.
     */
    private var mSpeedResult = AccountStore.debugSpeedResult / 2
    private var mQualityItems: MutableList<String> = ArrayList()
    private var mSceneItems: MutableList<String> = ArrayList()
    private var mResolutionItems: MutableList<String> = ArrayList()
    private var mBitrateItems: MutableList<String> = ArrayList()
    private val speedTestItems: MutableList<String> = arrayListOf("无", "好", "一般", "差")

    private fun getSpinnerText(spinner: Spinner?, pos: Int): String {
        // Requires a spinner that is set and a valid position; because setSpinnerData builds an
        // ArrayAdapter of strings, each item is the text shown.
        val item = spinner!!.adapter.getItem(pos)
        return item as String
    }

    private fun onChanged() {

        // While no quality has been chosen, the default comes from AccountStore.livePushHq:
        // position 0 when it is true, position 1 otherwise.
        if (mQuality < 0) {
            mQuality = if (!AccountStore.livePushHq) 1 else 0
            mSpinnerQuality?.setSelection(mQuality)
        }

        // If any dependent value is missing, all three are reloaded; reset clears all of them so
        // that a scene or quality change reloads them together.
        if (mResolution < 0 || mBitrate < 0) {

            // param holds resolution, bitrate and minimum bitrate in that order. The first becomes
            // a label, and the others become strings, so indexOf can find each one in the spinner
            // lists.
            val param =
                VideoEncoderConfig.getVideoEncoderParam(
                    mQuality == 0,
                    TrtcCloudConstants.VideoEncMode.values()[mScene]
                )
            val resolution = VideoEncoderConfig.getVideoResolution(param[0])
            mResolution = mResolutionItems.indexOf(resolution)

            mSpinnerResolution?.setSelection(mResolution)
            // A bitrate that is not a multiple of 100 between 100 and 3000 gives -1 here, so the
            // next onChanged tries again.
            mBitrate = mBitrateItems.indexOf(param[1].toString())
            mSpinnerBitrate?.setSelection(mBitrate)

            mMinBitrate = mBitrateItems.indexOf(param[2].toString())
            mSpinnerMinBitrate?.setSelection(mMinBitrate)
        }
    }


    private fun onSave() {
        // Positions come from the fields, not from the spinners; each listener writes its own
        // field, which keeps the two in step.
        val scene = getSpinnerText(mSpinnerScene, mScene)
        val quality = getSpinnerText(mSpinnerQuality, mQuality)
        val resolution = getSpinnerText(mSpinnerResolution, mResolution)
        val bitrate = getSpinnerText(mSpinnerBitrate, mBitrate)
        val minBitrate = getSpinnerText(mSpinnerMinBitrate, mMinBitrate)

        ToastUtils2.Long("已保存「${scene}-${quality}-${resolution}-${bitrate}-${minBitrate}」")
        // getResolution turns the label back into a value and the bitrates are parsed from their
        // text, so the entries in mBitrateItems must stay plain integers.
        VideoEncoderConfig.saveVideoEncoderParam(
            mQuality == 0,
            TrtcCloudConstants.VideoEncMode.values()[mScene],
            VideoEncoderConfig.getResolution(resolution),
            bitrate.toInt(),
            minBitrate.toInt()
        )

    }

    /**
     * Scene and quality stay as they are; only the values that depend on them are cleared.
     */
    private fun reset() {
        mResolution = -1
        mBitrate = -1
        mMinBitrate = -1
    }

    private fun setSpinnerData(
        spinner: Spinner,
        strings: List<String>,
        listener: AdapterView.OnItemSelectedListener
    ) {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, strings)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_encoder_param_config
    }

    override fun initData() {
        mSceneItems.add("直播")
        mSceneItems.add("直播连麦")
        mSceneItems.add("直播PK")
        mSceneItems.add("视频聊天")

        mSpinnerScene = findViewById(R.id.spinner_scene)
        setSpinnerData(mSpinnerScene!!, mSceneItems, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                ClickTracker.onItemSelected(parent, view, position, id)
                // Only an actual change of scene clears and reloads the dependent values; picking
                // the same scene again does nothing.
                if (mScene != position) {
                    mScene = position
                    reset()
                    onChanged()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        mQualityItems.add("高清")
        mQualityItems.add("标清")

        mSpinnerQuality = findViewById(R.id.spinner_quality)
        setSpinnerData(mSpinnerQuality!!, mQualityItems, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                ClickTracker.onItemSelected(parent, view, position, id)
                // Quality selects a different stored parameter set, just as scene does, so the
                // dependent values are reset here too.
                if (mQuality != position) {
                    mQuality = position
                    reset()
                    onChanged()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })


        mResolutionItems.add("270P")
        mResolutionItems.add("360P")
        mResolutionItems.add("540P")
        mResolutionItems.add("720P")
        mResolutionItems.add("1080P")

        mSpinnerResolution = findViewById(R.id.spinner_resolution)
        setSpinnerData(
            mSpinnerResolution!!,
            mResolutionItems,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    ClickTracker.onItemSelected(parent, view, position, id)
                    // Resolution and bitrate changes only record the position; onChanged then
                    // reloads nothing unless another dependent value is still -1.
                    if (mResolution != position) {
                        mResolution = position
                        onChanged()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })


        // Makes 30 entries from 100 to 3000 in steps of 100; the bitrate and minimum bitrate
        // spinners share this list.
        for (i in 100..3000 step 100) {
            mBitrateItems.add(i.toString())
        }
        mSpinnerBitrate = findViewById(R.id.spinner_bitrate)
        setSpinnerData(mSpinnerBitrate!!, mBitrateItems, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                ClickTracker.onItemSelected(parent, view, position, id)
                if (mBitrate != position) {
                    mBitrate = position
                    onChanged()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        mSpinnerMinBitrate = findViewById(R.id.spinner_min_bitrate)
        setSpinnerData(
            mSpinnerMinBitrate!!,
            mBitrateItems,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    ClickTracker.onItemSelected(parent, view, position, id)
                    if (mMinBitrate != position) {
                        mMinBitrate = position
                        onChanged()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })


        mSpinnerSpeed = findViewById(R.id.spinner_test_speed)
        setSpinnerData(mSpinnerSpeed!!, speedTestItems, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                ClickTracker.onItemSelected(parent, view, position, id)
                // This reverses the halving done when mSpeedResult is first set. It is saved at
                // once, unlike the encoder values, which wait for onSave.
                mSpeedResult = position * 2
                AccountStore.debugSpeedResult = mSpeedResult
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        // Restores the stored speed position; the listener then writes the value back as position
        // times two.
        mSpinnerSpeed?.setSelection(mSpeedResult)


    }

    override fun initView() {


        // Only a tap on tv_submit saves the encoder values, so leaving the screen drops every
        // change except the speed result.
        setUp()
        setTitle(getString(R.string.network_config_modify_video_encoder_param))

        findViewById<View>(R.id.tv_submit)
            .setOnClickListener { onSave() }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.transparent)
    }
}
