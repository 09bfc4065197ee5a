// Stand-in for the AWS API Gateway mobile SDK's ApiClientFactory (the SDK is not served on Maven
// Central). build() gives a proxy of the client interface: each @Operation method sends a real
// HTTP request to endpoint + path, with the @Parameter arguments as query string or headers and the
// one unannotated argument as a Gson JSON body, and reads the reply with Gson into the method's
// return type. Non-2xx replies throw, as the SDK does.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiClientFactory {

    private String endpoint;

    public ApiClientFactory endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(final Class<T> apiClass) {
        final String base = endpoint != null ? endpoint : apiClass.getAnnotation(Service.class).endpoint();
        return (T) Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[]{apiClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Operation op = method.getAnnotation(Operation.class);
                if (op == null) {
                    throw new UnsupportedOperationException(method.getName());
                }
                return call(base, op, method, args);
            }
        });
    }

    private static Object call(String base, Operation op, Method method, Object[] args) throws IOException {
        Gson gson = new Gson();
        StringBuilder query = new StringBuilder();
        Map<String, String> headers = new LinkedHashMap<>();
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            Parameter p = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof Parameter) {
                    p = (Parameter) a;
                }
            }
            if (p == null) {
                if (body == null) {
                    body = args[i];
                }
            } else if (args[i] != null && "header".equals(p.location())) {
                headers.put(p.name(), String.valueOf(args[i]));
            } else if (args[i] != null && "query".equals(p.location())) {
                query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(p.name(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
            }
        }
        String url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + op.path() + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(op.method());
            conn.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json);
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            String text = read(conn.getInputStream());
            return method.getReturnType() == void.class ? null : gson.fromJson(text, method.getGenericReturnType());
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
