package cn.albevex.cityquan.bean;

/**
 * 删除私信的返回
 */
public class DeleteMsgBean extends BaseBean {
}
