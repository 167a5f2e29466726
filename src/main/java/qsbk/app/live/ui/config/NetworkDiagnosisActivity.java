package qsbk.app.live.ui.config;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.config.ToastUtils2;
import app.schedule.ThreadRunner;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;
import qsbk.app.live.databinding.ActivityNetworkDiagnosisBinding;

/**
 * Network diagnosis, opened by "@@ping" in a room (with the room's stream address as "url") or in
 * feedback: the ping button checks the address's host from this device, its name lookup and a timed
 * connection to its port, and shows what it found.
 */
@Route(path = "/live/diagnosis/config")
public class NetworkDiagnosisActivity extends BaseActivity {
    /** How long the connection may take (ms). */
    private static final int CONNECT_TIMEOUT = 5000;

    private ActivityNetworkDiagnosisBinding mBinding;

    @Override
    public int getLayoutId() {
        mBinding = ActivityNetworkDiagnosisBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        return 0;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.network_diagnosis_title));
        mBinding.progressView.setVisibility(View.GONE);
        mBinding.btnPing.setOnClickListener(v -> doPing());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mBinding.etRtmpAddr.setText(url);
        }
    }

    private void doPing() {
        String address = mBinding.etRtmpAddr.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils2.Short(R.string.empty_input);
            return;
        }
        mBinding.progressView.setVisibility(View.VISIBLE);
        mBinding.tvResult.setText("");
        ThreadRunner.runInIOThread(() -> {
            String result = ping(address);
            runOnActive(() -> {
                mBinding.progressView.setVisibility(View.GONE);
                mBinding.tvResult.setText(result);
            });
        });
    }

    /** The name lookup of the address's host and a timed connection to its port (the scheme's default without one). */
    private static String ping(String address) {
        Uri uri = Uri.parse(address.contains("://") ? address : "rtmp://" + address);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return "no host in " + address;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : "rtmp".equals(uri.getScheme()) ? 1935 : "https".equals(uri.getScheme()) ? 443 : 80;
        StringBuilder out = new StringBuilder(host).append(':').append(port).append('\n');
        long start = System.nanoTime();
        InetAddress ip;
        try {
            ip = InetAddress.getByName(host);
        } catch (IOException e) {
            return out.append("lookup failed: ").append(e.getMessage()).toString();
        }
        out.append("lookup: ").append(ip.getHostAddress()).append(", ").append(since(start)).append(" ms\n");
        start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            out.append("connect: ok, ").append(since(start)).append(" ms");
        } catch (IOException e) {
            out.append("connect failed after ").append(since(start)).append(" ms: ").append(e.getMessage());
        }
        return out.toString();
    }

    private static long since(long start) {
        return (System.nanoTime() - start) / 1_000_000;
    }
}
