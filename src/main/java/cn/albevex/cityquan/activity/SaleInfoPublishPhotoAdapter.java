/*
 * Grid adapter for the photos attached to a sale post. It reads activity.photos on every call, so
 * the grid follows the list after notifyDataSetChanged. getItem returns null for the extra add
 * cell, and getView uses that null to choose between a plain add cell and a photo cell. A photo
 * cell shows the decoded file, the upload progress, a remove button and, for failed uploads, a
 * retry button.
 */
package cn.albevex.cityquan.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.view.ProcessImageView;

/**
 * 爆料图片格子: 位置 i 即 photos 的下标, 未满时最后一格是添加格。
 * 格子的 tag 是 Boolean: TRUE 为添加格, FALSE 为图片格。
 */
class SaleInfoPublishPhotoAdapter extends BaseAdapter {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishPhotoAdapter(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        int size = activity.photos.size();
        // Below the cap, one extra cell is added. For example, with 2 photos and a cap above 2,
        // there are 3 cells and cell 2 is the add cell. At the cap, only the photos are shown and
        // no add cell appears.
        return size < SaleInfoPublishActivity.MAX_PHOTOS ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // Any position past the last photo maps to null, which marks the add cell.
        return position < activity.photos.size() ? activity.photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused for either role. That works because both branches below reset
        // the tag, the image, the progress and the button visibility.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_sale_photo, parent, false);
        ProcessImageView image = (ProcessImageView) view.findViewById(R.id.add_pic_iv);
        View remove = view.findViewById(R.id.sale_photo_remove);
        View retry = view.findViewById(R.id.sale_photo_retry);
        UploadFileBean bean = (UploadFileBean) getItem(position);
        if (bean == null) {
            view.setTag(Boolean.TRUE);
            image.setImageResource(R.drawable.ic_sale_add_photo);
            // The add cell gets progress 100, the same value a status-3 photo shows.
            image.setProgress(100);
            remove.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            return view;
        }
        view.setTag(Boolean.FALSE);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 4 decodes the file at a quarter of its width and height (1/16 of the
        // pixels). The file is decoded again on every bind.
        opts.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(bean.getFilePath(), opts));
        // Status 3 forces 100 whatever uploadProgress reports. Every other status shows the stored
        // progress.
        image.setProgress(bean.getStatus() == 3 ? 100 : bean.getUploadProgress());
        remove.setVisibility(View.VISIBLE);
        // A new listener is built on each bind for the current bean, so a recycled cell acts on
        // the photo it now shows.
        remove.setOnClickListener(new SaleInfoPublishRemoveClickListener(activity, bean));
        // 0 为上传失败
        retry.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // The retry listener is attached even when the button is hidden.
        retry.setOnClickListener(new SaleInfoPublishRetryClickListener(activity, bean));
        return view;
    }
}
