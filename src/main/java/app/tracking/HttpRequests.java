package app.tracking;

import analytics.AppContext;

import i.ai_2;
import i.g_2;
import i.l_2;
import i.s_2;
import i.t_2;
import i.u_2;
import i.x_2;

import app.util.XorCodec;

import java.io.IOException;

public class HttpRequests {
    public static String fetchBody(String url) {
        String body = null;
        u_2 client;
        ai_2 request;
        try {
            client = new u_2();
            request = new ai_2.a_2().aC(url).db();
        } catch (Exception e) {
            e.printStackTrace();
            return body;
        }
        try (l_2 response = client.c(request).cN()) {
            body = response.cc().string();
        } catch (Exception e) {
            try {
                e.printStackTrace();

                Analytics.reportError(AppContext.getContext(),
                        XorCodec.xorToString(new byte[]{}, "") + url + XorCodec.xorToString(new byte[]{}, "") + e.getMessage());
            } catch (Exception reportFailure) {
                reportFailure.printStackTrace();
            }
        }

        return body;
    }

    public static void getAsync(String url, x_2 callback) {
        try {
            new u_2().c(new ai_2.a_2().aC(url).db()).a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String post(String url, String body) {
        try {
            u_2 client = new u_2();
            g_2 requestBody = g_2.a(t_2.aq(XorCodec.xorToString(new byte[]{}, "")), body);
            ai_2 request = new ai_2.a_2().aC(url).c(requestBody).db();
            try {
                l_2 response = client.c(request).cN();
                if (!response.isSuccessful()) {
                    Analytics.reportError(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, "") + url);
                    throw new IOException(XorCodec.xorToString(new byte[]{}, "") + response);
                }
                return response.cc().string();
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.reportError(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, "") + url + XorCodec.xorToString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getAsyncQuiet(String url, x_2 callback) {
        try {
            XorCodec.xorToString(new byte[]{}, "");
            u_2 client = new u_2();
            t_2.aq(XorCodec.xorToString(new byte[]{}, ""));
            s_2 formBody =
                    new s_2.a_2().co();

            ai_2 request = new ai_2.a_2().aC(url).c(formBody).db();
            try {
                client.c(request).a(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
