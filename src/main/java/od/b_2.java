package od;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.logging.Logger;

import kd.a0_2;
import kd.b0_2;
import kd.t_2;
import kd.z_2;

import ud.p_2;
import ud.u_2;
import ud.y_2;

/**
 * Writes the request to the server and reads its response.
 */
public final class b_2 implements t_2 {
    /**
     * When set, a 101 response gets the fixed body ld.d_2.d instead of one read from the stream.
     */
    public final boolean a;

    public b_2(boolean a) {
        this.a = a;
    }

    @Override
    public b0_2 a(t_2.a_2 chain) throws IOException {
        f_2 realChain = (f_2) chain;
        nd.c_2 exchange = realChain.c;
        // Every write and read below needs the exchange, so the chain must already carry one.
        if (exchange == null) {
            throw new IllegalStateException();
        }
        z_2 request = realChain.e;

        // The time is taken before the headers are written, so the recorded send time covers the
        // whole write.
        long sentRequestMillis = System.currentTimeMillis();

        try {
            exchange.d.d(request);
        } catch (IOException e) {
            exchange.e(e);
            throw e;
        }

        b0_2.a_2 responseBuilder;
        // A body is considered only when the method check passes and the request has one.
        // Otherwise only the headers go out.
        if (e.h_2.c(request.b) && request.d != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equalsIgnoreCase(request.c.c("Expect"))) {
                try {
                    exchange.d.c();
                } catch (IOException e) {
                    exchange.e(e);
                    throw e;
                }
                responseBuilder = exchange.d(true);
            } else {
                responseBuilder = null;
            }

            // A null builder means no early response was read, so the body is sent now.
            if (responseBuilder == null) {
                if (request.d.isDuplex()) {
                    // Prepare a duplex body so that the application can send a request body later.
                    try {
                        exchange.d.c();
                    } catch (IOException e) {
                        exchange.e(e);
                        throw e;
                    }
                    y_2 sink = exchange.c(request, true);
                    Logger logger = p_2.a;
                    ud.t_2 bufferedRequestBody = new ud.t_2(sink);
                    request.d.writeTo(bufferedRequestBody);
                } else {
                    // Write the request body if the "Expect: 100-continue" expectation was met.
                    y_2 sink = exchange.c(request, false);
                    Logger logger = p_2.a;
                    ud.t_2 bufferedRequestBody = new ud.t_2(sink);
                    request.d.writeTo(bufferedRequestBody);
                    // A non-duplex body is closed here so it is complete before the request is
                    // finished. A duplex body stays open for the application.
                    bufferedRequestBody.close();
                }
            } else {
                // An early response means the body was never sent. A non-multiplexed connection
                // then gets the same call as a "Connection: close" reply.
                exchange.a.d(exchange, true, false, null);
                if (!exchange.b().g()) {
                    exchange.d.h().i();
                }
            }
        } else {
            exchange.a.d(exchange, true, false, null);
            responseBuilder = null;
        }

        a0_2 requestBody = request.d;
        // The request is finished only when it has no body or a non-duplex one, because a duplex
        // body may still be writing.
        if (requestBody == null || !requestBody.isDuplex()) {
            try {
                exchange.d.b();
            } catch (IOException e) {
                exchange.e(e);
                throw e;
            }
        }

        if (responseBuilder == null) {
            // The builder already read during the 100-continue wait is reused. Otherwise the
            // headers are read now.
            responseBuilder = exchange.d(false);
        }

        responseBuilder.a = request;
        responseBuilder.e = exchange.b().f;
        responseBuilder.k = sentRequestMillis;
        responseBuilder.l = System.currentTimeMillis();
        b0_2 response = responseBuilder.a();

        int code = response.v;
        if (code == 100) {
            // server sent a 100-continue even though we did not request one.
            // try again to read the actual response
            b0_2.a_2 retryBuilder = exchange.d(false);
            retryBuilder.a = request;
            retryBuilder.e = exchange.b().f;
            retryBuilder.k = sentRequestMillis;
            retryBuilder.l = System.currentTimeMillis();
            response = retryBuilder.a();

            code = response.v;
        }

        b0_2.a_2 builder;
        if (this.a && code == 101) {
            // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
            builder = new b0_2.a_2(response);
            builder.g = ld.d_2.d;
        } else {
            builder = new b0_2.a_2(response);
            g_2 responseBody;
            try {
                String contentType = response.y.c("Content-Type");
                long contentLength = exchange.d.e(response);
                ud.z_2 source = exchange.d.a(response);
                nd.c_2.b_2 responseSource = exchange.new b_2(source, contentLength);
                Logger logger = p_2.a;
                u_2 bufferedSource = new u_2(responseSource);
                responseBody = new g_2(contentType, contentLength, bufferedSource);
            } catch (IOException e) {
                exchange.e(e);
                throw e;
            }
            builder.g = responseBody;
        }

        response = builder.a();

        // A "close" on either the request or the response retires the connection after this
        // exchange.
        if ("close".equalsIgnoreCase(response.t.c.c("Connection"))
                || "close".equalsIgnoreCase(response.y.c("Connection"))) {
            exchange.d.h().i();
        }

        // 204 and 205 must not carry a body, so any positive Content-Length is a protocol error.
        // An unknown length of -1 passes.
        if ((code == 204 || code == 205) && response.z.contentLength() > 0L) {
            throw new ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + response.z.contentLength());
        }

        return response;
    }


}
