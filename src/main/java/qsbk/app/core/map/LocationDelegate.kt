/*
 * Tracks the device location for a lifecycle owner and keeps the latest result in location and
 * countryAndCity. ON_CREATE calls requestLocation, which takes the last LocationManager from
 * LocationPermissionHelper and asks it for a fix when enabled. onLocation fills the shared
 * LocationInfo and LocationHolder on a success code, or retries and then falls back to the last
 * saved location. ON_DESTROY detaches from the manager, drops both callbacks and clears pending
 * retries on the main-thread handler.
 */
package qsbk.app.core.map

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import location.LocationHolder
import location.LocationInfo
import location.LocationListener
import location.LocationManager
import location.LocationPermissionHelper
import app.config.RemixLogger

/**
 * 定位的委托类
 */
class LocationDelegate @JvmOverloads constructor(private val lifecycle: Lifecycle,
                       enabled: Boolean = true,
                       private var callback: ((location: LocationInfo) -> Unit)? = null,
                       private var failedCallback: (() -> Unit)? = null) : LocationListener, LifecycleObserver {


    /**
     * 是否启用定位；生命周期已到 STARTED 时修改会立即请求定位
     */
    var enabled = enabled
        set(value) {
            field = value
            // Only acts once STARTED. Setting false still runs requestLocation, which then just
            // resolves the manager.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                requestLocation()
            }
        }

    private val handler = Handler(Looper.getMainLooper())

    /** 定位管理器 */
    private var _locationManager: LocationManager? = null

    /**
     * Throws if read before requestLocation sets the manager or after onDestroy clears it.
     */
    private val locationManager: LocationManager
        get() = _locationManager!!

    /**
     * Consecutive failed fixes; reset to 0 on success and after the second failure.
     */
    private var fetchLocationFailedCount = 0

    //经纬度地址信息
    var location: LocationInfo? = null

    /**
     * 国家和城市
     */
    var countryAndCity: String = ""

    /**
     * 获取城市
     */
    val city: String
        get()  = location?.city ?: ""


    init {
        countryAndCity = location?.countryAndCity() ?: ""
        // Adding the observer replays events up to the current state, so requestLocation runs even
        // if the owner is already created.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        callback = null
        failedCallback = null
        if (_locationManager != null) {
            locationManager.stop()
            locationManager.remove(this)
            _locationManager = null
        }
        // Drops a pending 2-second retry so it cannot reach the cleared manager.
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun requestLocation() {
        if (_locationManager == null) {
            _locationManager = LocationPermissionHelper.getInstance().getLastLocationManager()
        }
        if (enabled) {
            locationManager.getLocation(this)
        }
    }

    /**
     * 定位返回
     *
     * @param code       返回码
     * @param latitude   纬度信息
     * @param longitude  经度信息
     * @param province   用户所在省份
     * @param district   用户所在区县
     * @param city       用户所在城市
     * @param country    用户所在国家
     */
    override fun onLocation(code: Int, latitude: Double, longitude: Double,
                                     province: String?, district: String?, city: String?, country: String?) {
        // 这些返回码视为定位成功
        if (code == 61 || code == 65 || code == 66 || code == 68 || code == 161 || code == 0) {
            // One LocationInfo is reused and mutated, so earlier references see the new values.
            if (location == null) {
                location = LocationInfo()
            }
            location?.run {
                this.latitude = latitude
                this.longitude = longitude
                this.province = province
                this.city = city
                this.code = code
                this.district = district
                this.country = country
                this@LocationDelegate.countryAndCity = countryAndCity()
                callback?.invoke(this)
            }
            fetchLocationFailedCount = 0
            locationManager.remove(this)
            LocationHolder.getInstance().location = location
            // Only these two codes are saved locally; other success codes update memory only.
            if (code == 0 || code == 161) {
                LocationPermissionHelper.saveLastLocationToLocal(location)
            }
        } else {
            // Example: the first failure makes the count 1 and retries; the second makes it 2,
            // resets it to 0 and falls back to the saved location without calling failedCallback.
            fetchLocationFailedCount++
            if (fetchLocationFailedCount >= 2) {
                fetchLocationFailedCount = 0
                val last = LocationPermissionHelper.getLastSavedLocation(true)
                if (last != null) {
                    this.location = last
                    countryAndCity = last.countryAndCity()
                }
                return
            }
            val ret = locationManager.getLocation(this)
            RemixLogger.d("LocationDelegate", "onLocation: ret = %d", ret)
            // A return of 6 schedules one more attempt after 2 seconds; any other return calls
            // failedCallback.
            if (ret == 6) {
                // 延时 2 秒后重试
                handler.postDelayed({ locationManager.getLocation(this) }, 2000L)
            } else {
                failedCallback?.invoke()
            }
        }
    }
}
