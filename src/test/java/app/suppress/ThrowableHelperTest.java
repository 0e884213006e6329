/*
 * Checks that ThrowableHelper.addSuppressed attaches the second throwable to the first one's
 * suppressed list, keeping a close failure on the write failure, and that a null first argument
 * throws NullPointerException.
 */
package app.suppress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ThrowableHelperTest {

    @Test
    public void suppressedExceptionShowsOnTheCauseAndANullCauseIsRefused() {
        ThrowableHelper helper = new ThrowableHelper();
        IOException cause = new IOException("write failed");
        IllegalStateException closing = new IllegalStateException("close failed");

        helper.addSuppressed(cause, closing);

        assertArrayEquals(new Throwable[] {closing}, cause.getSuppressed());
        assertThrows(NullPointerException.class, () -> helper.addSuppressed(null, closing));
    }
}
