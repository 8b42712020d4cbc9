/*
 * Turns failed Feign responses into exceptions: a 401 becomes a RetryableException carrying the
 * body text, so Feign's retryer may repeat the call, while any other status becomes a plain
 * RuntimeException.
 */
package resto.fingerprints;

import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import resto.util.StreamUtils;

public class RmsFingerprintsErrorDecoder implements ErrorDecoder {
    public Exception decode(String methodKey, Response response) {
        String message = getMessage(response);
        if (response.status() == 401) {
            return new RetryableException(
                    response.status(),
                    message,
                    response.request().httpMethod(),
                    (Long) null,
                    response.request());
        }

        return new RuntimeException(String.format("Request failed. Method: '%s', response: %s", methodKey, response));
    }

    private String getMessage(Response response) {
        String message = "";
        // A missing body or a read failure lands in the catch, so the message stays empty rather
        // than failing decoding.
        try (InputStream bodyInputStream = response.body().asInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(bodyInputStream, out);
            message = new String(out.toByteArray(), response.charset());
        } catch (Exception e) {
            // unreadable body: keep the empty message
        }
        return message;
    }
}
