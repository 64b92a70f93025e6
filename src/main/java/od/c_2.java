package od;

import java.io.IOException;

import javax.annotation.Nullable;

import kd.b0_2;

import ud.y_2;
import ud.z_2;

/**
 * Stream operations on one exchange. f may return null, so callers passing expectContinue must
 * handle that.
 */
public interface c_2 {
    z_2 a(b0_2 response) throws IOException;
    void b() throws IOException;
    void c() throws IOException;
    void cancel();
    void d(kd.z_2 request) throws IOException;
    long e(b0_2 response) throws IOException;
    @Nullable b0_2.a_2 f(boolean expectContinue) throws IOException;
    y_2 g(kd.z_2 request, long contentLength) throws IOException;
    nd.e_2 h();
}
