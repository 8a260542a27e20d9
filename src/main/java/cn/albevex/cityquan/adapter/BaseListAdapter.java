/*
 * Common base for list adapters: keeps the context for subclasses and serves count, items and ids
 * from one shared list.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 Adapter 基类：持有 context 与数据列表。
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    private List list;

    public BaseListAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public List getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is never asked for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return i;
    }
}
