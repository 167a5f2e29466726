package qsbk.app.core.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

import net.RequestBuilder;
import qsbk.app.core.model.User;

/** ARouter provider that follows a user, or unfollows one already followed (app.router.RouteUserFollowService). */
public interface UserFollowService extends IProvider {

    void followOrCancel(User user, RequestBuilder.OnPreExecuteListener preExecute,
                        RequestBuilder.OnResponseListener callback,
                        RequestBuilder.OnFailedListener onFailed,
                        RequestBuilder.OnFinishedListener onFinished);
}
