package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表 Adapter 基类：持有 context 与数据列表。
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    private ArrayList list;

    public BaseListAdapter(Context context, ArrayList<?> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
