/*
 * Camera contract: an enabled-state query, open, close and switch, plus change notifications and a
 * resume hook.
 */
package stream

interface CameraController {

    fun isCameraEnabled(): Boolean

    fun closeCamera()

    fun openCamera()

    /**
     * 反转摄像头
     */
    fun switchCamera()

    /**
     * 摄像头参数变化
     */
    fun onCameraParamsChanged()

    /**
     * 摄像头状态变化
     */
    fun onCameraStatusChanged()

    fun onResume()
}
