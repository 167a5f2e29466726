/*
 * Draws dashed white outlines (a circle, a rectangle or a rounded rectangle) around a target
 * rectangle on a Canvas, and reports guide events through StatHelper. Each draw method copies the
 * given rect, grows it by the padding on every side and strokes it with a fresh Paint from
 * generatePaint. The gift stat methods send the current guide round from
 * GuideManager.getGiftGuideRound along with the mode and the user action. The live-room and OVO
 * methods also send a second cover event, but only when AccountStore reports rcmdFollow as false.
 */
package guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import analytics2.StatHelper;

import app.config.AccountStore;
import app.config.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GuideHighlightUtils {

  /**
   * The MODE values are sent under "GuideMode", and the ACTION values are passed in as userAction;
   * only ACTION_SHOW is tested here.
   */
  public static final String MODE_STRONG = "Strong";
  public static final String MODE_WEAK = "Weak";
  public static final String ACTION_CLICK = "click";
  public static final String ACTION_SHOW = "show";
  public static final String ACTION_ENTER = "enter";

  /**
   * The circle is centred on the padded rect, and its radius is half of the shorter side, so it
   * touches the shorter sides. For a 100x60 rect with padding 10, the padded rect is 120x80 and
   * the radius is 40.
   */
  public static void drawCircleHighlight(Canvas canvas, RectF rect, int padding) {
    // The padding goes onto a copy, so the caller's rect keeps its bounds.
    RectF targetRect = new RectF(rect);
    targetRect.left -= padding;
    targetRect.right += padding;
    targetRect.top -= padding;
    targetRect.bottom += padding;
    float xHalfWidth = 1f * targetRect.width() / 2;
    float yHalfHeight = 1f * targetRect.height() / 2;
    canvas.drawCircle(targetRect.left + xHalfWidth, targetRect.top + yHalfHeight,
        Math.min(xHalfWidth, yHalfHeight), generatePaint());
  }


  /**
   * Padding defaults to 0, and the three-argument overload then picks a 10dp corner radius.
   */
  public static void drawHighlight(Canvas canvas, RectF rect) {
    drawHighlight(canvas, rect, 0);
  }

  public static void drawRectHighlight(Canvas canvas, RectF rect) {
    drawRectHighlight(canvas, rect, 0);
  }

  /**
   * A new Paint is built for each draw: white, anti-aliased, a 2dp stroke, with 8dp dashes and 2dp
   * gaps starting at phase 0.
   */
  private static Paint generatePaint() {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(ScreenUtils.dp2Px(2));
    float len = ScreenUtils.dp2Px(8);
    float space = ScreenUtils.dp2Px(2);
    paint.setPathEffect(new DashPathEffect(new float[]{len, space}, 0));
    return paint;
  }

  public static void statGiftGuideOfChoose(
      Context context, boolean strongGuide, String userAction) {
    // The round is always 1 for a strong guide; a weak guide gets 2 to 4, depending on how far the
    // weak send-gift steps have got.
    statGuideGift("GuideToSelectGift", GuideManager.getGiftGuideRound(context, strongGuide),
        strongGuide ? MODE_STRONG : MODE_WEAK, userAction);
  }

  public static void statGiftGuideOfGet(Context context, boolean strongGuide, String userAction) {
    statGuideGift("GuideToGetGift", GuideManager.getGiftGuideRound(context, strongGuide),
        strongGuide ? MODE_STRONG : MODE_WEAK, userAction);
  }

  public static void statGiftGuideOfSend(Context context, boolean strongGuide, String userAction) {
    statGuideGift("GuideToSendGift", GuideManager.getGiftGuideRound(context, strongGuide),
        strongGuide ? MODE_STRONG : MODE_WEAK, userAction);
  }

  /**
   * Every value goes in as a string (round 3 becomes "3"), and the map is wrapped in a JSONObject
   * before it is sent.
   */
  private static void statGuideGift(
      String eventId, int guideToStep, String guideMode, String userAction) {
    Map<String, String> data = new HashMap<>();
    data.put("guideToStep", "" + guideToStep);
    data.put("GuideMode", guideMode);
    data.put("userAction", userAction);
    StatHelper.onEvent(eventId, new JSONObject(data));
  }

  /**
   * "CallMode" is "f" when fCall is true and "p" otherwise; here the map is passed directly rather
   * than as a JSONObject.
   */
  public static void stateDateGuide(boolean fCall, String userAction) {
    Map<String, Object> data = new HashMap<>();
    data.put("CallMode", fCall ? "f" : "p");
    data.put("userAction", userAction);
    StatHelper.onEvent("GuideToCall", data);
  }

  public static void stateLiveRoomGuide(String guideAction) {
    // The guide event is always sent, before the rcmdFollow check.
    StatHelper.onEvent("GuideToLiveRoom", "userAction", guideAction);

    // When rcmdFollow is true, only the guide event above is recorded.
    if (AccountStore.INSTANCE.getRcmdFollow()) {
      return;
    }

    // Any action other than ACTION_SHOW, null included, is reported as a click event.
    StatHelper.onEvent(TextUtils.equals(guideAction, ACTION_SHOW) ? "mobile_guide_cover_expose"
        : "mobile_guide_cover_click");
  }

  public static void stateOvoGuide(String guideAction) {
    StatHelper.onEvent("GuideTo1V1", "userAction", guideAction);

    if (AccountStore.INSTANCE.getRcmdFollow()) {
      return;
    }

    StatHelper.onEvent(
        TextUtils.equals(guideAction, ACTION_SHOW) ? "mobile_guide_1v1cover_expose"
            : "mobile_guide_1v1cover_click");
  }

  public static void stateQuickChatGuide(String guideAction) {
    StatHelper.onEvent("GuideQuickRoomSms", "userAction", guideAction);
  }

  /**
   * The corner radius is fixed at 10dp converted to pixels.
   */
  public static void drawHighlight(Canvas canvas, RectF rect, int padding) {
    drawHighlight(canvas, rect, ScreenUtils.dp2Px(10), padding);
  }

  public static void drawRectHighlight(Canvas canvas, RectF rect, int padding) {
    RectF targetRect = new RectF(rect);
    targetRect.left -= padding;
    targetRect.right += padding;
    targetRect.top -= padding;
    targetRect.bottom += padding;
    canvas.drawRect(targetRect, generatePaint());
  }

  /**
   * The radius is used for both the x and y corners; padding is in the rect's pixel units, and a
   * negative value shrinks the outline.
   */
  public static void drawHighlight(Canvas canvas, RectF rect, int radius, int padding) {
    RectF targetRect = new RectF(rect);
    targetRect.left -= padding;
    targetRect.right += padding;
    targetRect.top -= padding;
    targetRect.bottom += padding;
    canvas.drawRoundRect(targetRect, radius, radius, generatePaint());
  }
}
