package cn.albevex.cityquan.util.qiniu;

import cn.albevex.cityquan.bean.BaseBean;

/**
 * ImageUploader 上传的回复。
 */
public class UploadPicBean extends BaseBean {
}
