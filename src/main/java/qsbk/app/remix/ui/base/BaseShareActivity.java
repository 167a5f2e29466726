/*
 * Abstract base activity that shares a video, web page or image to WeChat chat or timeline, QQ,
 * Qzone and Weibo. Subclasses fill mVideo, mShare, mFrom and mThumbBitmap. The share methods read
 * these through the getters below, which prefer mShare over mVideo.share and pass text through
 * convertToLocal. Each share path calls setShareType, which stores the platform code and reports a
 * "click" stat. QQ and Weibo results arrive through mQQorQzoneShareUiListener, the Weibo callback
 * methods, onActivityResult and onNewIntent, and end in the notifyAndStatShare* methods that post
 * to ShareNotifier; success also reports a "success" stat.
 */
package qsbk.app.remix.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import event.ShareNotifier;

import analytics2.StatReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.FileUtils;

import app.remix2.RemixDirs;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Share;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import weibo.WeiboKeyHelper;

import app.page.ShareItem;

/**
 * 分享Activity
 */

public abstract class BaseShareActivity extends BaseActivity implements WbShareCallback {
    /**
     * mFrom is compared with WEB and IMAGE to pick the WeChat media type and which text goes into
     * title and summary; getShareStatEventId also checks it for "share_app".
     */
    public static final String WEB = "web";
    public static final String IMAGE = "img";
    public static final String WX_STATE = "remix_share";

