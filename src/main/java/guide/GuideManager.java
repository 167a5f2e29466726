/*
 * Keeps a per-user bit mask of which in-app guides are finished, stored in SharedPreferences under
 * "state_" plus the user id, inside one lazily created instance. Static helpers map each guide to
 * its bit or bits and forward to the instance's isGuided and setGuided. setState switches users:
 * it saves the previous user's mask, then loads the new one. The weak send-gift guide uses three
 * bits that are added one per completion, and getGiftGuideRound turns how many are set into a
 * round number. The class also holds transient flags for guides being shown now, plus a static
 * GiftHolder cache.
 */
package guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import account.UserHelper;

import app.config.RemixLogger;

public final class GuideManager {

  /**
   * 状态的每一个二进制位表示一种引导是否已完成，比如直播间引导占用 0b0001，缺省 0b0000，即 0
   * <p>
   * 为方便阅读，使用下划线分组，每组四位
   * <p>
   * 取礼物、选礼物、送礼物引导各分为强引导（STRONG）、弱引导（WEAK）两种，
   * 送礼物弱引导又细分为三种，依次弹出
   */
  public static final int NONE = 0b0000_0000_0000_0000;
  public static final int LIVE = 0b0000_0000_0000_0001;
  public static final int QUICK_CHAT = 0b0000_0000_0000_0010;
  public static final int GIFT_GET_STRONG = 0b0000_0000_0000_0100;
  public static final int GIFT_GET_WEAK = 0b0000_0000_0000_1000;
  /**
   * The combined masks join several bits, so checking one with isGuided is true only when every
   * bit in it is set.
   */
  public static final int GIFT_GET = GIFT_GET_STRONG | GIFT_GET_WEAK;
  public static final int GIFT_CHOOSE_STRONG = 0b0000_0000_0001_0000;
  public static final int GIFT_CHOOSE_WEAK = 0b0000_0000_0010_0000;
  public static final int GIFT_CHOOSE = GIFT_CHOOSE_STRONG | GIFT_CHOOSE_WEAK;
  public static final int GIFT_SEND_STRONG = 0b0000_0000_0100_0000;
  /**
   * setSendGiftGuided sets these three bits cumulatively: first bit 1, then 1 and 2, then all
   * three.
   */
  private static final int GIFT_SEND_WEAK_1 = 0b0000_0000_1000_0000;
  private static final int GIFT_SEND_WEAK_2 = 0b0000_0001_0000_0000;
  private static final int GIFT_SEND_WEAK_3 = 0b0000_0010_0000_0000;
  public static final int GIFT_SEND_WEAK =
      GIFT_SEND_WEAK_1 | GIFT_SEND_WEAK_2 | GIFT_SEND_WEAK_3;
  public static final int GIFT_SEND = GIFT_SEND_STRONG | GIFT_SEND_WEAK;
  public static final int GIFT = GIFT_GET | GIFT_CHOOSE | GIFT_SEND;
  public static final int DATE = 0b0000_1000_0000_0000;
  public static final int OVO = 0b0000_0100_0000_0000;
  /**
   * ACTIONS covers every defined bit, 0b1111_1111_1111, and a state equal to it means every guide
   * is done.
   */
  public static final int ACTIONS = LIVE | QUICK_CHAT | DATE | OVO | GIFT;

  /**
   * Before any user is loaded, mState is ACTIONS, so every guide reads as done; a stored 0 is
   * replaced by INIT_STATE, leaving only QUICK_CHAT marked.
   */
  private static final int DEFAULT_STATE = ACTIONS;
  private static final int INIT_STATE = QUICK_CHAT;

  private static final String SP_NAME = "remix.guide";

  private static final String TAG = "GuideManager";
  /**
   * It is volatile for the double-checked locking in getDefault.
   */
  private static volatile GuideManager INSTANCE = null;
  private static GiftHolder sGiftHolder;
  private final SharedPreferences mSp;
  private int mState = DEFAULT_STATE;
  private long mCurrentUserId;
  private boolean mGuidingQuickChat;
  private boolean mGuidingGift;

