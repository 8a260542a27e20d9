/*
 * Immutable event posted when an item's collect state changes; subscribers match on type and id.
 */
package cn.albevex.cityquan.bean.event;

/**
 * 收藏变更事件; type 0 为爆料, collected 为变更前是否已收藏
 */
public class CollectChangeEvent {
    public final int type;
    /**
     * Holds the state before the change, so a subscriber sets its own flag to the opposite value.
     */
    public final boolean collected;
    public final String id;

    public CollectChangeEvent(int type, boolean collected, String id) {
        this.type = type;
        this.collected = collected;
        this.id = id;
    }
}
