/*
 * Renders text as QR-code bitmaps using ZXing. createQrCode encodes the text with UTF-8, margin 1
 * and error-correction level Q. It then crops the matrix to the printed symbol and adds a 10-unit
 * empty border, so the bitmap size follows the symbol rather than the requested width and height.
 * createQrCodeWithLogo can frame a logo in white, and overlayBitmap centers it at one fifth of the
 * code's width. Failed encoding yields null, which passes through overlayBitmap unchanged.
 */
package app.account.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ScreenAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtil {
        public static Bitmap createQrCode(String msg, int width, int height) {
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = null;
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);//设置二维码边框间隙
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            try {
                bitMatrix = writer.encode(msg,
                        BarcodeFormat.QR_CODE, width, height, hints);
                // The size is traced as enclosing width + 1 + 2 × 10. For example, a symbol 290 px
                // wide gives a 311 px bitmap.
                bitMatrix = addQuietZone(bitMatrix, 10);
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] data = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Dark modules get 0, which is black in RGB_565. Light modules get opaque
                        // white.
                        data[y * w + x] = 0;
                    }else{
                        data[y * w + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(data, 0, w, w, h,
                    Bitmap.Config.RGB_565);
            return bitmap;
        }

        public static Bitmap createQrCodeWithLogo(String msg, int width, int height, Bitmap logo, boolean drawBorder) {
            if (drawBorder && logo != null) {
                // The border width is the total growth, split over both sides. For example, a 100
                // px logo with a 6 px border becomes 106 px, with the logo drawn at (3, 3).
                Bitmap borderLogo = addColoredBorder(0xffffffff, logo, ScreenAdapter.dpToPx(3));
                return overlayBitmap(createQrCode(msg, width, height), borderLogo);
            }else {
                return overlayBitmap(createQrCode(msg, width, height), logo);
            }
        }

        public static Bitmap addColoredBorder(int colors, Bitmap bitmap, int borderwidth){
            Paint paint = new Paint();
            paint.setColor(colors);

            int bitWidth = bitmap.getWidth() + borderwidth;
            int bitHeight = bitmap.getHeight() + borderwidth;
            Bitmap target = Bitmap.createBitmap(bitWidth, bitHeight, bitmap.getConfig());
            Canvas canvas = new Canvas(target);
            // Fills the whole target with the border color, and the original bitmap is then drawn
            // over the middle of it.
            canvas.drawRect(0,0, bitWidth, bitHeight, paint);
            canvas.drawBitmap(bitmap, borderwidth/2,  borderwidth/2, paint);
            return target;
        }

        /**
         * 功能：小图加到大图中间
         *
         * @param first  大图
         * @param second 小图
         */
        public static Bitmap overlayBitmap(Bitmap first, Bitmap second) {
            if (first == null) {
                return null;
            }
            if (second == null) {
                return first;
            }
            int fw = first.getWidth();
            int fh = first.getHeight();
            int sw = second.getWidth();
            int sh = second.getHeight();

            // Scales the logo to one fifth of the base width. For example, fw = 311 and sw = 106
            // give a scale of about 0.587, so the logo is drawn about 62 px wide.
            float scale = fw * 1.0f / 5 / sw;
            Bitmap bitmap = Bitmap.createBitmap(fw, fh, Bitmap.Config.ARGB_8888);
            try {
                Canvas canvas = new Canvas(bitmap);

                canvas.drawBitmap(first, 0, 0, null);
                // The scale is applied around the center, and the logo is placed centered in
                // unscaled coordinates, so it stays centered after scaling.
                canvas.scale(scale, scale, fw / 2, fh / 2);
                canvas.drawBitmap(second, (fw - sw) / 2, (fh - sh) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } catch (Exception e) {
                // Any drawing exception yields null instead of a partly drawn bitmap.
                bitmap = null;
                e.getStackTrace();
            }

            return bitmap;
        }


        /**
         * Crops the matrix to its enclosing rectangle and surrounds it with
         * an empty border of the given width.
         */
        public static BitMatrix addQuietZone(BitMatrix matrix, int border) {
            int[] enclosingRec = matrix.getEnclosingRectangle();
            int newWidth = enclosingRec[2] + 1 + 2 * border;
            int newHeight = enclosingRec[3] + 1 + 2 * border;
            BitMatrix newBitmatrix = new BitMatrix(newWidth, newHeight);
            newBitmatrix.clear();
            // The loop variable row steps along x and col steps along y; each set bit is copied,
            // offset by border on both axes.
            for (int row = 0; row < newWidth - 2 * border; row++) {
                for (int col = 0; col < newHeight - 2 * border; col++) {
                    if (matrix.get(enclosingRec[0] + row, enclosingRec[1] + col)) {
                        newBitmatrix.set(row + border, col + border);
                    }

                }

            }
            return newBitmatrix;
        }
}