  private GuideManager(Context c) {
    mSp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Inserts c every everyXDigits characters. When keepPrefixNotFull is false, groups are counted
   * from the right, so the short group comes first: "101101" with 4 becomes "10_1101".
   */
  private static String addCharForEveryXDigits(
      String str, int everyXDigits, char c, boolean keepPrefixNotFull) {
    // check params
    if (str == null || str.length() == 0) {
      return str;
    }
    if (everyXDigits <= 0) {
      return str;
    }

    // calculate how many chars to insert
    int strLen = str.length();
    int countX = 0;
    if (strLen > everyXDigits) {
      // countX is the number of separators: 8 characters with groups of 4 give 8/4 - 1 = 1, and 9
      // characters give 2.
      countX = strLen / everyXDigits - (strLen % everyXDigits > 0 ? 0 : 1);
    }

    // add char
    if (countX > 0) {
      // how many digits the first group lacks, 0 unless the first group is kept not full
      int prefix = 0;
      if (!keepPrefixNotFull && (strLen % everyXDigits) != 0) {
        prefix = everyXDigits - (strLen % everyXDigits);
      }
      for (int i = 0; i < countX; i++) {
        // Each earlier insertion shifts later positions by one, hence the + i; strLen + i is the
        // current string length.
        int position = (i + 1) * everyXDigits + i - prefix;
        String substr1 = str.substring(0, position);
        String substr2 = str.substring(position, strLen + i);
        str = substr1 + c + substr2;
      }
    }
    return str;
  }

  public static void cacheGiftHolder(String giftUrl, long duration, long count) {
    RemixLogger.d("GuideManager", "cacheGiftHolder: giftUrl = %s, duration = %d, count = %d",
        giftUrl, duration, count);
    sGiftHolder = new GiftHolder(giftUrl, duration, count);
  }

  /**
   * Only the first caller's context is used, through its application context; contexts passed
   * later are ignored.
   */
  public static GuideManager getDefault(@NonNull Context context) {
    if (INSTANCE == null) {
      synchronized (GuideManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new GuideManager(context.getApplicationContext());
        }
      }
    }
    return INSTANCE;
  }

  /**
   * It reads the in-memory mState without loading it, giving 2 until weak bits 1 and 2 are both
   * set, 3 after that, and 4 once all three are set.
   */
  public static int getGiftGuideRound(Context c, boolean strongGuide) {
    if (strongGuide) {
      return 1;
    }
    int state = GuideManager.getDefault(c).mState;
    if ((state & GIFT_SEND_WEAK) == GIFT_SEND_WEAK) {
      return 4;
    } else if ((state & (GIFT_SEND_WEAK_1 | GIFT_SEND_WEAK_2))
        == (GIFT_SEND_WEAK_1 | GIFT_SEND_WEAK_2)) {
      return 3;
    }
    return 2;
  }

  public static GiftHolder getGiftHolder() {
    return sGiftHolder;
  }

  public static boolean isChooseGiftGuided(Context c, boolean strong) {
    return isGuided(c, strong ? GIFT_CHOOSE_STRONG : GIFT_CHOOSE_WEAK);
  }

  public static boolean isDateGuided(Context c) {
    return isGuided(c, DATE);
  }

  public static boolean isGetGiftGuided(Context c, boolean strong) {
    return isGuided(c, strong ? GIFT_GET_STRONG : GIFT_GET_WEAK);
  }

  /**
   * True only when the get, choose and send stages are all done for the given strength.
   */
  public static boolean isGiftGuided(Context c, boolean strong) {
    return isGetGiftGuided(c, strong) && isChooseGiftGuided(c, strong) && isSendGiftGuided(c,
        strong);
  }

  /**
   * Both the LIVE and OVO bits must be set.
   */
  public static boolean isLiveAndOvoGuided(Context c) {
    return isGuided(c, LIVE | OVO);
  }

  public static boolean isLiveGuided(Context c) {
    return isGuided(c, LIVE);
  }

  public static boolean isOvoGuided(Context c) {
    return isGuided(c, OVO);
  }

  public static boolean isQuickChatGuided(Context c) {
    return isGuided(c, QUICK_CHAT);
  }

  public static boolean isSendGiftGuided(Context c, boolean strong) {
    return isGuided(c, strong ? GIFT_SEND_STRONG : GIFT_SEND_WEAK);
  }

  public static void resetGiftHolder() {
    RemixLogger.d(TAG, "resetGiftHolder() called");
    sGiftHolder = null;
  }

  public static void setChooseGiftGuided(Context c, boolean strong) {
    setGuided(c, strong ? GIFT_CHOOSE_STRONG : GIFT_CHOOSE_WEAK);
  }

  public static void setDateGuided(Context c) {
    setGuided(c, DATE);
  }

  public static void setGetGiftGuided(Context c, boolean strong) {
    setGuided(c, strong ? GIFT_GET_STRONG : GIFT_GET_WEAK);
  }

  public static void setLiveGuided(Context c) {
    setGuided(c, LIVE);
  }

  public static void setOvoGuided(Context c) {
    setGuided(c, OVO);
  }

  public static void setQuickChatGuided(Context c) {
    setGuided(c, QUICK_CHAT);
  }

  /**
   * Each weak call adds the next bit: 0 becomes 0b1000_0000, then 0b1_1000_0000, then
   * 0b11_1000_0000. isSendGiftGuided(false) turns true after the third call; later calls return
   * early inside setGuided.
   */
  public static void setSendGiftGuided(Context c, boolean strong) {
    if (strong) {
      setGuided(c, GIFT_SEND_STRONG);
    } else {
      int state = GuideManager.getDefault(c).mState;
      if ((state & GIFT_SEND_WEAK) == GIFT_SEND_WEAK) {
        setGuided(c, GIFT_SEND_WEAK);
      } else if ((state & (GIFT_SEND_WEAK_1 | GIFT_SEND_WEAK_2))
          == (GIFT_SEND_WEAK_1 | GIFT_SEND_WEAK_2)) {
        setGuided(c, GIFT_SEND_WEAK);
      } else if ((state & GIFT_SEND_WEAK_1) == GIFT_SEND_WEAK_1) {
        setGuided(c, (GIFT_SEND_WEAK_1 | GIFT_SEND_WEAK_2));
      } else {
        setGuided(c, GIFT_SEND_WEAK_1);
      }
    }
  }

