/*
 * Loads an image into a Fresco view and, when a layout dimension is WRAP_CONTENT and no usable
 * aspect ratio is set, sizes the view from the image itself. In that case setImageURI builds a
 * controller that carries a listener, and each intermediate or final image sets the view's aspect
 * ratio to its width over its height. All other layouts load through the normal SimpleDraweeView
 * path.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * wrap_content宽高的DraweeView
 * 图片加载后读取ImageInfo的宽高，据此设置view的宽高比。
 */
public class WrapContentDraweeView extends SimpleDraweeView
{

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy)
    {
        super(context, hierarchy);
    }

    public WrapContentDraweeView(Context context)
    {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext)
    {
        // Layout params must already be set when this is called.
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;

        // WRAP_CONTENT is -2 and MATCH_PARENT is -1, so >= -1 admits only MATCH_PARENT or an exact
        // size.
        if (width >= -1 && height >= -1 ||  //确定/match宽高属性的情况，走常规逻辑
                ((width == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) && getAspectRatio() > 0))//只要有一个属性是WRAP，需要等比例实际aspect ratio>0 (非0或者-1)
        {
            super.setImageURI(uri, callerContext);
        }
        else
        {
            // The cast expects Fresco's pipeline builder; setOldController lets Fresco reuse the
            // current controller instead of allocating a new one.
            DraweeController controller = ((PipelineDraweeControllerBuilder) getControllerBuilder())// 给control Builder setListener，回调时得到宽高
                    .setControllerListener(mControllerListener)
                    .setCallerContext(callerContext)
                    .setUri(uri)
                    .setOldController(getController())
                    .build();
            setController(controller);
        }
    }

    private final ControllerListener<ImageInfo> mControllerListener =
            new BaseControllerListener<ImageInfo>()
            {
                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable animatable)
                {
                    updateViewSize(imageInfo);//确认了view的宽高比
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo)
                {
                    // Intermediate images also set the ratio, so the view takes its size before
                    // the final image arrives.
                    updateViewSize(imageInfo);
                }
            };

    public void updateViewSize(@Nullable ImageInfo imageInfo)
    {
        if (imageInfo != null)
        {
            // E.g. an 800 x 400 image gives 2.0, so with a fixed width the view's height becomes
            // half its width.
            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }
}
