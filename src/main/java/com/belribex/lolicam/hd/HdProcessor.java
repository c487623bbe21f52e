package com.belribex.lolicam.hd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.belribex.lolicam.entity.Adjustment;
import com.belribex.lolicam.entity.FilterData;
import com.belribex.lolicam.entity.FilterData.FilterImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Renders an HdCanvas at its full size: each layer's image drawn into its mapped rect (rotated about
 * its pivot, else the rect's centre; flipped about the centre; at its alpha), in list order, then
 * the filter's images at its intensity, then the adjustments. The result is written as a JPEG
 * under the cache dir; the listener gets its path, or null when a layer or the file failed.
 */
public class HdProcessor {

    public interface ResultListener {
        void onResult(String path);
    }

    public static void process(Context context, HdCanvas hdCanvas, FilterData filterData, List<Adjustment> adjustments, ResultListener listener) {
        Bitmap output = Bitmap.createBitmap(hdCanvas.getWidth(), hdCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (SubHdCanvas layer : hdCanvas.getSubCanvases()) {
            Bitmap bitmap = BitmapFactory.decodeFile(layer.getPath());
            if (bitmap == null) {
                Log.e("HdProcessor", "cannot decode " + layer.getPath());
                output.recycle();
                listener.onResult(null);
                return;
            }
            RectF rect = layer.getMappedRect();
            PointF pivot = layer.getPivot() != null ? layer.getPivot() : new PointF(rect.centerX(), rect.centerY());
            canvas.save();
            canvas.rotate(layer.getRotation(), pivot.x, pivot.y);
            canvas.scale(layer.isFlippedHorizontal() ? -1 : 1, layer.isFlippedVertical() ? -1 : 1, rect.centerX(), rect.centerY());
            paint.setAlpha(Math.round(layer.getAlpha() * 255));
            canvas.drawBitmap(bitmap, null, rect, paint);
            canvas.restore();
            bitmap.recycle();
        }

        if (filterData != null && filterData.getImages() != null) {
            for (FilterImage image : filterData.getImages()) {
                Bitmap filter = BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length);
                if (image.getFlag() == FilterImage.FLAG_LUT) {
                    applyLut(output, filter, filterData.getIntensity());
                } else if (image.getFlag() == FilterImage.FLAG_BLEND) {
                    applyBlend(canvas, filter, image.getBlend(), filterData.getIntensity());
                }
                filter.recycle();
            }
        }

        if (adjustments != null && !adjustments.isEmpty()) {
            output = applyAdjustments(output, adjustments);
        }

        try {
            File file = File.createTempFile("hd_", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                output.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            listener.onResult(file.getPath());
        } catch (IOException e) {
            Log.e("HdProcessor", "cannot write the result", e);
            listener.onResult(null);
        } finally {
            output.recycle();
        }
    }

    /**
     * A LUT image holds levels x levels tiles of levels x levels cells, tiles in rows: red picks
     * the column in a tile, green the row, blue the tile (blended between the two nearest).
     */
    private static void applyLut(Bitmap output, Bitmap lut, float intensity) {
        int lutWidth = lut.getWidth();
        int[] table = new int[lutWidth * lut.getHeight()];
        lut.getPixels(table, 0, lutWidth, 0, 0, lutWidth, lut.getHeight());
        int levels = (int) Math.round(Math.cbrt(table.length));
        int tilesPerRow = lutWidth / levels;
        float step = (levels - 1) / 255.0F;

        int width = output.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < output.getHeight(); y++) {
            output.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int color = row[x];
                float blue = Color.blue(color) * step;
                int tile = (int) blue;
                int cell = Math.round(Color.green(color) * step) * lutWidth + Math.round(Color.red(color) * step);
                int low = table[(tile / tilesPerRow) * levels * lutWidth + (tile % tilesPerRow) * levels + cell];
                int next = Math.min(tile + 1, levels - 1);
                int high = table[(next / tilesPerRow) * levels * lutWidth + (next % tilesPerRow) * levels + cell];
                float t = blue - tile;
                row[x] = Color.argb(Color.alpha(color),
                        mix(Color.red(color), mix(Color.red(low), Color.red(high), t), intensity),
                        mix(Color.green(color), mix(Color.green(low), Color.green(high), t), intensity),
                        mix(Color.blue(color), mix(Color.blue(low), Color.blue(high), t), intensity));
            }
            output.setPixels(row, 0, width, 0, y, width, 1);
        }
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    /**
     * The blend image is stretched over the whole output; intensity is its alpha.
     */
    private static void applyBlend(Canvas canvas, Bitmap blend, int mode, float intensity) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(intensity * 255));
        if (mode == FilterImage.BLEND_SCREEN) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        } else if (mode == FilterImage.BLEND_OVERLAY) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        } else if (mode != FilterImage.BLEND_NORMAL) {
            return;
        }
        canvas.drawBitmap(blend, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
    }

    /**
     * Brightness shifts each channel by value * 255, contrast scales it by 1 + value about the
     * middle grey, saturation scales it by 1 + value; applied in list order.
     */
    private static Bitmap applyAdjustments(Bitmap output, List<Adjustment> adjustments) {
        ColorMatrix matrix = new ColorMatrix();
        for (Adjustment adjustment : adjustments) {
            ColorMatrix step = new ColorMatrix();
            float value = adjustment.getValue();
            if (adjustment.getType() == Adjustment.TYPE_SATURATION) {
                step.setSaturation(1 + value);
            } else {
                boolean contrast = adjustment.getType() == Adjustment.TYPE_CONTRAST;
                float scale = contrast ? 1 + value : 1;
                step.setScale(scale, scale, scale, 1);
                float[] array = step.getArray();
                array[4] = array[9] = array[14] = contrast ? -128 * value : 255 * value;
            }
            matrix.postConcat(step);
        }
        Bitmap adjusted = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(adjusted).drawBitmap(output, 0, 0, paint);
        output.recycle();
        return adjusted;
    }
}
