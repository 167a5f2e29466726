package qsbk.app.core.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

import qsbk.app.core.model.User;

/** ARouter provider through which a changed user reaches the IM user cache (app.im.router.ImUserProvider). */
public interface IMUserProvider extends IProvider {

    void update(User user);
}
