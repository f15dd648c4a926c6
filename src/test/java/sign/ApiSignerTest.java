package sign;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiSignerTest {

    @Test
    public void paramsAreSortedJoinedAndSha256SignedWithTheKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("token", "t1");
        params.put("movieId", "42");
        params.put("empty", "");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] digest = sha.digest("movieId=42&token=t1secret".getBytes(StandardCharsets.UTF_8));
        String expected = String.format("%064x", new BigInteger(1, digest));

        assertEquals(expected, ApiSigner.signParams(params, "secret"));
        assertEquals(expected, ParamSigner.sign(params, "secret"));
    }
}
