/*
 * Base for activities that show a stream; on creation it builds a render presenter and a stream
 * presenter supplied by the subclass, then links them. initStreamPresenter is called from both
 * onCreate and initView, and its null checks make sure that each presenter is built and bound
 * once, whichever call runs first.
 */
package qsbk.app.stream;

import android.os.Bundle;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.stream.bytedance.ByteDanceRenderPresenter;

public abstract class StreamActivity extends BaseActivity {

    public StreamPresenter mStreamPresenter;
    public ByteDanceRenderPresenter mRenderPresenter;

    /**
     * 创建StreamPresenter
     */
    public abstract StreamPresenter generateStreamPresenter();

    /**
     * 获取房间ID
     */
    public abstract long getRoomId();

    /**
     * 是否拦截Tap事件
     */
    public abstract boolean onInterceptTapPressed();

    /**
     * Returns the room id as a decimal string, e.g. room 1024 gives "1024".
     */
    public String getRoundId() {
        return String.valueOf(getRoomId());
    }


    private void initStreamPresenter() {
        if (mRenderPresenter == null) {
            mRenderPresenter = new ByteDanceRenderPresenter(this);
        }
        if (mStreamPresenter == null) {
            mStreamPresenter = generateStreamPresenter();
            // Binding happens only when the stream presenter is newly created, so it always
            // receives the render presenter built just above or earlier.
            mStreamPresenter.bindRenderPresenter(mRenderPresenter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStreamPresenter();
    }

    @Override
    public void initView() {
        initStreamPresenter();
    }
}
