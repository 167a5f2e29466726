package qsbk.app.core.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/** ARouter provider that opens an in-app target by numeric redirect type (app.interceptor.InnerRedirectServiceImpl). */
public interface InnerRedirectService extends IProvider {

    void innerRedirect(int type, String jumpParams);
}
