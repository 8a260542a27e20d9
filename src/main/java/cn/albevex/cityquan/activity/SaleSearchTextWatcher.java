package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.CleanableEditText;

/**
 * Resets the search state when text is removed from position 0 and nothing is typed in.
 */
class SaleSearchTextWatcher extends CleanableEditText.TextWatcherAdapter {
    final SaleSearchActivity activity;

    SaleSearchTextWatcher(SaleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // text was cleared completely
        if (start + count == 0 && before > 0) {
            // The test matches, for example, clearing "abc": start 0, before 3, count 0.
            // hasSearched is cleared before resetSearch runs.
            activity.hasSearched = false;
            activity.resetSearch();
        }
    }
}
