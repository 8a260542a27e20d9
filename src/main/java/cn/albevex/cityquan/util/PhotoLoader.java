/*
 * Reads JPEG and PNG rows from the external media store, newest modified first, into an ImageBean.
 * The bean holds each image's path, bucket name and thumbnail magic value, plus the set of bucket
 * names. groupByBucket builds on that result. It maps the localized all-photos label to the full
 * list and each bucket name to the images whose bucket matches. startScan only launches a
 * PhotoScanTask on a new thread with the given handler.
 */
package cn.albevex.cityquan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.ImageBean;
import cn.albevex.cityquan.bean.ImageBean.ImageBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoLoader {
    public static void startScan(Context context,Handler handler){
    	new Thread(new PhotoScanTask(handler, context)).start();
    }
    
    public static Map<String,List<ImageBeanItem>> groupByBucket(Context context){
    	ImageBean imageBean = PhotoLoader.queryImages(context);
    	// queryImages returns null when there is no cursor, and the caller then gets an empty map
    	// with no all-photos entry.
    	if (imageBean == null) {
    		return new HashMap<String, List<ImageBeanItem>>();
    	}
		List<ImageBeanItem> images = imageBean.getList();
		Set<String> buckets = imageBean.getBucket_set();
		Map<String,List<ImageBeanItem>> byBucket = new HashMap<String, List<ImageBeanItem>>();
		// The all-photos entry is the bean's own list object. A bucket whose name equals that
		// label would replace it.
		byBucket.put(context.getString(R.string.all_photos),images);
		for( String bucket : buckets){
			List<ImageBeanItem> bucketImages = new ArrayList<ImageBeanItem>();
			// Each bucket scans every image, so the cost is buckets × images. Items in each bucket
			// keep the query's newest-first order.
			for(ImageBeanItem i : images){
				if(bucket.equals(i.getBucket_name()))
					bucketImages.add(i);
			}
			byBucket.put(bucket, bucketImages);
		}
		return byBucket;
    }
    
    public static ImageBean queryImages(Context context){
    	ImageBean imageBean = null;
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        // The three MIME types are joined with OR, each bound in order to one placeholder.
        Cursor cursor = cr.query(imagesUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpg", "image/jpeg", "image/png" },"date_modified desc");
        if (cursor == null) {
            // With no cursor a toast is shown, imageBean stays null and null is returned.
            ToastUtil.show(R.string.get_photo_error);
        } else {
        	List<ImageBeanItem> images = new ArrayList<ImageBean.ImageBeanItem>();
        	Set<String> buckets = new HashSet<String>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));               
                String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));  //目录名称
                String magic = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC)); //mini_thumb_magic
                
                ImageBeanItem image = new ImageBeanItem();
                image.setBucket_name(bucket_name);
                image.setThumb_magic(magic);
                image.setPath(path);
                
                // The set collapses repeated folder names, while images keeps one item per row.
                buckets.add(bucket_name);
                images.add(image);
            }
            cursor.close();
            imageBean = new ImageBean();
            imageBean.setBucket_set(buckets);
            imageBean.setList(images);
       }
        return imageBean;
    }
}
