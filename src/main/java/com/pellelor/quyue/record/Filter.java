package com.pellelor.quyue.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The picture filters, numbered as FilterAdapter lists them (原图, 自然, 清新, 红颜, 叛逆, 粉嫩, 俏皮,
 * 可爱, 初恋, 玫瑰, 复古, 纯真): each is a saturation and a red/green/blue scale.
 */
public class Filter {

    private static final float[][] FILTERS = {
            {1f, 1f, 1f, 1f},
            {1.1f, 1f, 1f, 1f},
            {1f, 0.95f, 1.05f, 1.1f},
            {1.1f, 1.15f, 0.95f, 0.95f},
            {1.4f, 1f, 1f, 1f},
            {1f, 1.12f, 0.95f, 1.08f},
            {1.2f, 1.05f, 1.05f, 0.9f},
            {1f, 1.08f, 1f, 1.05f},
            {0.9f, 1.1f, 1.02f, 1f},
            {1.1f, 1.2f, 0.9f, 1f},
            {0.5f, 1.1f, 1f, 0.8f},
            {0.8f, 1.05f, 1.05f, 1.05f},
    };

    /** src with filter number index (0 is the picture as it is). */
    public static Bitmap change(Bitmap src, int index) {
        if (index <= 0 || index >= FILTERS.length) {
            return src;
        }
        float[] f = FILTERS[index];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(f[0]);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(f[1], f[2], f[3], 1f);
        matrix.postConcat(scale);
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
