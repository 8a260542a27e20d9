/*
 * Shows the sales of one category. open puts a SaleCategoryBean as a Serializable extra under
 * "category", and onCreate reads it back from the same key to use its name as the title. The title
 * is left empty when the extra is missing.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.SaleCategoryBean;

/**
 * 一个分类的爆料; 只显示分类名做标题
 */
public class SaleListActivity extends SwipeActivity {

    public static void open(Context context, SaleCategoryBean category) {
        context.startActivity(new Intent(context, SaleListActivity.class).putExtra("category", category));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        SaleCategoryBean category = (SaleCategoryBean) getIntent().getSerializableExtra("category");
        ((TextView) findViewById(R.id.tv_title)).setText(category == null ? "" : category.getName());
    }
}
