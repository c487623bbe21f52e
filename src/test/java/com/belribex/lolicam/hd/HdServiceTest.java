/*
 * Tests the HD export path. SubHdCanvas.create reads a laid-out ImageView's bounds, padding,
 * mapped rectangle and rotation. HdCanvas and FilterData have to survive parcelling. HdService
 * renders layers, filter and adjustments into a file. The render test builds two layers from views
 * in a 200x200 FrameLayout, writes a LUT filter folder, and passes the intent through a Parcel as
 * the platform would. It runs the service and polls the main looper until the Messenger reply
 * carries the output path. Pixel checks allow a tolerance of 6 per channel.
 */
package com.belribex.lolicam.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belribex.lolicam.entity.Adjustment;
import com.belribex.lolicam.entity.FilterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HdServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An ARGB_8888 bitmap filled with one color.
     */
    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Lossless PNG, so colors read back exactly; returns the written path.
     */
    private String write(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Without a matrix the view stretches the image with FIT_XY at full opacity; with one it uses
     * MATRIX scaling at alpha 0.5. The parent is laid out at 200x200, so the view's bounds are its
     * margins. The file is named by left margin so that two layers do not overwrite each other.
     */
    private SubHdCanvas placed(FrameLayout parent, Bitmap image, Rect place, Matrix matrix) throws Exception {
        ImageView view = new ImageView(app);
        view.setImageBitmap(image);
        view.setScaleType(matrix == null ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
        view.setAlpha(matrix == null ? 1 : 0.5F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(place.width(), place.height());
        params.setMargins(place.left, place.top, 0, 0);
        parent.addView(view, params);
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 200, 200);
        return SubHdCanvas.create(view, write(new File(app.getCacheDir(), place.left + ".png"), image), 0);
    }

    @Test
    public void startRendersLayersInPlaceFilteredAndSendsPath() throws Exception {
        FrameLayout parent = new FrameLayout(app);
        // Scale 2, then a shift of 10: the 20x20 image covers (10,10) to (50,50) inside its 80x80
        // view at x 100. Output pixel (130,30) is view point (30,30), inside the half-transparent
        // blue.
        Matrix twice = new Matrix();
        twice.setScale(2, 2);
        twice.postTranslate(10, 10);
        // The 40x30 red image is stretched over 80x60, so output pixel (30,30) is red.
        SubHdCanvas left = placed(parent, solid(Color.RED, 40, 30), new Rect(0, 0, 80, 60), null);
        SubHdCanvas right = placed(parent, solid(Color.BLUE, 20, 20), new Rect(100, 0, 180, 80), twice);
        HdCanvas canvas = new HdCanvas();
        canvas.setWidth(200);
        canvas.setHeight(100);
        canvas.setRegion(new Rect(0, 0, 200, 100));
        canvas.setSubCanvases(Arrays.asList(left, right));
        // The filter's folder: a 2-level LUT (two 2x2 tiles side by side) that swaps red and blue.
        Bitmap lut = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                // Pixel (x,y) gets red 255 for x of 2 or more, green 255 for y 1, and blue 255 for
                // odd x. For example, (1,0) is pure blue and (2,0) is pure red.
                lut.setPixel(x, y, Color.rgb(255 * (x / 2), 255 * y, 255 * (x % 2)));
            }
        }
        File folder = new File(app.getCacheDir(), "filter");
        folder.mkdirs();
        write(new File(folder, "1.png"), lut);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "filter.json"))) {
            // One entry, with id 1, matching the LUT file name 1.png.
            out.write("[{\"id\":1,\"flag\":1,\"blend\":0}]".getBytes("UTF-8"));
        }
        FilterData filter = new FilterData();
        filter.setIntensity(1);
        filter.setParentPath(folder.getPath());
        ArrayList<Adjustment> adjustments = new ArrayList<>();
        // Brightness 0.1 adds about 0.1 x 255 = 25.5, which rounds to the 26 in the red and green
        // channels expected at (30,30).
        adjustments.add(new Adjustment(Adjustment.TYPE_BRIGHTNESS, 0.1F));
        String[] path = new String[1];
        // The service's reply arrives as a message on the main looper; the handler stores its path
        // for the polling loop.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            path[0] = (String) msg.obj;
            return true;
        }));

        HdService.start(app, messenger, canvas, filter, adjustments);
        // As Android does, the extras reach the service through a Parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(app).getNextStartedService().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, the app's own Parcelable extras could not be read back
        // from the parcel.
        intent.setExtrasClassLoader(app.getClassLoader());
        // Start flags 0, start id 1.
        Robolectric.buildService(HdService.class, intent).create().startCommand(0, 1);
        // Polls for up to 2000 x 10 ms, idling the main looper each pass so the reply message is
        // handled.
        for (int i = 0; i < 2000 && path[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap out = BitmapFactory.decodeFile(path[0]);
        assertEquals(200, out.getWidth());
        assertEquals(100, out.getHeight());
        // Red swapped to blue, brightened; the right view's half-transparent blue, as red, on black.
        assertColor(Color.rgb(26, 26, 255), out.getPixel(30, 30));
        assertColor(Color.rgb(128, 13, 13), out.getPixel(130, 30));
    }

    private static void assertColor(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8 and 16) within 6 each, which covers rounding
        // in the LUT and brightness steps. Alpha, in bits 24 to 31, is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 6);
        }
    }

    /**
     * Writes the value, rewinds to position 0 before reading, and recycles the parcel afterwards.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void parcelRoundTrips() {
        SubHdCanvas layer = new SubHdCanvas();
        layer.setPath("/a.png");
        layer.setMappedRect(new RectF(1, 2, 3, 4));
        layer.setBounds(new Rect(5, 6, 7, 8));
        layer.setPadding(new Rect(1, 1, 2, 2));
        layer.setRotation(90);
        layer.setPivot(new PointF(3, 4));
        layer.setAlpha(0.5F);
        layer.setFlippedVertical(true);
        layer.setType(2);
        HdCanvas canvas = new HdCanvas();
        canvas.setWidth(30);
        canvas.setHeight(20);
        canvas.setOrientation(1);
        canvas.setRegion(new Rect(0, 0, 30, 20));
        canvas.setName("c");
        canvas.setSubCanvases(Arrays.asList(layer, new SubHdCanvas()));

        HdCanvas c = roundTrip(canvas, HdCanvas.CREATOR);
        assertEquals(Arrays.asList(30, 20, 1, new Rect(0, 0, 30, 20), "c", 2),
                Arrays.asList(c.getWidth(), c.getHeight(), c.getOrientation(), c.getRegion(), c.getName(), c.getSubCanvases().size()));
        SubHdCanvas l = c.getSubCanvases().get(0);
        // The horizontal flip, never set, comes back false, while the vertical flip comes back
        // true.
        assertEquals(Arrays.asList(new Rect(5, 6, 7, 8), new Rect(1, 1, 2, 2), new RectF(1, 2, 3, 4), 90F, new PointF(3, 4), 0.5F, false, true, "/a.png", 2),
                Arrays.asList(l.getBounds(), l.getPadding(), l.getMappedRect(), l.getRotation(), l.getPivot(), l.getAlpha(),
                        l.isFlippedHorizontal(), l.isFlippedVertical(), l.getPath(), l.getType()));
        // A layer with no path set still round-trips, with a null path.
        assertNull(c.getSubCanvases().get(1).getPath());

        FilterData filter = new FilterData();
        filter.setName("f");
        filter.setIntensity(0.7F);
        filter.setParentPath("/f");
        filter.setId(9);
        FilterData f = roundTrip(filter, FilterData.CREATOR);
        // The expected id is 0 although 9 was set, so the parcel does not carry the id.
        assertEquals(Arrays.asList("f", 0.7F, "/f", 0), Arrays.asList(f.getName(), f.getIntensity(), f.getParentPath(), f.getId()));
    }

    @Test
    public void createReadsLaidOutImageView() {
        FrameLayout parent = new FrameLayout(app);
        ImageView view = new ImageView(app);
        view.setPadding(5, 6, 7, 8);
        view.setImageDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        // A 100x80 view at margins (10,20) with padding 5,6,7,8 has an 88x66 content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 80);
        params.setMargins(10, 20, 0, 0);
        parent.addView(view, params);
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 200, 200);

        // FIT_CENTER into the 88x66 content: scale 2.2, moved down 11.
        SubHdCanvas layer = SubHdCanvas.create(view, "/p", 3);
        assertEquals(new Rect(10, 20, 110, 100), layer.getBounds());
        assertEquals(new Rect(5, 6, 7, 8), layer.getPadding());
        // The 40x20 image scaled by 2.2 is 88x44, and (66 - 44) / 2 = 11 centers it vertically,
        // giving 11 to 55.
        assertEquals(new RectF(0, 11, 88, 55), layer.getMappedRect());
        assertEquals(0, layer.getRotation(), 0);

        view.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // Rotating 90 degrees maps the 40x20 image to x from -20 to 0 and y from 0 to 40; shifting
        // by 20 gives (0,0,20,40).
        matrix.setRotate(90);
        matrix.postTranslate(20, 0);
        view.setImageMatrix(matrix);
        assertEquals(new RectF(0, 0, 20, 40), SubHdCanvas.computeMappedRect(view));
        assertEquals(90, SubHdCanvas.computeRotation(view), 0.001);
        // A 270-degree rotation is reported as -90.
        matrix.setRotate(270);
        view.setImageMatrix(matrix);
        assertEquals(-90, SubHdCanvas.computeRotation(view), 0.001);
    }
}
