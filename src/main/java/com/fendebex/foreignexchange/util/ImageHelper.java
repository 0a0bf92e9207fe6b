/*
 * Image utilities built around a lazily created singleton that resolves a public pictures
 * directory. Static helpers format file sizes for display, percent-encode characters whose UTF-8
 * form is longer than one byte, and encode a bitmap as JPEG Base64. The instance methods shrink a
 * bitmap: scaleDown subsamples it so its longer side comes near 600 px, then passes the result to
 * compressToLimit to cap its encoded size.
 */
package com.fendebex.foreignexchange.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class ImageHelper {

    private static ImageHelper instance;
    /**
     * Set only when external storage is writable, otherwise null. If creating the pictures
     * directory throws, it falls back to the storage root.
     */
    private File picturesDir;

    private ImageHelper() {
        if (StorageUtils.isExternalWritable()) {
            try {
                this.picturesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                picturesDir.mkdirs();
            } catch (Exception e) {
                picturesDir = Environment.getExternalStorageDirectory();
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    /**
     * Picks the largest unit the size reaches and formats it with two decimals, so 1536 gives
     * 1.50K and 500 gives 500.00B. Values below 1 print without a leading zero, so 0 gives .00B.
     */
    public static String formatSize(long fileLength) {
        DecimalFormat df = new DecimalFormat("#.00");
        String size = "";
        if (fileLength < 1024) {
            size = df.format((double) fileLength) + "B";
        } else if (fileLength < 1048576) {
            size = df.format((double) fileLength / 1024) + "K";
        } else if (fileLength < 1073741824) {
            size = df.format((double) fileLength / 1048576) + "M";
        } else {
            size = df.format((double) fileLength / 1073741824) + "G";
        }

        return size;
    }

    /**
     * Works one char at a time: any char whose UTF-8 form is more than one byte is
     * percent-encoded, so é becomes %C3%A9. Single-byte chars such as spaces or ? are copied raw.
     * The result is printed to standard output, and an encoding error returns whatever was built
     * so far.
     */
    public static String encodeUrl(String chars) {
        String allChars = "";
        try {
            for (int i = 0; i < chars.length(); i++) {
                char currentChar = chars.charAt(i);

                if ((currentChar + "").getBytes("utf-8").length > 1 && currentChar != ':' && currentChar != '/') {
                    allChars += URLEncoder.encode(currentChar + "", "utf-8");
                } else {
                    allChars += currentChar;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            System.out.println(allChars);
        }
        return allChars;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 without line breaks. Returns null
     * for a null bitmap or an IOException. Closing a ByteArrayOutputStream keeps its buffer, so
     * toByteArray still works after close.
     */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = null;
        String imgStr = null;
        if (bitmap != null) {
            try {
                outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                imgStr = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imgStr;
    }

    /**
     * Each pass re-encodes the original bitmap at a lower quality, so at most ten re-encodes
     * follow the first. Size is checked in whole kilobytes: 512,000 bytes counts as 500 KB and
     * passes, while 513,024 bytes counts as 501 KB and triggers another pass. The final JPEG bytes
     * are decoded into a new bitmap.
     */
    public Bitmap compressToLimit(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // lower the JPEG quality until the data is at most 500 KB or the quality reaches 0
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    public Bitmap scaleDown(Bitmap realImage) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        realImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // If the full-quality JPEG exceeds 1024 KB, it is re-encoded at quality 50 before sizing.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            realImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());

        // read only the bounds to pick a sample size
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight. It consumes this stream, so the real decode
        // reads a second stream over the same bytes.
        BitmapFactory.decodeStream(is, null, newOpts);
        newOpts.inJustDecodeBounds = false;

        int width = newOpts.outWidth;
        int height = newOpts.outHeight;

        float maxSize = 600;

        int sampleSize = 1;
        // Samples by the longer side: 2000x1500 gives 2000/600 = 3.33, truncated to 3. Square
        // images and images within 600 px keep 1.
        if (width > height && width > maxSize) {
            sampleSize = (int) (newOpts.outWidth / maxSize);
        } else if (width < height && height > maxSize) {
            sampleSize = (int) (newOpts.outHeight / maxSize);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        newOpts.inSampleSize = sampleSize;

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap compressedBitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressToLimit(compressedBitmap);
    }

}
