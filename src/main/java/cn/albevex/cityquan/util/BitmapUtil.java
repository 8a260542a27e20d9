/*
 * Helpers that convert dp to pixels, encode bitmaps to PNG or JPEG bytes, pick decode sample
 * sizes, decode scaled or centre-cropped thumbnails, and save bitmaps to the app folder or the
 * downloads folder followed by a media-scan broadcast. Both decoding methods run two passes. The
 * first pass reads bounds only, filling Options.outWidth and outHeight. Then computeSampleSize, or
 * the ratio logic in extractThumbnail, sets inSampleSize before the real decode.
 * loadBitmapFromPath also reads the file's rotation through BitmapRotator and rotates the result.
 * The save methods log or swallow errors and report failure as false or null.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.app.MyApplication;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.Assert;

/**
 *图片处理工具类
 */
public class BitmapUtil {

	/**
	 * Screen width in pixels minus count treated as dp, so 1080 px at density 3 with count 20
	 * gives 1080 - 60 = 1020.
	 */
	public static int getWidthAvailable(Activity activity,int count){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels - dipToPx(activity, count);
	}
	
	/** dip 转换成 px */
	public static int dipToPx(Context context, float dip) {
	    float density = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 15 dp at
	    // density 1.5 gives 22.5 + 0.5 = 23.
	    return (int) (dip * density + 0.5f);
	}
	
	public static byte[] toPngBytes(Bitmap bitmap,boolean recycle){
		ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bmpStream);
		// The bitmap is recycled only after compress has read it, and once recycled the caller
		// must not draw or reuse it.
		if(recycle) bitmap.recycle();
		byte[] buf = bmpStream.toByteArray(); 
		try {
			bmpStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}
	
