/*
 * Exercises the JCE stream classes of z0 without a network. One test compares the exact bytes
 * written for a struct, a string and a byte array. Another writes a response and a double, reads
 * them back by tag, and expects a decode error for an absent required tag. A third feeds a
 * negative list count. The last checks JceUtil array equality and WSPackageReq.equals against a
 * String.
 */
package z0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.translator.entity.WSPackageReq;
import com.tencent.translator.protocol.PixelRect;
import com.tencent.translator.protocol.TextBlock;
import com.tencent.translator.protocol.TranslateResp;

import org.junit.Test;

import java.util.ArrayList;

public class JceStreamTest {

    /**
     * Takes ints so that values above 127, such as 0xFA, can be listed without a cast on each.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void writesTheJceLayout() {
        PixelRect rect = new PixelRect();
        // The four values need different widths: 0 is stored as a zero tag, 100 fits a byte, 300 a
        // short and 70000 an int.
        rect.startX = 0;
        rect.startY = 100;
        rect.endX = 300;
        rect.endY = 70000;
        JceOutputStream os = new JceOutputStream();
        os.write(rect, 20);
        os.write("ab", 1);
        os.write(new byte[]{7}, 2);
        // tag 20 takes a second head byte; 0 is a zero tag; numbers take the fewest bytes
        assertArrayEquals(bytes(0xFA, 20, 0x0C, 0x10, 100, 0x21, 1, 44, 0x32, 0, 1, 0x11, 0x70, 0x0B,
                0x16, 2, 'a', 'b', 0x2D, 0x00, 0x00, 1, 7), os.toByteArray());
    }

    @Test
    public void readsByTagSkippingUnknownFieldsAndRejectsMissingRequiredOnes() {
        TranslateResp resp = new TranslateResp();
        resp.records = new ArrayList<>();
        resp.records.add(new TextBlock());
        resp.records.get(0).targetText = "hello";
        // 300 characters is more than a one-byte length can hold (at most 255), so the long string
        // form is written and read back.
        resp.errMsg = new String(new char[300]).replace('\0', 'x');
        JceOutputStream os = new JceOutputStream();
        os.write(resp, 0);
        os.write(3.5, 1);

        JceInputStream is = new JceInputStream(os.toByteArray());
        // Reading the struct at tag 0 leaves the same stream ready for the double at tag 1.
        TranslateResp read = (TranslateResp) is.read(new TranslateResp(), 0, true);
        assertEquals("hello", read.getRecords().get(0).targetText);
        assertEquals(300, read.errMsg.length());
        assertEquals(3.5, is.read(0.0, 1, true), 0);
        // Tag 5 is absent and not required, so null comes back instead of an exception.
        assertNull(is.readString(5, false));
        try {
            // A fresh stream reads from the start. Tag 7 is absent there and required.
            new JceInputStream(os.toByteArray()).read(0, 7, true);
            throw new AssertionError("a required field that is absent must throw");
        } catch (JceInputStream.JceDecodeException expected) {
            // expected
        }
    }

    @Test
    public void aByteListCountBeyondItsDataIsADecodeError() {
        try {
            // a list at tag 0 whose count, an int at tag 0, is -1
            new JceInputStream(bytes(0x09, 0x02, 0xFF, 0xFF, 0xFF, 0xFF)).read((byte[]) null, 0, true);
            throw new AssertionError("a count of -1 must throw");
        } catch (JceInputStream.JceDecodeException expected) {
            // expected
        }
    }

    @Test
    public void structsCompareArraysByElementAndAreUnequalToOtherClasses() {
        // Two distinct array objects with the same elements count as equal.
        assertTrue(JceUtil.equals(new int[]{1, 2}, new int[]{1, 2}));
        assertFalse(new WSPackageReq().equals("x"));
    }
}
