/*
 * Turns a photo upright by its EXIF orientation and writes it as a temporary JPEG for upload,
 * leaving the written size in two static fields.
 */
package cn.albevex.cityquan.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按照片的 EXIF 方向转正图片; 上传前把图片压成 JPEG, 并记下压后的宽高 (七牛 key 里要用)
 */
public class BitmapRotator {
	/** 最近一次 compressFile 的宽高 */
	public static int width, height;

	public static int readRotationDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees. Mirrored or transposed orientations
			// give 0, like normal, and so does a file that cannot be read.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotate(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a new bitmap, and for 90 or 270 the sides swap, so 400x300 becomes 300x400;
		// filter true smooths the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 缩小、转正后写成临时 JPEG 文件; 读不出图片或写不了文件时为 null */
	public static File compressFile(String path) {
		Bitmap bitmap = BitmapUtil.loadBitmapFromPath(null, path);
		if (bitmap == null) {
			return null;
		}
		// The size is recorded before writing, so it changes even when the write then fails; read
		// it before the next call.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		try {
			// Created in the default temp directory, and the caller owns the file.
			File file = File.createTempFile("upload", ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			out.write(BitmapUtil.toJpegBytes(bitmap));
			out.close();
			return file;
		} catch (IOException e) {
			return null;
		}
	}
}
