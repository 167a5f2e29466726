/*
 * Runs a timed betting game whose stages (bet, go home, animation, over) are driven by server
 * time. requestGameInfo fetches the round, corrects ServerClock and calls gameRun. gameRun starts
 * a loop in which handleStage waits out each stage and advances it. gameOverStage then shows the
 * result and fetches the next round. Round data and results go to the UI through LiveData. Animal
 * and kitty visuals are Compose states that receive copies of private holders, and the kitty's
 * position is recomputed from ServerClock against the stored start timestamps.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.animation.AnimalPath
import app.animation.KittyAnimalState
import app.animation.ANIMAL_ALL_FAIL_PATH
import app.animation.ANIMAL_ALL_SUCCESS_PATH
import app.animation.ANIMAL_PATH_PRE_START
import app.animation.ANIMAL_PATH_UNKNOWN
import app.animation.KITTY_INIT_OFFSET
import app.animation.KittyState
import app.time.ServerClock
import app.core.ext.countDownCoroutines
import qsbk.app.live.widget.game.kittygohome.KittyGameStage
import qsbk.app.live.widget.game.kittygohome.format
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.withHttp
import qsbk.app.core.net.corortine.CoroutineHttpResult
import qsbk.app.stream.model.LiveKittyGameResultMessage
import app.config.ConfigManager
import app.config.RemixLogger
import app.config.ToastUtils2

class KittyGameViewModel : ViewModel() {
    companion object {
        private const val TAG = "kitty"
    }


    /**
     * Bet countdown job; each owner cancels the previous one before assigning a new one, so at
     * most one countdown is referenced.
     */
    private var mGameTitleJob: Job? = null
    /**
     * The stage loop started by gameRun; gameRun cancels it first so that a fresh fetch never
     * leaves two loops running.
     */
    private var mGameMainJob: Job? = null

    /**
     * Result fetched during GoHomeStage; null before that and after gameOver. isGet and lineId
     * choose the kitty's path and the gate shrink.
     */
    private var gameReward: LiveKittyGameResultMessage.KittyGameReward? = null


    /**
     * Mutable holders are private or internal and are exposed read-only below; the internal ones
     * can also be set by other code in this module.
     */
    private val _gameInfoLiveData by lazy { MutableLiveData<KittyGameInfo>() }
    internal val _gameTitleLiveData by lazy { MutableLiveData<String>() }
    private val _gameStatusLiveData by lazy { MutableLiveData<Boolean>() }

    private val _gameRewardLiveData by lazy { MutableLiveData<LiveKittyGameResultMessage.KittyGameReward>() }
    internal val _gameBetLiveData by lazy { MutableLiveData<Long>() }

    val gameInfoLiveData: LiveData<KittyGameInfo> get() = _gameInfoLiveData
    val gameTitleLiveData: LiveData<String> get() = _gameTitleLiveData
    val gameStatusLiveData: LiveData<Boolean> get() = _gameStatusLiveData

    val gameRewardLiveData: LiveData<LiveKittyGameResultMessage.KittyGameReward> get() = _gameRewardLiveData
    val gameBetLiveData: LiveData<Long> get() = _gameBetLiveData

    /**
     * Replaced only by a successful fetch in requestGameInfo and cleared by gameOver; a null value
     * ends the stage loop.
     */
    var gameInfo: KittyGameInfo? = null //当前游戏配置
        private set

    /**
     * Divisor for kittyAnimRatio; replaced by the server's animDuration() when AnimStage starts.
     */
    private var animationDuration: Long = 7000 //默认


    /**
     * Server-clock ms at which the path animation starts; 0 makes kittyAnimRatio return 0.
     */
    private var resultTime: Long = 0

    /**
     * A value of 0 means the crossing move has not started, and kittyGoCrossRatio then returns 0.
     */
    private var kittyGoCrossMS: Long = 0 // 开始前往路口时的时间戳
    /**
     * Used both as the crossing animation length and as the wait before the result request.
     */
    private var goCrossDuration: Long = 1000 // 移动到路口动画的时长 ms

    // 各个动物的状态的持有者
    private val _animalTigerState = KittyAnimalState.tiger()
    /**
     * The Compose state holds a copy, so changing the private holder (for example its bet) is not
     * shown until a new copy is assigned through animalStateMap.
     */
    var animalTigerState = mutableStateOf(_animalTigerState.copy())

    private val _animalHorseState = KittyAnimalState.horse()
    var animalHorseState = mutableStateOf(_animalHorseState.copy())

    private val _animalSheepState = KittyAnimalState.sheep()
    var animalSheepState = mutableStateOf(_animalSheepState.copy())

    private val _animalSnakeState = KittyAnimalState.snake()
    var animalSnakeState = mutableStateOf(_animalSnakeState.copy())

    private val _animalDogState = KittyAnimalState.dog()
    var animalDogState = mutableStateOf(_animalDogState.copy())

    /**
     * The third positional argument is the initial kittyState field; kittyState() recomputes it on
     * every update.
     */
    private val _kittyState = KittyState(
        kittyLoc = Offset(x = 232f, y = 214f), // 小猫在道路上的初始位置，起点
        kittyAlpha = 1f,
        "",
    )
    /**
     * Replaced as a whole by updateKittyState and resetKittyState; it is never mutated in place.
     */
    var kittyState = mutableStateOf(_kittyState.copy())


    // 简易映射
    private val animalStateMap = mutableMapOf(
        _animalTigerState.id to animalTigerState,
        _animalSheepState.id to animalSheepState,
        _animalHorseState.id to animalHorseState,
        _animalSnakeState.id to animalSnakeState,
        _animalDogState.id to animalDogState,
    )

    // 将变量放入集合，方便 forEach 循环
    private val animalsSet: Set<KittyAnimalState> = setOf(
        _animalDogState,
        _animalSnakeState,
        _animalHorseState,
        _animalSheepState,
        _animalTigerState
    )

    // 路径动画是否正在播放。
    var pathAnimState = mutableStateOf(false)

    // 控制小猫是否正在前往路口动画的状态。
    var kittyGoCross = mutableStateOf(false)


    // 开始闪烁动画
    var kittyDoubt = mutableStateOf(false)

    /**
     * Set true when a round is fetched outside the betting stage with no animation running. While
     * it is true, the crossing move does not start the doubt blink.
     */
    val isOpeningAndGameBegan = mutableStateOf(false)//对于刚打开游戏的时候，不需要动画

    /**
     * 获取当前游戏Id, 游戏没开始时，默认是0
     */
    fun gameId(): String {
        // Falls back to "0" while no round is loaded.
        return gameInfo?.game?.gameId ?: "0"
    }

    /**
     * 获取某种动物的下注信息
     */
    fun getKittyGameBetInfoByAnimalId(animalId: String): KittyGameBetInfo? {
        // Copies the round-level bet fields, then fills line fields from the first line with this
        // animalId. If no line matches, the line fields keep their defaults. Returns null while no
        // round is loaded.
        gameInfo?.let { info ->
            val betInfo = KittyGameBetInfo()
            betInfo.gameId = info.game.gameId
            betInfo.betList = info.game.betList
            betInfo.maxBetCount = info.game.maxBetCount
            betInfo.totalBetCount = info.game.totalBetCount

            for (line in info.lines) {
                if (line.animalId == animalId) {
                    betInfo.lineId = line.lineId
                    betInfo.animalId = line.animalId
                    betInfo.unselectedTimes = line.unselected_times

                    break
                }
            }

            return betInfo
        } ?: return null
    }

    fun postGameBet(
        roomId: String, gameId: String, bet: Int, animalId: Int,
        fail: ((code: Int, msg: String?) -> Unit)? = null,
        success: (() -> Unit)? = null
    ) {
        // Launched in viewModelScope, so it is cancelled when the ViewModel is cleared; the
        // callbacks are passed to GameBetPoster unchanged.
        viewModelScope.launch { GameBetPoster(success, this@KittyGameViewModel, fail, roomId, gameId, bet, animalId)() }

    }

    /**
     * 重置游戏
     */
    fun reset() {
        // Resets only the kitty visuals and the path flag; gameInfo, the jobs and the animals are
        // left as they are.
        pathAnimState.value = false
        resetKittyState()
    }


    /**
     * Clearing gameInfo makes the gameRun loop exit at its next check, and clearing gameReward
     * makes currentPath return ANIMAL_PATH_UNKNOWN.
     */
    private fun gameOver() {
        gameInfo = null
        gameReward = null


        resetAnimalsSate()
        pathAnimState.value = false

    }


    /**
     * Publishes the title and a deep copy of the reward for the result popup, waits delay ms, then
     * starts the next fetch. requestGameInfo only launches the fetch, so gameOver clears this
     * round before the new info normally arrives.
     */
    internal suspend fun gameOverStage(delay: Long = 1000, msg: String = "") {
        RemixLogger.w(
            TAG,
            "[gameOverStage-$msg]${KittyGameStage.of(gameInfo?.game)}，弹窗游戏结果，延迟个${delay}ms拉取新的游戏信息"
        )
        _gameTitleLiveData.value = gameInfo?.goHomeTitle
        _gameRewardLiveData.value = gameReward?.deepCopy()
        kotlinx.coroutines.delay(delay)
        requestGameInfo()
        gameOver()
    }


    /**
     * 请求游戏信息，校时后开始游戏流程
     */
    fun requestGameInfo() {
        // The server clock is corrected before any stage timing is read. A null response hides the
        // game; otherwise the round is published, stored, its bet counts synced, the countdown
        // cancelled and gameRun started.
        viewModelScope.launch {

            val gameInfoNow = fetchGameInfo()

            val nowTs = gameInfoNow?.nowTs ?: 0
            if (nowTs > 0) {
                ServerClock.instance.correctTime(nowTs)
                RemixLogger.v(TAG, "[game/info] 校时: ${format(nowTs)}.")
            }


            if (gameInfoNow == null) {
                RemixLogger.w(TAG, "[game/info]请求失败，关闭gameView，gameInfo=$gameInfo")
                //冗余，保证游戏关闭
                _gameStatusLiveData.value = false

            } else {
                _gameInfoLiveData.value = gameInfoNow


                // Animals are reset only when the new round is past betting and there is no
                // previous round, no known path or no animation playing. For example, opening
                // during AnimStage with nothing loaded resets them and sets the flag, so no doubt
                // blink follows.
                if ((gameInfo == null || currentPath() == ANIMAL_PATH_UNKNOWN || pathAnimState.value == false) && !gameInfoNow.isGameBetingStage()) {
                    resetAnimalsSate()
                    isOpeningAndGameBegan.value = true
                }
                gameInfo = gameInfoNow

                // Runs after gameInfo is replaced; it compares server counts with the holders, not
                // with the old round.
                updateBetCount(gameInfoNow)

                RemixLogger.d(
                    TAG,
                    "[game/info]请求成功，mGameTitleJob.isActive=${mGameTitleJob?.isActive}，gameInfo=$gameInfo"
                )
                if (mGameTitleJob?.isActive == true) {
                    mGameTitleJob?.cancel()
                }

                gameRun()
            }
        }
    }

    /**
     * 更新下注数字
     */
    private fun updateBetCount(gameInfoNow: KittyGameInfo) {
        // Lines whose animalId matches no holder are ignored; a state is published only when the
        // count differs.
        gameInfoNow.lines.forEach { line ->
            animalsSet.firstOrNull { it.id == line.animalId }?.let { animal ->
                if (line.betedCount != animal.bet) {//只有变化的时候才更新
                    animal.bet = line.betedCount
                    animalStateMap[animal.id]?.value = animal.copy()
                }
            }
        }
    }

    /**
     * 根据游戏所处阶段启动游戏主流程
     */
    private fun gameRun() {
        // Two branches: during betting (or with no round) it runs the stage loop; in later stages
        // it only counts down and advances the stage once.
        mGameMainJob?.cancel()    //主流程重新开始

        val gameInfo = this.gameInfo
        // With a null round the loop below exits on its first check, so only the kitty snapshot
        // refresh has effect.
        if (gameInfo == null || gameInfo.isGameBetingStage()) {
            isOpeningAndGameBegan.value = false


            //随时更新
            updateKittyState()
            mGameMainJob = viewModelScope.launch {
                RemixLogger.d(
                    TAG,
                    "[gameRun]${KittyGameStage.of(this@KittyGameViewModel.gameInfo?.game)}，下注阶段，正常进行游戏."
                )
                // Each handleStage call suspends until its stage ends and calls moveToNextStage,
                // so the next iteration sees the following stage. The loop ends when gameInfo is
                // cleared or the stage value passes OverStage.
                while (true) {
                    val stage = this@KittyGameViewModel.gameInfo?.game
                    if (stage == null || stage.stage > KittyGameStage.OverStage.value) {
                        break
                    }

                    val currentInfo = this@KittyGameViewModel.gameInfo ?: continue
                    handleStage(currentInfo)
                }
            }

        } else {
            mGameMainJob = viewModelScope.launch {

                RemixLogger.e(
                    TAG,
                    "[gameRun]${KittyGameStage.of(gameInfo.game)}，不是下注阶段，进行等待.存在问题，处理不了：gameTitleJob=${mGameTitleJob?.isActive}, gameInfo=$gameInfo"
                )

                mGameTitleJob?.cancel()

                // Whole seconds by integer division, e.g. 4500 ms left gives 4; on finish the
                // stage is advanced and this coroutine cancels itself.
                mGameTitleJob = countDownCoroutines(
                    total = gameInfo.game.betLeftTime().toInt() / 1000,
                    scope = this,
                    onTick = {},
                    onFinish = {
                        gameInfo.moveToNextStage()

                        this.coroutineContext.cancel()
                    }
                )
                //等游戏主流程继续的时候，让该事件流继续- 同时取消倒计时
                gameInfo.gameReferenceProcess = {
                    mGameTitleJob?.cancel()
                    resetAnimalsSate()
                }


            }

        }

    }

    /**
     * 处理阶段流程
     */
    private suspend fun handleStage(gameInfo: KittyGameInfo) {
        // Each timed branch waits currentStageLeftTimeMillis for its own stage and then advances
        // it; OverStage instead ends the round through gameOverStage.
        val stage = KittyGameStage.of(gameInfo.game.stage)

        when (stage) {
            KittyGameStage.BetStage -> {
                // Milliseconds to whole seconds, e.g. 12800 ms gives a 12 s countdown.
                val betLeftTimeInSeconds = gameInfo.game.betLeftTime() / 1000
                RemixLogger.i(
                    TAG,
                    "[handleStage]${KittyGameStage.of(gameInfo.game)} 下注剩余时间${betLeftTimeInSeconds}秒"
                )

                mGameTitleJob?.cancel()

                // 计算剩余下注时间，用于标题更新
                mGameTitleJob = countDownCoroutines(
                    total = betLeftTimeInSeconds.toInt(), scope = viewModelScope,
                    onTick = {

                    },

                    onFinish = {
                        //小猫已经到门口了
                        if (kittyDoubt.value) {
                            viewModelScope.launch {
                                // Runs only if the kitty has reached the crossing when the
                                // countdown ends, so the next-round tip replaces the title only in
                                // that case.
                                _gameTitleLiveData.postValue(gameInfo.nextGoHomeTipCountDown)
                            }
                        }
                    }
                )

                // 等待下注阶段剩余时间
                val stageLeftTimeMillis = gameInfo.game.currentStageLeftTimeMillis(gameInfo.game.stage)
                // The countdown runs independently; this delay is what actually ends the bet
                // stage.
                kotlinx.coroutines.delay(stageLeftTimeMillis)

                mGameTitleJob?.cancel()

                //一定要推进到下一个阶段
                gameInfo.moveToNextStage()
            }

            KittyGameStage.GoHomeStage -> {
                RemixLogger.i(
                    TAG,
                    "[handleStage]${KittyGameStage.of(gameInfo.game)} 即将回家剩余时间(后端计算游戏结果，请求/game/reward接口)：${
                        gameInfo.game.computeRewardLeftTime()
                    }ms"
                )

               _gameTitleLiveData.value = gameInfo.goHomeTitle

                // 小猫开始移动到道路口 (kittyDoubt = true)
                animateToCrossing()

                // Launched directly in viewModelScope rather than as a child, so cancelling the
                // main job does not stop this request.
                viewModelScope.launch {
                    //先动画动画，然后请求开奖信息
                    kotlinx.coroutines.delay(goCrossDuration)

                    //开奖剩余时间减去100ms 作为请求超时
                    val rewardDelay: Long = gameInfo.game.computeRewardLeftTime() - 100
                    gameReward =
                        kotlinx.coroutines.withTimeoutOrNull(rewardDelay){ retryGetGameResultSuspend( gameInfo.game.gameId) }
                    if (gameReward == null) {
                        RemixLogger.w(
                            TAG,
                            "[handleStage]${KittyGameStage.of(gameInfo.game)} 即将回家剩余时间(后端计算游戏结果，请求/game/reward接口结果失败)隐藏gameView."
                        )

                        _gameStatusLiveData.value = false
                        ToastUtils2.Short("服务器异常，请稍后再重试")
                        // Clears the round, so the main loop exits after this stage's delay
                        // instead of entering AnimStage.
                        gameOver()
                    } else {
                        RemixLogger.d(
                            TAG,
                            "[handleStage]${KittyGameStage.of(gameInfo.game)} 即将回家剩余时间(后端计算游戏结果，请求/game/reward接口结果成功)gameReward=$gameReward."
                        )
                    }

                }

                // 等待游戏剩余时间
                val betLeftTimeInSeconds = gameInfo.game.currentStageLeftTimeMillis(gameInfo.game.stage)
                kotlinx.coroutines.delay(betLeftTimeInSeconds)

                //一定要推进到下一个阶段
                gameInfo.moveToNextStage()
            }

            KittyGameStage.AnimStage -> {
                // Must be set before startAnim, since kittyAnimRatio divides by it.
                animationDuration = gameInfo.game.animDuration()


                _gameTitleLiveData.value = gameInfo.goHomeTitle
                RemixLogger.i(
                    TAG,
                    "[handleStage]${KittyGameStage.of(gameInfo.game)} 开始瞄仔游戏动画。离游戏结束剩余时间：${gameInfo.game.gameOverLeftTime()}ms"
                )

                // 启动路径动画和猫动画循环
                startAnim()

                // 等待游戏剩余时间
                val betLeftTimeInSeconds = gameInfo.game.currentStageLeftTimeMillis(gameInfo.game.stage)
                kotlinx.coroutines.delay(betLeftTimeInSeconds)


                //一定要推进到下一个阶段
                gameInfo.moveToNextStage()
            }

            KittyGameStage.OverStage -> {
                // Called inside the main job; after it returns, gameInfo is null and the loop
                // exits.
                gameOverStage(msg="正常的游戏流程handleStage")
            }

            else -> {
                RemixLogger.e(TAG, "[handleStage]${KittyGameStage.of(gameInfo.game)} ")

            }
        }
    }


    /**
     * Builds a snapshot from the clocks: the kitty moves only when this is called again. Flip is
     * on while the ratio is between 0.6 and 1 on a lost round with a known path, which is the
     * backward leg in gameStartOffsetByRatio.
     */
    fun updateKittyState() {
        _kittyState.let {
            kittyState.value = it.copy(
                kittyLoc = updateKittyLoc(),
                kittyAlpha = isKittyAtGate(),
                kittyFlip = (kittyAnimRatio() > 0.6f && kittyAnimRatio() < 1f &&
                        !(gameReward?.isGet == true || currentPath() == ANIMAL_PATH_UNKNOWN)),
                kittyState = kittyState(),
            )
        }
    }

    /**
     * Returns 2 while a won round animates, 3 while a lost one does, 1 during the crossing move
     * and 0 otherwise.
     */
    private fun kittyState(): Int {
        return if (kittyAnimRatio() > 0f && kittyAnimRatio() < 1f && gameInfo?.isKittyRunningState() == true && currentPath() != ANIMAL_PATH_UNKNOWN) {
            if (gameReward?.isGet == true) 2 else 3
        } else {
            if (kittyGoCross.value) 1 else 0
        }
    }

    /**
     * Picks the success or fail path set by isGet and matches it by lineId; without a reward or a
     * match it returns ANIMAL_PATH_UNKNOWN.
     */
    private fun currentPath(): AnimalPath {
        val paths = if (gameReward?.isGet == true) {
            ANIMAL_ALL_SUCCESS_PATH
        } else {
            ANIMAL_ALL_FAIL_PATH
        }
        return paths.find { it.lineId == gameReward?.lineId } ?: ANIMAL_PATH_UNKNOWN
    }

    private fun failPath(): AnimalPath {
        return ANIMAL_ALL_FAIL_PATH.find { it.lineId == gameReward?.lineId }
            ?: ANIMAL_PATH_UNKNOWN
    }

    private fun successPath(): AnimalPath {
        return ANIMAL_ALL_SUCCESS_PATH.find { it.lineId == gameReward?.lineId }
            ?: ANIMAL_PATH_UNKNOWN
    }

    /**
     * Elapsed server time over goCrossDuration, e.g. 400 ms after the start with 1000 ms gives
     * 0.4; clamped to 0..1.
     */
    private fun kittyGoCrossRatio(): Float {
        return if (kittyGoCrossMS == 0L) {
            0f
        } else {
            val progress =
                (ServerClock.instance.correctTime() - kittyGoCrossMS) * 1f / goCrossDuration

            return progress.coerceIn(0f, 1f)
        }
    }

    /**
     * Capped at 1 but not floored, so a start time still in the future gives a negative ratio. For
     * example, 3500 ms into 7000 gives 0.5.
     */
    fun kittyAnimRatio(): Float {
        if (resultTime == 0L) return 0f

        val now = ServerClock.instance.correctTime()

        // 使用外部传入动画的开始时间
        val progress = (now - resultTime) / animationDuration.toFloat()

        // 简洁的约束写法
        return if (progress > 1) 1f else progress
    }

    /**
     * 道路上动画
     */
    private fun startAnim() {
        kittyGoCross.value = false
        // Without an animation start time it returns before the path flag and the torch highlight
        // are set.
        resultTime = gameInfo?.game?.animStartTime() ?: return //直接取消

        pathAnimState.value = true


        // 适时更新选中者的下注贴纸高亮
        updateNpcAnimalsRewardState()
    }

    /**
     * 计算小猫此时此刻在道路上的位置。
     */
    private fun updateKittyLoc(): Offset {

        // AnimStage follows the result path, GoHomeStage follows the first pre-start segment by
        // crossing progress, and every other stage uses the start point.
        val state = gameInfo?.game?.stage
        val currentStage: KittyGameStage = KittyGameStage.of(state)
        return if (currentStage == KittyGameStage.AnimStage) {
            gameStartOffsetByRatio()
        } else if (currentStage == KittyGameStage.GoHomeStage) {
            val ratio = kittyGoCrossRatio()
            ANIMAL_PATH_PRE_START.slice(0).evaluateByLenRatio(ratio)
        } else {
            KITTY_INIT_OFFSET
        }
    }

    /**
     * 小猫走到终点门口时的缩放比例
     */
    private fun isKittyAtGate(): Float {
        // Only a won round shrinks, from 1 at ratio 0.95; e.g. ratio 0.99 gives 1 - 0.04/0.5 =
        // 0.92.
        if (kittyAnimRatio() >= 0.95f && kittyAnimRatio() < 1.0f) {
            return if (gameReward?.isGet == true) {
                val end = (kittyAnimRatio() - 0.95f) / 0.5F
                val scale = 1f - end
                scale
            } else 1.0f
        } else {
            return 1.0f
        }
    }


    /**
     * 根据动画进度计算小猫在路径上的位置
     */
    private fun gameStartOffsetByRatio(): Offset {
        // A won round follows the full success path. A lost round goes out along the first success
        // segment up to 0.4 and holds its end until 0.6. After that it runs the fail path from end
        // to start; e.g. ratio 0.8 gives (1 - 0.8)/0.4 = 0.5.
        val ratio = kittyAnimRatio()
        return if (gameReward?.isGet == true) {
            successPath().evaluateByLenRatio(ratio)
        } else {
            // 前半段与开奖结果无关，沿成功路径的第一段前进
            // 后半段沿失败路径往回走
            if (ratio <= 0.4) {
                val offset = ratio / 0.4F
                successPath().slice(0).evaluateByLenRatio(offset)
            } else if (ratio > 0.6) {
                val offset = (1 - ratio) / 0.4F
                failPath().evaluateByLenRatio(offset)
            } else successPath().slice(0).evaluateByLenRatio(1.0F)
        }
    }




    /**
     * 小猫前往路口动画
     * 让Kitty从初始点 移动到路口点
     */
    private fun animateToCrossing() {
        // The crossing start is stamped on the corrected server clock, so kittyGoCrossRatio is
        // measured against the same time base.
        kittyGoCrossMS = ServerClock.instance.correctTime()

        kittyGoCross.value = true


        // 小猫晃动
        updateKittyState()


        viewModelScope.launch {
            // 等待 goCrossDuration 毫秒，模拟移动时间

            kotlinx.coroutines.delay(goCrossDuration)


            // 停止晃动
            kittyGoCross.value = false

            updateKittyState()


            // A mid-game opening skips the doubt blink, and with it the title tip set when the bet
            // countdown finishes.
            if (isOpeningAndGameBegan.value == false) {
                kittyDoubt.value = true
            }
        }
    }



    /**
     * Publishes torch copies for animals with bets, then after 2 s clears kittyDoubt and the
     * torches. The holders keep showTorch unchanged, since only copies carry it.
     */
    private fun updateNpcAnimalsRewardState() {
        viewModelScope.launch {
            animalsSet.forEach { animal ->
                if (animal.bet > 0) {
                    animalStateMap[animal.id]?.value = animal.copy(showTorch = true)
                }
            }
            kotlinx.coroutines.delay(2000)
            //闪烁2秒后停止
            kittyDoubt.value = false

            animalsSet.forEach { animal ->
                if (animal.bet > 0) {
                    animalStateMap[animal.id]?.value = animal.copy(showTorch = false)
                }
            }
        }
    }


    /**
     * Only animals with a bet above 0 are reset and republished; the others are left untouched.
     */
    private fun resetAnimalsSate() {
        animalsSet.forEach { animal ->
            if (animal.bet > 0) {
                animalStateMap[animal.id]?.value = animal.reset().copy()
            }
        }
    }


    /**
     * Adds to the holder's count and publishes a copy; an unknown id does nothing.
     */
    fun addAnimalBetState(animalId: String, addCount: Int) {
        animalsSet.find { it.id == animalId }?.let { animal ->
            animalStateMap[animalId]?.let {
                animal.bet = animal.bet + addCount
                it.value = animal.copy()
            }
        }
    }

    /**
     * Sets the count outright, unlike addAnimalBetState; an unknown id does nothing.
     */
    fun updateAnimalBetState(animalId: String, bet: Int) {
        animalsSet.find { it.id == animalId }?.let { animal ->
            animalStateMap[animalId]?.let {
                animal.bet = bet
                it.value = animal.copy()
            }
        }
    }


    /**
     * The timestamps kittyGoCrossMS and resultTime are not touched here, so the next
     * updateKittyState derives the position from them again.
     */
    private fun resetKittyState() {
        val temp = _kittyState.copy(
            kittyLoc = KITTY_INIT_OFFSET, // 小猫出现在道路入口后的位置
            kittyAlpha = 1f,
            kittyFlip = false, //默认状态

            kittyState = 0,
        )

        kittyState.value = temp
        kittyDoubt.value = false
        kittyGoCross.value = false

        pathAnimState.value = false

    }

    /**
     * 获得游戏的奖励, 最多重试10次，
     * 或者有结果返回为止
     */
    internal suspend fun retryGetGameResultSuspend(
        gameId: String
    ): LiveKittyGameResultMessage.KittyGameReward? {
        // Waits after each failed try: 50, 100, 200, 400, 800, then 1000 ms capped, so ten
        // failures spend 6550 ms waiting before returning null.
        var currentDelay = 50L
        val maxDelay = 1000L
        val maxTimes = 10

        repeat(maxTimes) {
            RemixLogger.v(TAG, "[retryGetGameResultSuspend-gameId=$gameId] 开始retry，currentDelay=$currentDelay,第times=${it}次")

            try {
                val response = getGameResultSuspend(gameId)
                if (response.isSuccessFul) {
                    // On success the config is refreshed before returning, and a missing data body
                    // throws rather than retrying.
                    ConfigManager.instance().updateConfigInfo(true)
                    RemixLogger.v(TAG, "[retryGetGameResultSuspend-gameId=$gameId] retry成功，更新礼物配置，currentDelay=$currentDelay,第times=${it}次，data=${response.data}")
                    return response.data!!
                }
            } catch (e: Exception) {
                // Exceptions are logged and the loop moves on to the next try.
                e.printStackTrace()
            }

            // 等待一段时间后再进行下一次请求
            delay(currentDelay)
            currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(maxDelay)
        }


        return null
    }



    private suspend fun getGameResultSuspend(gameId: String): CoroutineHttpResult<LiveKittyGameResultMessage.KittyGameReward> {
        return withHttp(false) { RewardRequest( gameId) }
    }

    private suspend fun fetchGameInfo(): KittyGameInfo? {
        // Only the data is kept; requestGameInfo treats null as a failed request.
        return withHttp(true) { GameInfoRequest() }.data
    }


    fun goodsExchange(
        goodsItem: KittyGameGoodsItem,
        succeedBlock: (KittyGameExchangeResult) -> Unit
    ) {
        // Launched in viewModelScope and cancelled with it.
        viewModelScope.launch { GoodsExchangeFlow(succeedBlock, goodsItem) }

    }

    /**
     * Each call returns a new LiveData; its block runs in viewModelScope's context when the
     * LiveData becomes active.
     */
    fun fetchGameGoodsList() = liveData<KittyGameGoods?>(
        context = viewModelScope.coroutineContext,

        block = { GoodsListFlow() }
    )


    override fun onCleared() {
        super.onCleared()
        RemixLogger.w(TAG, "onCleared...")
        //取消任务
        mGameTitleJob?.cancel()
        // Cancels both owned jobs; the coroutines launched separately end with viewModelScope when
        // it is cleared.
        mGameMainJob?.cancel()
    }
}
