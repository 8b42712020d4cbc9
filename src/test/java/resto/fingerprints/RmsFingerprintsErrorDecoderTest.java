/*
 * Checks that the fingerprints error decoder turns a 401 response into a retryable exception
 * carrying the decoded body text, and a 500 into a non-retryable failure.
 */
package resto.fingerprints;

import static org.junit.Assert.*;

import feign.Request;
import feign.Response;
import feign.RetryableException;
import feign.Util;
import java.nio.charset.Charset;
import java.util.Collections;
import org.junit.Test;

public class RmsFingerprintsErrorDecoderTest {
    private final Request request = Request.create(Request.HttpMethod.POST, "/fingerprints",
            Collections.emptyMap(), null, Util.UTF_8, null);

    /**
     * Builds a response with the given status, Content-Type and body for a fixed POST request,
     * then decodes it under the method key Api#send().
     */
    private Exception decode(int status, String contentType, byte[] body) {
        Response response = Response.builder().status(status).request(request)
                .headers(Collections.singletonMap("Content-Type", Collections.singletonList(contentType)))
                .body(body).build();
        return new RmsFingerprintsErrorDecoder().decode("Api#send()", response);
    }

    @Test
    public void unauthorizedIsRetryableWithBodyText() {
        String text = "Токен истёк";
        // Encoding in windows-1251 checks that the decoder reads the body with the charset named
        // in Content-Type.
        RetryableException e = (RetryableException) decode(401, "text/plain; charset=windows-1251",
                text.getBytes(Charset.forName("windows-1251")));
        assertEquals(text, e.getMessage());
        assertEquals(Request.HttpMethod.POST, e.method());
        // A null body must yield an empty message.
        assertEquals("", decode(401, "text/plain", null).getMessage());
    }

    @Test
    public void otherStatusIsPlainFailure() {
        Exception e = decode(500, "text/plain", null);
        assertFalse(e instanceof RetryableException);
        assertTrue(e.getMessage().startsWith("Request failed. Method: 'Api#send()', response: "));
    }
}