    /**
     * Video being shared. getSharePicUrl reads it without a null check unless mFrom is WEB and
     * mShare is set, so it must be assigned before that call.
     */
    public CommonVideo mVideo;
    /**
     * Explicit share content. Where its fields are non-empty, they take precedence over
     * mVideo.share in the URL and text getters.
     */
    public Share mShare;
    /**
     * Platform code set by setShareType ("wx", "wxtl", "qq", "qzone" or "wb") and passed to stats
     * and ShareNotifier.
     */
    public String mShareType;
    //哪个页面分享的?
    public String mFrom;
    public ArrayList<ShareItem> mShareItems;
    public IWXAPI mWechat;
    public Tencent mTencent;
    public IWBAPI mWeiboApi;
    /**
     * Used as the reported share URL on success when mShare has no URL.
     */
    public String mImgUrl;
    /**
     * Image used for WeChat thumbnails and WeChat image shares, Weibo image data, and the QQ/Qzone
     * local image file; filled by getShareBitmapFromUrl.
     */
    public Bitmap mThumbBitmap;
    /**
     * Only ever replaced with an empty User, never left null, after onCreate or statShare.
     */
    private User mLoginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboApi = WBAPIFactory.createWBAPI(this);
        //新浪微博sso授权需要
        mWeiboApi.registerApp(getApplicationContext(), WeiboKeyHelper.getAppKey(getApplicationContext()));
        // On recreation the launch intent is handed to the Weibo SDK again with this activity as
        // callback, so a result it carries can reach onComplete, onCancel or onError.
        if (savedInstanceState != null) {
            mWeiboApi.doResultIntent(getIntent(), this);
        }
        mLoginUser = AppServices.getInstance().getUserInfoProvider().getUser();
        if (mLoginUser == null) {
            mLoginUser = new User();
        }
    }

    /**
     * Reloads the user if it is still null, then reports the event id, article id, current
     * mShareType and the given action ("click" from setShareType, "success" from
     * notifyAndStatShareSuccess).
     */
    public void statShare(String action) {
        if (mLoginUser == null) {
            mLoginUser = AppServices.getInstance().getUserInfoProvider().getUser();
            if (mLoginUser == null) {
                mLoginUser = new User();
            }
        }

        StatReporter.onEvent(getShareStatEventId(), getShareArticleId(),mShareType, action);
    }

    /**
     * Checks run in order: WEB gives "share_web", "share_app" gives "share_app", a live video
     * gives "share_live", and anything else, including a null mVideo, gives "share_video".
     */
    public String getShareStatEventId() {
        if (WEB.equals(mFrom)) {
            return "share_web";
        }
        if ("share_app".equals(mFrom)) {
            return "share_app";
        }

        if (mVideo != null && mVideo.isLiveVideo()) {
            return "share_live";
        }

        return "share_video";
    }

    /**
     * For web shares this is the video's share URL, for live video the stream id, otherwise the
     * numeric id as text. It is "0" when there is no video.
     */
    public String getShareArticleId() {
        if (mVideo != null) {
            if (WEB.equals(mFrom)) {
                return mVideo.share.url;
            } else {
                if (mVideo.isLiveVideo()) {
                    return mVideo.streamId;
                }
                return Long.toString(mVideo.id);
            }
        }
        return "0";
    }

    /**
     * Flag 0 sends to a chat session and flag 1 to the timeline; the flag also picks the "from"
     * value and the title rule in wechatShare.
     */
    public void shareToWechat() {
        setShareType("wx");
        wechatShare(0);
    }

    public void shareToWechatTimeline() {
        setShareType("wxtl");
        wechatShare(1);
    }

    /**
     * Web shares use caption plus wbInfo as title and summary; other shares use title plus
     * caption. The target URL gets from=qq appended.
     */
    public void shareToQQ() {
        setShareType("qq");
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", WEB.equals(mFrom)?getShareCaption():getShareTitle());
        bundle.putString("summary", WEB.equals(mFrom)?getShareWbInfo():getShareCaption());
        bundle.putString("imageUrl", getSharePicUrl());
        bundle.putString("targetUrl", getShareUrl("qq"));
        bundle.putString("appName", getString(R.string.app_name));
        // A new Tencent instance is created on each share, but every QQ and Qzone call reports to
        // the same listener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.shareToQQ(this, bundle, mQQorQzoneShareUiListener);
    }

    public void shareToQzone() {
        setShareType("qzone");
        // Qzone takes a list of image URLs, so a missing picture URL gives an empty list rather
        // than an empty entry.
        String sharePicUrl = getSharePicUrl();
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(sharePicUrl)) {
            imageUrls.add(sharePicUrl);
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", WEB.equals(mFrom)?getShareCaption():getShareTitle());
        bundle.putString("summary", WEB.equals(mFrom)?getShareWbInfo():getShareCaption());
        bundle.putStringArrayList("imageUrl", imageUrls);
        bundle.putString("targetUrl", getShareUrl("qzone"));
        bundle.putString("appName", getString(R.string.app_name));

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.shareToQzone(this, bundle, mQQorQzoneShareUiListener);
    }

    /**
     * If a bitmap is loaded, its pixels are sent; otherwise imagePath is set to the video's share
     * image URL. When the Weibo app is missing only a toast is shown, and setShareType is not
     * called, so no click is counted.
     */
    public void shareToWeibo() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = getShareText("wb");
        weiboMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        if (mThumbBitmap == null) {
            if (mVideo != null && mVideo.share != null) {
                imageObject.imagePath = mVideo.share.imageUrl;
            }
        } else {
            imageObject.setImageData(mThumbBitmap);
        }
        weiboMessage.imageObject = imageObject;
        if (mWeiboApi.isWBAppInstalled()) {
            // 2. 初始化从第三方到微博的消息请求
            setShareType("wb");
            mWeiboApi.shareMessage(this, weiboMessage, true);
        } else {
            ToastUtils2.Short(R.string.share_sina_weibo_after_install);
        }
    }

    /**
     * The URL comes from mShare when its url is non-empty, else from mVideo.share, and gets the
     * platform appended. For example "v?id=1" with "qq" becomes "v?id=1&from=qq", and "v" becomes
     * "v?from=qq". An empty URL is returned unchanged.
     */
    public String getShareUrl(String platform) {

        String shareUrl = "";
        if (mShare != null && !TextUtils.isEmpty(mShare.url)) {
            shareUrl = mShare.url;
        } else if (mVideo != null && mVideo.share != null) {
            shareUrl = mVideo.share.url;
        }

        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.indexOf("?") > 0) {
                shareUrl += "&";
            } else {
                shareUrl += "?";
            }
            shareUrl += "from=" + platform;
        }

        return shareUrl;
    }

    /**
     * Falls back to the app name when there is no caption, so QQ and WeChat always get a non-empty
     * caption.
     */
    public String getShareCaption() {
        String shareCaption = getString(R.string.app_name);
        if (mShare != null) {
            if (!TextUtils.isEmpty(mShare.caption)) {
                shareCaption = mShare.caption;
            }
        }
        return convertToLocal(shareCaption);
    }

    public String getShareTitle() {
        String shareTitle = getString(R.string.app_name);
        if (mShare != null) {
            if (!TextUtils.isEmpty(mShare.title)) {
                shareTitle = mShare.title;
            }
        }
        return convertToLocal(shareTitle);
    }

    /**
     * Unlike caption and title, the fallback here is an empty string.
     */
    public String getShareWbInfo() {
        String shareInfo = "";
        if (mShare != null) {
            if (!TextUtils.isEmpty(mShare.wbInfo)) {
                shareInfo = mShare.wbInfo;
            }
        }
        return convertToLocal(shareInfo);
    }

    /**
     * Web shares with mShare use its imageUrl. All other cases use the video's picUrl, falling
     * back to thumbnailUrl when picUrl is empty.
     */
    public String getSharePicUrl() {
        String shareImageUrl = "";
        if (WEB.equals(mFrom) && mShare != null) {
            shareImageUrl = mShare.imageUrl;
        } else {
            shareImageUrl = TextUtils.isEmpty(mVideo.picUrl) ? mVideo.thumbnailUrl : mVideo.picUrl;
        }

        return shareImageUrl;
    }

    /**
     * With caption "C", wbInfo "W" and URL "U" the text is "C【W：U】". With only wbInfo it is "W：U",
     * and with neither it is just "U". An empty wbInfo next to a caption is replaced by the
     * share_weibo_tips string and written back into the model, so later getShareWbInfo calls see
     * it too.
     */
    public String getShareText(String platform) {

        String message;
        if (mShare != null) {
            message = getShareUrl(platform);
            if (!TextUtils.isEmpty(mShare.caption)) {
                if (TextUtils.isEmpty(mShare.wbInfo)) {
                    mShare.wbInfo = getString(R.string.share_weibo_tips);
                }
                message = mShare.caption + "【" + mShare.wbInfo + "：" + message + "】";
            } else if (!TextUtils.isEmpty(mShare.wbInfo)) {
                message = mShare.wbInfo + "：" + message;
            }
        } else if (mVideo != null && mVideo.share != null) {
            message = getShareUrl(platform);
            if (!TextUtils.isEmpty(mVideo.share.caption)) {
                if (TextUtils.isEmpty(mVideo.share.wbInfo)) {
                    mVideo.share.wbInfo = getString(R.string.share_weibo_tips);
                }
                message = mVideo.share.caption + "【" + mVideo.share.wbInfo + "：" + message + "】";
            } else if (!TextUtils.isEmpty(mVideo.share.wbInfo)) {
                message = mVideo.share.wbInfo + "：" + message;
            }
        } else {
            message = "";
        }

        return convertToLocal(message);
    }

    /**
     * Weibo share results arriving while the activity is running come here. mWeiboApi is always
     * created in onCreate, so it is set by now.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //weibosdk 需要
        mWeiboApi.doResultIntent(intent, this);
    }

    /**
     * Every share path calls this before handing off to the SDK, so the click stat carries the new
     * platform code.
     */
    public void setShareType(String shareType) {
        mShareType = shareType;
        statShare("click");
    }

    /**
     * 把缩略图保存为本地文件后分享图片到QQ
     */
    public void shareImageToQQ() {

        // Both image share methods write the same fixed cache file. An existing file is deleted
        // first; otherwise the parent directories are created so the stream can open.
        File imageFile = new File(RemixDirs.getImageCacheDir() + "/share.png");
        if (imageFile.exists()) {
            imageFile.delete();
        } else {
            File parentFile = imageFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }

        try {
            // Set before writing, so the click is counted even when saving fails. A null
            // mThumbBitmap throws here, is caught, and is reported as a failed share.
            setShareType("qq");
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                // Bitmap.compress ignores the quality value for PNG, which is lossless.
                mThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }
            String imageUrl = imageFile.getPath();
            // Only a local image path and app name are sent, with no title or target URL.
            Bundle params = new Bundle();
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("req_type", 5);

            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            mTencent.shareToQQ(this, params, mQQorQzoneShareUiListener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.Short(R.string.share_fail);
            notifyAndStatShareFail();
        }
    }

    /**
     * 把缩略图保存为本地文件后发表到QQ空间
     */
    public void shareImageToQQZone() {

        // Follows the same file steps as shareImageToQQ, but publishes a one-element list holding
        // the local path through publishToQzone.
        File imageFile = new File(RemixDirs.getImageCacheDir() + "/share.png");
        if (imageFile.exists()) {
            imageFile.delete();
        } else {
            File parentFile = imageFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }

        try {
            // As in shareImageToQQ, the click is counted first; a null bitmap or a write error
            // lands in the catch and is reported as a failure.
            setShareType("qzone");
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                mThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }

            String imageUrl = imageFile.getPath();
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imageUrl);

            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            params.putStringArrayList("imageUrl", imageUrls);
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            mTencent.publishToQzone(this, params, mQQorQzoneShareUiListener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.Short(R.string.share_fail);
            notifyAndStatShareFail();
        }
    }

    /**
     * Shared by all QQ/Qzone shares and by onActivityResult. Complete maps to success; error logs,
     * toasts and reports failure; cancel toasts and reports cancel; warnings are only logged.
     * Unlike the Weibo callbacks, none of these close the activity.
     */
    private final IUiListener mQQorQzoneShareUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            notifyAndStatShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            RemixLogger.e("QQ", "onError", uiError);
            ToastUtils2.Short(R.string.share_fail);
            notifyAndStatShareFail();
        }

        @Override
        public void onCancel() {
            ToastUtils2.Short(getString(R.string.share_user_cancel));
            notifyAndStatShareCancel();
        }

        @Override
        public void onWarning(int i) {
            RemixLogger.w("QQ", "onWarning: code = " + i);
        }
    };

    /**
     * Failure and cancel only notify listeners; only success also reports a stat event.
     */
    public void notifyAndStatShareFail() {
        //分享未被接受
        ShareNotifier.getInstance().notifyShareFail(mShareType);
    }

    /**
     * The reported URL is mShare.url when present, otherwise mImgUrl, which may be null if never
     * set.
     */
    public void notifyAndStatShareSuccess() {
        ToastUtils2.Short(R.string.share_success);
        String shareUrl = "";
        if (mShare != null && !TextUtils.isEmpty(mShare.url)) {
            shareUrl = mShare.url;
        } else {
            shareUrl = mImgUrl;
        }
        //分享被接受
        ShareNotifier.getInstance().notifyShareSuccess(mShareType, mFrom, shareUrl);
        statShare("success");
    }

    public void notifyAndStatShareCancel() {
        ShareNotifier.getInstance().notifyShareCancel(mShareType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these two request codes are forwarded to the Tencent SDK, with the shared listener.
        // Every result is also offered to the Weibo SDK.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQorQzoneShareUiListener);
        }
        if (mWeiboApi != null) {
            mWeiboApi.authorizeCallback(this, requestCode, resultCode, data);
            mWeiboApi.doResultIntent(data, this);
        }
    }

    //把文案中的品牌名替换为本应用的名称
    public String convertToLocal(String content) {
        // Uses replaceAll, so the patterns are regular expressions. The longer brand phrase is
        // replaced first; otherwise the shorter match would replace only its prefix and leave the
        // rest of the phrase in the text.
        String shareContent = getString(R.string.app_name);
        content = content.replaceAll("热猫直播", shareContent);
        content = content.replaceAll("热猫", shareContent);
        return content.replaceAll("Remix", shareContent);
    }

    /**
     * Does nothing while a usable bitmap exists. Otherwise it asks Fresco with a caller-thread
     * executor. If no decoded result has been set by the time subscribe returns, it loads the URL
     * through FileUtils, and then falls back to the launcher icon. A later Fresco callback can
     * still replace the bitmap.
     */
    public void getShareBitmapFromUrl(String imgUrl) {

        if (mThumbBitmap == null || mThumbBitmap.isRecycled()) {
            ImageRequest imageRequest = ImageRequest.fromUri(imgUrl);
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // A copy: the pipeline's bitmap is only valid during this callback.
                    mThumbBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }

                @Override
                public void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {

                }
            }, CallerThreadExecutor.getInstance());

            if (mThumbBitmap == null) {
                mThumbBitmap = FileUtils.GetLocalOrNetBitmap(imgUrl);
            }

            if (mThumbBitmap == null) {
                mThumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);
            }
        }
    }

    private void wechatShare(int flag) {
        // Registering on every call precedes the install check; a missing client only shows a
        // snackbar and no share type is set.
        mWechat = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mWechat.registerApp("YOUR_WECHAT_APP_ID");
        //判断是否安装微信客户端
        if (!mWechat.isWXAppInstalled()) {
            showSnackbar(getString(R.string.login_wechat_not_installed));
            return;
        }

        // Uses a 120-pixel square thumbnail when a bitmap is available. setThumbImage falls back
        // to mThumbBitmap, which is also null when no thumbnail could be built.
        Bitmap thumb = createThumbBitmap(120);

        WXMediaMessage.IMediaObject mediaObject;
        String from = flag == 1 ? "wxtl" : "wx";
        String shareUrl = getShareUrl(from);
        // WEB shares a web page and IMAGE shares the full bitmap; anything else shares the URL as
        // a video. Web and timeline shares use the caption as title, while chat shares of other
        // content use the title.
        if (WEB.equals(mFrom)) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareUrl;
            mediaObject = wxWebpageObject;
        } else if (IMAGE.equals(mFrom)) {
            mediaObject = new WXImageObject(mThumbBitmap);
        } else {
            WXVideoObject wxVideoObject = new WXVideoObject();
            wxVideoObject.videoUrl = shareUrl;
            mediaObject = wxVideoObject;
        }

        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (WEB.equals(mFrom) || flag == 1) {
            msg.title = getShareCaption();
        } else {
            msg.title = getShareTitle();
        }
        msg.description = WEB.equals(mFrom) ? getShareWbInfo() : getShareCaption();

        msg.setThumbImage(thumb == null ? mThumbBitmap : thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWechat.sendReq(req);
    }

    /**
     * Center-crops to a square, then scales. For example, 300×500 is cropped to 300×300 starting
     * at y=100, and 640×360 to 360×360 starting at x=140; both are then scaled to pixel×pixel.
     * Returns null when the bitmap is missing or recycled.
     */
    private Bitmap createThumbBitmap(int pixel) {
        Bitmap thumb = null;
        if (mThumbBitmap != null && !mThumbBitmap.isRecycled()) {
            //构造压缩到pixel的缩略图bitmap
            //先将图片裁切为正方形的图片
            int width = mThumbBitmap.getWidth();
            int height = mThumbBitmap.getHeight();
            int chargePixel = pixel;
            Bitmap squareBitmap;
            if (height > width) {
                squareBitmap = Bitmap.createBitmap(mThumbBitmap, 0, (height - width) / 2, width, width);
            } else {
                squareBitmap = Bitmap.createBitmap(mThumbBitmap, (width - height) / 2, 0, height, height);
            }

            //再缩放为边长为pixel的图
            thumb = Bitmap.createScaledBitmap(squareBitmap, chargePixel, chargePixel, false);
        }
        return thumb;
    }

    /**
     * Each Weibo callback reports its outcome and then leaves the screen through onBackPressed.
     */
    @Override
    public void onCancel() {
        ToastUtils2.Short(R.string.share_user_cancel);
        notifyAndStatShareCancel();
        onBackPressed();
    }

    @Override
    public void onComplete() {
        notifyAndStatShareSuccess();
        onBackPressed();
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        ToastUtils2.Short(R.string.share_fail);
        notifyAndStatShareFail();
        onBackPressed();
    }
}
