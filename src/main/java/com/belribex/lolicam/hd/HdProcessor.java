package com.belribex.lolicam.hd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.PointF;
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
 * Renders an HdCanvas at its full size into an ARGB pixel array: each layer's image drawn into its
 * mapped rect (rotated about its pivot, else the rect's centre; flipped about the centre; at its
 * alpha), offset by its view's bounds and padding and mapped from the canvas region onto the
 * output, in list order, then the filter's images at its intensity, then the adjustments. The
 * result is written as a JPEG under the cache dir; the listener gets its path, or null when a
 * layer or the file failed.
 */
public class HdProcessor {

    public interface ResultListener {
        void onResult(String path);
    }

    public static void process(Context context, HdCanvas hdCanvas, FilterData filterData, List<Adjustment> adjustments, ResultListener listener) {
        int width = hdCanvas.getWidth();
        int height = hdCanvas.getHeight();
        int[] pixels = new int[width * height];
        // The canvas region (the part of the views' parent that the output covers) fills the output.
        Matrix regionToOutput = new Matrix();
        if (hdCanvas.getRegion() != null) {
            regionToOutput.setRectToRect(new RectF(hdCanvas.getRegion()), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        }
        for (SubHdCanvas layer : hdCanvas.getSubCanvases()) {
            Bitmap bitmap = BitmapFactory.decodeFile(layer.getPath());
            if (bitmap == null) {
                Log.e("HdProcessor", "cannot decode " + layer.getPath());
                listener.onResult(null);
                return;
            }
            RectF rect = layer.getMappedRect();
            PointF pivot = layer.getPivot() != null ? layer.getPivot() : new PointF(rect.centerX(), rect.centerY());
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            matrix.postScale(layer.isFlippedHorizontal() ? -1 : 1, layer.isFlippedVertical() ? -1 : 1, rect.centerX(), rect.centerY());
            matrix.postRotate(layer.getRotation(), pivot.x, pivot.y);
            // The mapped rect is in the view's own coordinates: moved to the view's place in the parent.
            matrix.postTranslate(layer.getBounds().left + layer.getPadding().left, layer.getBounds().top + layer.getPadding().top);
            matrix.postConcat(regionToOutput);
            draw(pixels, width, bitmap, matrix, layer.getAlpha(), FilterImage.BLEND_NORMAL);
        }

        if (filterData != null && filterData.getImages() != null) {
            for (FilterImage image : filterData.getImages()) {
                Bitmap filter = BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length);
                if (image.getFlag() == FilterImage.FLAG_LUT) {
                    applyLut(pixels, filter, filterData.getIntensity());
                } else if (image.getFlag() == FilterImage.FLAG_BLEND && image.getBlend() != FilterImage.BLEND_NONE) {
                    // The blend image is stretched over the whole output; intensity is its alpha.
                    Matrix matrix = new Matrix();
                    matrix.setRectToRect(new RectF(0, 0, filter.getWidth(), filter.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
                    draw(pixels, width, filter, matrix, filterData.getIntensity(), image.getBlend());
                }
                filter.recycle();
            }
        }

        if (adjustments != null && !adjustments.isEmpty()) {
            applyAdjustments(pixels, adjustments);
        }

        Bitmap output = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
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
     * Composites the bitmap, placed by toOutput, over the pixels (width wide) at alpha: each output
     * pixel whose centre falls on the bitmap takes its nearest source pixel, blended as the BLEND_
     * mode says (separable blend, then source-over).
     */
    private static void draw(int[] pixels, int width, Bitmap bitmap, Matrix toOutput, float alpha, int mode) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] source = new int[w * h];
        bitmap.getPixels(source, 0, w, 0, 0, w, h);
        bitmap.recycle();
        Matrix inverse = new Matrix();
        toOutput.invert(inverse);
        float[] m = new float[9];
        inverse.getValues(m);
        for (int i = 0; i < pixels.length; i++) {
            float x = i % width + 0.5F;
            float y = i / width + 0.5F;
            float u = m[0] * x + m[1] * y + m[2];
            float v = m[3] * x + m[4] * y + m[5];
            if (u >= 0 && u < w && v >= 0 && v < h) {
                pixels[i] = composite(pixels[i], source[(int) v * w + (int) u], alpha, mode);
            }
        }
    }

    private static int composite(int dst, int src, float alpha, int mode) {
        float sa = Color.alpha(src) / 255F * alpha;
        float da = Color.alpha(dst) / 255F;
        float oa = sa + da * (1 - sa);
        if (oa == 0) {
            return Color.TRANSPARENT;
        }
        int result = Math.round(oa * 255) << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            float s = (src >> shift & 255) / 255F;
            float d = (dst >> shift & 255) / 255F;
            float b = mode == FilterImage.BLEND_SCREEN ? s + d - s * d
                    : mode == FilterImage.BLEND_OVERLAY ? (d <= 0.5F ? 2 * s * d : 1 - 2 * (1 - s) * (1 - d)) : s;
            float c = (1 - da) * s + da * b;
            result |= Math.round((c * sa + d * da * (1 - sa)) / oa * 255) << shift;
        }
        return result;
    }

    /**
     * A LUT image holds levels x levels tiles of levels x levels cells, tiles in rows: red picks
     * the column in a tile, green the row, blue the tile (blended between the two nearest).
     */
    private static void applyLut(int[] pixels, Bitmap lut, float intensity) {
        int lutWidth = lut.getWidth();
        int[] table = new int[lutWidth * lut.getHeight()];
        lut.getPixels(table, 0, lutWidth, 0, 0, lutWidth, lut.getHeight());
        int levels = (int) Math.round(Math.cbrt(table.length));
        int tilesPerRow = lutWidth / levels;
        float step = (levels - 1) / 255.0F;

        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            float blue = Color.blue(color) * step;
            int tile = (int) blue;
            int cell = Math.round(Color.green(color) * step) * lutWidth + Math.round(Color.red(color) * step);
            int low = table[(tile / tilesPerRow) * levels * lutWidth + (tile % tilesPerRow) * levels + cell];
            int next = Math.min(tile + 1, levels - 1);
            int high = table[(next / tilesPerRow) * levels * lutWidth + (next % tilesPerRow) * levels + cell];
            float t = blue - tile;
            pixels[i] = Color.argb(Color.alpha(color),
                    mix(Color.red(color), mix(Color.red(low), Color.red(high), t), intensity),
                    mix(Color.green(color), mix(Color.green(low), Color.green(high), t), intensity),
                    mix(Color.blue(color), mix(Color.blue(low), Color.blue(high), t), intensity));
        }
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    /**
     * Brightness shifts each channel by value * 255, contrast scales it by 1 + value about the
     * middle grey, saturation scales it by 1 + value; applied in list order.
     */
    private static void applyAdjustments(int[] pixels, List<Adjustment> adjustments) {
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
        float[] m = matrix.getArray();
        int[] channels = new int[4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            for (int row = 0; row < 4; row++) {
                float value = m[row * 5] * Color.red(color) + m[row * 5 + 1] * Color.green(color)
                        + m[row * 5 + 2] * Color.blue(color) + m[row * 5 + 3] * Color.alpha(color) + m[row * 5 + 4];
                channels[row] = Math.max(0, Math.min(255, Math.round(value)));
            }
            pixels[i] = Color.argb(channels[3], channels[0], channels[1], channels[2]);
        }
    }
}
