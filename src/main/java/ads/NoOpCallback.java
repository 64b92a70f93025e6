package ads;

import com.evmevex.downloaderapp.SplashActivity;

/**
 * Listener that ignores the status it receives. It holds no state, so one shared instance serves
 * every caller.
 */
public final class NoOpCallback implements s6.c_2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void a(s6.b_2 status) {
        int i = SplashActivity.DEFAULT_FLAG;
    }
}