	public static byte[] toJpegBytes(Bitmap bitmap){
		ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bmpStream);
		// Closing a ByteArrayOutputStream has no effect, so the bytes are taken straight from it;
		// the bitmap is not recycled here.
		return bmpStream.toByteArray();
	}
	
	public static String openDocumentAction = "android.intent.action.OPEN_DOCUMENT";
	public static int kitkatApiLevel = 19;
	
	/*
	 * Compute the sample size as a function of minSideLength
	 * and maxNumOfPixels.
	 * minSideLength is used to specify that minimal width or height of a
	 * bitmap.
	 * maxNumOfPixels is used to specify the maximal size in pixels that is
	 * tolerable in terms of memory usage.
	 * The function returns a sample size based on the constraints.
	 * Both maxNumOfPixels and minSideLength can be passed in as -1
	 * which indicates no care of the corresponding constraint.
	 * The functions prefers returning a sample size that
	 * generates a smaller bitmap, unless minSideLength = -1.
	 * Also, the function rounds up the sample size to a power of 2 or multiple
	 * of 8.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int ret;
		int initialSize = calcRawSampleSize(options, minSideLength, maxNumOfPixels);
		// Raw sizes up to 8 round up to the next power of two, so 3 becomes 4, 5 becomes 8, and 0
		// or 1 stay 1. Larger sizes round up to a multiple of 8, so 11 becomes (11 + 7) / 8 * 8 =
		// 16.
		if (initialSize <= 8) {
			ret = 1;
			while (ret < initialSize)
				ret <<= 1;
		} else
			ret = (initialSize + 7) / 8 * 8;
		return ret;
	}

	private static int calcRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int ret;
		// This is the smallest whole per-side ratio that keeps w*h/ratio² within maxNumOfPixels.
		// For a 4000x3000 image with 800000, sqrt(12000000 / 800000) = 3.87, which rounds up to 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// This is the largest ratio that still keeps both sides at least minSideLength; with no
		// side limit the cap is 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));
		if (upperBound < lowerBound) // return the larger one when there is
										// no overlapping zone.
			ret = lowerBound;
		else if ((maxNumOfPixels == -1) && (minSideLength == -1))
			ret = 1;
		else if (minSideLength == -1)
			ret = lowerBound;
		else
			// should be (minSideLength != -1)
			ret = upperBound;
		// With only a pixel limit the result is lowerBound (4 in the example above). With a side
		// limit it is upperBound, unless that is below lowerBound.
		return ret;
	}
	
	public static Bitmap extractThumbnail(String path,int targetHeight,int targetWidth,boolean crop){
		// A null or empty path or a non-positive target fails here with an AssertionFailedError
		// before any decode.
		Assert.assertTrue(path != null && !path.equals("") && targetHeight > 0 && targetWidth > 0);
				
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		Bitmap result = null;
		try{
			options.inJustDecodeBounds = true; 
			// The bounds-only pass fills outWidth and outHeight. The null check recycles a bitmap
			// if one is returned anyway.
			Bitmap bm1 = NBSBitmapFactoryInstrumentation.decodeFile(path ,options); 
			if(bm1 != null)
				bm1.recycle();
			
			double beX =1, beY=1;
			Log.d("SDK_Sample.Util","extractThumbNail: round="+targetWidth+"x"+targetHeight+", crop="+crop);
			beY = options.outHeight*1.0 / targetHeight;
			beX = options.outWidth*1.0 / targetWidth;
			Log.d("SDK_Sample.Util","extractThumbNail: extract beX = "+beX+", beY = "+beY);
			// The be values are source-to-target ratios per axis. Crop takes the smaller ratio, so
			// the decode still covers the target on both axes. Fit takes the larger ratio, so the
			// decode fits inside. The cast truncates. For 4000x3000 to 200x200, beX is 20 and beY
			// is 15, so crop samples by 15 and fit by 20.
			options.inSampleSize = (int) (crop?(beY>beX?beX:beY):(beY<beX?beX:beY));//仅仅是缩放图片的宽高为原来的1/be,缩放后的与之对于的像素数为原来的1/(be^2)
			if (options.inSampleSize <= 1) 
				options.inSampleSize = 1; 
			
			// The sample size keeps rising while outHeight*outWidth divided by it exceeds 2764800;
			// 4000x3000 at 15 gives 800000 and stops at once.
			while ((options.outHeight*options.outWidth/ options.inSampleSize)>2764800)
				options.inSampleSize++;
			
			int desWidth = 0, desHeight = 0;
			// One axis is set to its target and the other keeps the source aspect ratio.
			// Continuing 4000x3000 to 200x200, crop gives 266x200 and fit gives 200x150.
			if(crop){
				if(beY > beX){
					desWidth = targetWidth;
					desHeight = (int) (targetWidth * 1.0 * options.outHeight / options.outWidth);
				} else {
					desWidth = (int) (targetHeight * 1.0 * options.outWidth / options.outHeight);
					desHeight = targetHeight;
				}
			} else {
				if(beY < beX){
					desWidth = targetWidth;
					desHeight = (int) (targetWidth * 1.0 * options.outHeight / options.outWidth);
				} else {
					desWidth = (int) (targetHeight * 1.0 * options.outWidth / options.outHeight);
					desHeight = targetHeight;
				}
			}
			// This must be reset before the second pass, or decodeFile would again return no
			// pixels.
			options.inJustDecodeBounds = false;
			Log.i("SDK_Sample.Util","bitmap required size="+desWidth+"x"+desHeight+", orig="+options.outWidth+"x"+options.outHeight+", sample="+options.inSampleSize);
			Bitmap bm2 = NBSBitmapFactoryInstrumentation.decodeFile(path, options);
			if(bm2 == null) {
				Log.e("SDK_Sample.Util","bitmap decode failed");
				result = null;
			} else{
				Log.i("SDK_Sample.Util","bitmap decoded size="+bm2.getWidth()+"x"+bm2.getHeight());
				// bitmaptemp falls back to the unscaled bm2 only if scaling returns null.
				Bitmap scaled = Bitmap.createScaledBitmap(bm2, desWidth, desHeight, true);
				Bitmap bitmaptemp = bm2;
				if(scaled != null)
					bitmaptemp = scaled;
				
				result = bitmaptemp;
				if(crop){
					// For a centre crop of 266x200, the offsets are (266 - 200) >> 1 = 33 and 0.
					// In crop mode the scaled size is at least the target on both axes, so the
					// offsets are zero or positive.
					Bitmap cropped = Bitmap.createBitmap(bitmaptemp, 
							(bitmaptemp.getWidth() - targetWidth ) >>1, 
							(bitmaptemp.getHeight() - targetHeight ) >>1  , targetWidth, targetHeight);
					if(cropped != null){
						Log.i("SDK_Sample.Util","bitmap croped size="+ cropped.getWidth()+"x"+cropped.getHeight());
						result = cropped;
					}
				}
				// Intermediate bitmaps that are not the result are freed here; the returned bitmap
				// is never recycled.
				if(scaled != null && scaled != result)
					scaled.recycle();
				if(bm2 != result)
					bm2.recycle();
			}
		}catch (OutOfMemoryError e) {
			// An OutOfMemoryError from either decode or from scaling yields null instead of
			// propagating.
			Log.e("SDK_Sample.Util","decode bitmap failed: "+ e.getMessage());
			result = null;
		}
		
		return result;
	}
	
	public static Bitmap loadBitmapFromPath(Context context,String filePath) {
		Bitmap bitmap = null;
		try {
			String filename = null;
			Uri uri = Uri.fromFile(new File(filePath));
			String strUri = uri.toString();
			// A "content:" URI has its real path read from the media store DATA column through
			// managedQuery, which needs the context to be an Activity.
			if (strUri.contains("content:")) {
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = ((Activity) context).managedQuery(uri,
						projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				filename = cursor.getString(column_index);
				cursor.close();
			} else {
				filename = uri.getPath();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			NBSBitmapFactoryInstrumentation.decodeFile(filename, opts);
			// Only a pixel budget of 400 * 2000 = 800000 is set, so a 4000x3000 photo gets a raw
			// size of 4, which stays 4.
			opts.inSampleSize = computeSampleSize(opts, -1, 400 * 2000);
			opts.inJustDecodeBounds = false;
			bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filename, opts);
			// Rotation is applied after sampling, so it works on the smaller bitmap and the result
			// is upright.
			int degree = BitmapRotator.readRotationDegree(filename);
			if (degree != 0)
				bitmap = BitmapRotator.rotate(bitmap, degree);
			Log.d("", "");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from the cursor, decoding or rotation, yields null.
			bitmap = null;
		}
		return bitmap;
	}
	
	public static boolean saveJpegToAppDir(Context context,Bitmap bitmap, String picname) {
		boolean success = false;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File directory = new File(MyApplication.rootDir); // 保存图片的文件夹
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// rootDir is joined without a separator, so it must end with one; ".jpg" is then
			// appended to picname.
			String path = MyApplication.rootDir + picname;
			path += ".jpg";
			try (FileOutputStream fo = new FileOutputStream(path)) {
				fo.write(bytes.toByteArray());
			}
			// The media-scan broadcast lets the gallery list the new file.
			Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        	localIntent.setData(Uri.fromFile(new File(path)));
        	context.sendBroadcast(localIntent);
			// This is reached only after the write; any exception skips it and is swallowed, so
			// the method returns false.
			success = true;
			
		} catch (Exception e) {
		}
		return success;
	}
    /**
     * Returns null when both arguments are null or the file could not be saved. A cached file is
     * moved (copied when it can't be renamed there) and keeps its own extension. Otherwise the
     * bitmap is written as JPEG.
     */
    public static File saveImageToDownloads(Context context,File cachedFile,Bitmap bitmap){
    	File savedfile = null;
    	if(cachedFile != null || bitmap != null){
	    	// The target folder is under external storage, and mkdir creates only this last level.
	    	File dir = new File(Environment.getExternalStorageDirectory(), "download/"+AppConfig.downloadFolder);
	    	if( !dir.exists())
	    		dir.mkdir();
	    	String ext = ".jpg";
	    	if(cachedFile != null){
	    		int idx = cachedFile.getName().lastIndexOf(".");
	    		// The extension is taken from the last dot, dot included, so photo.png gives .png.
	    		// Names without a dot keep .jpg even when the cached file is not JPEG.
	    		if(idx != -1) ext = cachedFile.getName().substring(idx);
	    	}
	    	String fileName = System.currentTimeMillis() + ext;
	    	savedfile = new File(dir, fileName);
	    	
	    	if(cachedFile == null) {
	    		if (!saveJpeg(bitmap, savedfile.getAbsolutePath()))
	    			return null;
	    	} else if (!cachedFile.renameTo(savedfile)) {
	    		// renameTo can't move a file to another file system, such as from the app's cache
	    		try (InputStream in = new FileInputStream(cachedFile);
	    				OutputStream out = new FileOutputStream(savedfile)) {
	    			// The copy runs in 8192-byte chunks. Both streams close through
	    			// try-with-resources, whether or not the copy fails.
	    			byte[] buffer = new byte[8192];
	    			int n;
	    			while ((n = in.read(buffer)) != -1)
	    				out.write(buffer, 0, n);
	    		} catch (IOException e) {
	    			return null;
	    		}
	    	}
			try {
				//保存至系统相册
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
						savedfile.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e) {
				// A FileNotFoundException from insertImage is only logged; savedfile is still
				// broadcast and returned.
				e.printStackTrace();
			}
	    	
			//通知系统刷新文件夹
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedfile));
			context.sendBroadcast(intent);
    	}
    	return savedfile;
    }
	/**
	 * Save JPEG; false when the file could not be written.
	 */
	public static boolean saveJpeg(Bitmap bitmap, String path) {
		File file = new File(path);
		try (BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			// Only a thrown exception gives false; the stream is closed by try-with-resources on
			// both paths.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
