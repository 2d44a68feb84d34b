/*
 * Feeds the ISBN scanner a camera preview frame that holds an EAN-13 barcode drawn by ZXing, then
 * checks how the screen reacts to a non-ISBN code and to an ISBN. scan() reads the scanner view's
 * camera, renders the barcode at the preview size into the luma plane of an NV21 buffer, and hands
 * it to the preview callback. It then runs the main looper so the decode result is handled.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.scanmanager.view.ScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Scanning an ISBN: a camera frame holding an EAN-13 barcode, decoded by the screen's scanner view. */
@RunWith(RobolectricTestRunner.class)
public class ScannerISBNActivityTest extends AppTestSupport {

    /** Hands the scanner's camera one preview frame (NV21) showing this EAN-13 barcode. */
    static void scan(Activity scanner, String ean13) throws Exception {
        // Reads the scanner view's private camera field by reflection, the camera the preview
        // callback is registered on.
        Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.scanner_view), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Renders the barcode to the preview's full width and height, so each matrix cell maps to
        // one luma byte.
        BitMatrix bars = new EAN13Writer().encode(ean13, BarcodeFormat.EAN_13, size.width, size.height);
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the
        // pixels, which gives width × height × 3 / 2 bytes. At 640×480 that is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written: a bar is 0 (black) and a gap 255 (white). The
                // chroma bytes stay zero.
                frame[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Runs the main-looper work queued from the preview callback, so the result shows before
        // the next check.
        ShadowLooper.idleMainLooper();
    }

    /** A barcode that is no ISBN is refused and scanning goes on; an ISBN opens the book's detail. */
    @Test
    public void scanIsbnOpensDetail() throws Exception {
        Activity scanner = Robolectric.buildActivity(ScannerISBNActivity.class).setup().get();
        // A valid EAN-13 without the 978/979 ISBN prefix must be refused on screen while scanning
        // continues.
        scan(scanner, "6901234567892");
        assertEquals("ISBN号错误！", String.valueOf(((ScannerISBNActivity) scanner).mBorrowBookStatus.getText()));

        scan(scanner, "9787020024001");
        // The book lookup is asynchronous, so the test waits until the detail activity has been
        // started.
        await("book found", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity detail = follow(scanner);
        assertEquals(BookDetailHomePageActivity.class, detail.getClass());
        await("detail", () -> screen(detail).contains("围城, 作者：钱锺书"));
        assertTrue(screen(detail), screen(detail).contains("馆号 ML001, 排架号 I246/2, 在借, 需押金, 内容简介"));
    }
}