  public static void setState(Context c, long userId) {
    GuideManager.getDefault(c).updateState(userId);
  }

  /**
   * With clear true, the user is reset to INIT_STATE and saved; with clear false, every guide is
   * marked done and saved.
   */
  public static void setState(Context c, long userId, boolean clear) {
    GuideManager.getDefault(c).updateState(userId);
    GuideManager.getDefault(c).setGuided(clear ? NONE : ACTIONS);
  }

  private static boolean isGuided(Context c, int action) {
    return getDefault(c).isGuided(action);
  }

  private static void setGuided(Context c, int action) {
    getDefault(c).setGuided(action);
  }

  /**
   * When no user id is set, it takes UserHelper's id and keeps it in mCurrentUserId.
   */
  private String getStateKey() {
    RemixLogger.d(TAG, "getStateKey: mCurrentUserId = %d", mCurrentUserId);
    if (mCurrentUserId == 0) {
      RemixLogger.e(TAG, "getStateKey: mCurrentUserId is 0, backup to current user id");
      mCurrentUserId = UserHelper.getUserId();
    }
    return "state_" + mCurrentUserId;
  }

  @SuppressLint("ApplySharedPref")
  private boolean isGuided(int action) {
    if (action == NONE) {
      RemixLogger.d(TAG, "isGuided: action is NONE, and return false immediately");
      return false;
    }
    if (mState == ACTIONS) {
      RemixLogger.d(TAG, "isGuided: all actions had be done, just return true");
      return true;
    }
    if (mState == NONE || mCurrentUserId == 0) {
      loadState();
    }
    boolean guided = (mState & action) == action;
    RemixLogger.d(TAG, "isGuided: action = %s, state = %s, result = %b",
        printBinaryString(action), printBinaryString(mState), guided);
    return guided;
  }

  /**
   * This is always false once every guide is done; otherwise it depends on the transient flags.
   */
  public boolean isGuiding() {
    if (mState == ACTIONS) {
      return false;
    }
    return isGuidingQuickChat() || isGuidingGift();
  }

  public boolean isGuidingGift() {
    return mGuidingGift;
  }

  public boolean isGuidingQuickChat() {
    return mGuidingQuickChat;
  }

  /**
   * A missing key yields DEFAULT_STATE, meaning all guides done, and a stored 0 becomes
   * INIT_STATE.
   */
  private void loadState() {
    mState = mSp.getInt(getStateKey(), DEFAULT_STATE);
    if (mState == NONE) {
      mState = INIT_STATE;
    }
  }

  private static String printBinaryString(int i) {
    String binaryString = Integer.toBinaryString(i);
    return addCharForEveryXDigits(binaryString, 4, '_', false);
  }

  @SuppressLint("ApplySharedPref")
  private void setGuided(int action) {
    if (action == NONE) {
      mState = INIT_STATE;
      mSp.edit().putInt(getStateKey(), mState).apply();
      RemixLogger.d(TAG, "setGuided: action is 0, update sp and return");
      return;
    }
    if ((mState & action) == action) {
      RemixLogger.d(TAG, "setGuided: mState = %s, action = %s have be done, just return",
          printBinaryString(mState), printBinaryString(action));
      return;
    }
    if (mState == NONE) {
      loadState();
    }
    RemixLogger.d(TAG, "setGuided: mState = %s, action = %s",
        printBinaryString(mState), printBinaryString(action));
    mState |= action;
    mSp.edit().putInt(getStateKey(), mState).apply();
    RemixLogger.d(TAG, "setGuided: result = %s", printBinaryString(mState));
  }

  public void setGuidingGift(boolean guidingGift) {
    mGuidingGift = guidingGift;
  }

  public void setGuidingQuickChat(boolean guidingQuickChat) {
    mGuidingQuickChat = guidingQuickChat;
  }

  @SuppressLint("ApplySharedPref")
  private void updateState(long userId) {
    if (mCurrentUserId > 0) {
      mSp.edit().putInt(getStateKey(), mState).apply();
    }
    mCurrentUserId = userId;
    loadState();
    mGuidingQuickChat = false;
    mGuidingGift = false;
  }

  /**
   * GiftHolder is a plain holder set by cacheGiftHolder and cleared to null by resetGiftHolder.
   */
  public static class GiftHolder {

    public String giftUrl;
    public long duration;
    public long count;

    public GiftHolder(String giftUrl, long duration, long count) {
      this.giftUrl = giftUrl;
      this.duration = duration;
      this.count = count;
    }
  }
}
