/*
 * Checks the no-op Glide helpers: IdentityTransformation hands back the very resource it is given,
 * and both empty encoders report failure by returning false without writing a byte to the stream.
 */
package app.resource.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EncodersTest {

    @Test
    public void identityKeepsTheResourceAndNullEncodersWriteNothing() {
        Resource<String> resource = new SimpleResource<>("cat.gif");
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertSame(resource, IdentityTransformation.<String>getIdentity().transform(resource, 64, 64));
        assertFalse(NullEncoder.<String>getEmptyEncoder().encode("cat.gif", out));
        assertFalse(NullResourceEncoder.<String>getEmptyEncoder().encode(resource, out));
        assertEquals(0, out.size());
    }
}
