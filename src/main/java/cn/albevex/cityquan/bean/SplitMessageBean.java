/*
 * Base for data shown as several list rows, one row per segment. Subclasses build the segments in
 * splitMessage and set position.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拆成多行显示的数据，每一段是列表的一行，见 SplitMessageAdapter
 */
public abstract class SplitMessageBean {
    /** 拆分后的各段，不参与 json 解析 */
    public transient List<String> splitMessages = new ArrayList<String>();
    /**
     * Set by subclasses; getPosition only reads it.
     */
    protected int position;

    /** 重新填充 splitMessages */
    public abstract void splitMessage();

    public int getPosition() {
        return position;
    }
}
