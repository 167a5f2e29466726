/*
 * A gift box variant that lays gifts out in a single column and shows a noble entry button that
 * opens the noble screen for the current anchor.
 */
package qsbk.app.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.noble.NobleActivity;

public class LiveDoodleGiftBox extends GiftBox {


  public LiveDoodleGiftBox(Context context) {
    super(context);
  }

  public LiveDoodleGiftBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LiveDoodleGiftBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void initGiftBox() {
    // Set before the base initialisation so the gift grid is built with one column; the click
    // handler casts the context, so the box must be hosted directly in a LiveBaseActivity.
    mColumnCount = 1;
    super.initGiftBox();
    final View nobleView = findViewById(R.id.iv_noble);
    nobleView.setVisibility(VISIBLE);
    nobleView.setOnClickListener(v -> NobleActivity.launch(getContext(), ((LiveBaseActivity)getContext()).getAnchor()));
  }
}
