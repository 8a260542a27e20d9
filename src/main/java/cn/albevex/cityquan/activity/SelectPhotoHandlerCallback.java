/*
 * Handler callback that adds loaded photos to SelectPhotoActivity. It appends the ImageBean's
 * list, marks the adapter loaded and refreshes the grid.
 */
package cn.albevex.cityquan.activity;

import android.os.Handler;
import android.os.Message;

import cn.albevex.cityquan.bean.ImageBean;

class SelectPhotoHandlerCallback implements Handler.Callback {
    final SelectPhotoActivity activity;

    SelectPhotoHandlerCallback(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message with no obj is ignored.
        if (msg.obj != null) {
            ImageBean bean = (ImageBean) msg.obj;
            activity.imageList.addAll(bean.getList());
            activity.imageAdapter.setLoaded(true);
            activity.imageAdapter.notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
