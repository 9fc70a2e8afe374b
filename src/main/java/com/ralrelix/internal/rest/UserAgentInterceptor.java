package com.ralrelix.internal.rest;

import com.ralrelix.internal.rest.context.ContextUserAgentBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Adds client identity headers and makes sure gzip is accepted on every outgoing request.
 */
public final class UserAgentInterceptor implements ClientHttpRequestInterceptor {

    private final ContextUserAgentBuilder userAgentBuilder;

    public UserAgentInterceptor(ContextUserAgentBuilder userAgentBuilder) {
        this.userAgentBuilder = userAgentBuilder;
    }

    @Override
    public final ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {
        HttpHeaders headers = request.getHeaders();
        // add appends rather than replaces, so intercepting the same request twice yields
        // duplicate header values.
        headers.add("User-Agent", userAgentBuilder.getUserAgent());
        headers.add("X-Client-Platform", "android");
		// Read on each request, so a change of device time zone shows up without restarting.
		headers.add("X-Client-Timezone", TimeZone.getDefault().getID());
        // Copied into a new list so existing encodings are kept when gzip is appended.
        List<ContentCodingType> headerList = new ArrayList<ContentCodingType>(request.getHeaders().getAcceptEncoding());
        if (!headerList.contains(ContentCodingType.GZIP)) {
            headerList.add(ContentCodingType.GZIP);
            headers.setAcceptEncoding(headerList);
        }
        return execution.execute(request, body);

    }
}
