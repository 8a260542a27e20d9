package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.CleanableEditText;

/**
 * Resets the search state when the text is removed and the field is left empty.
 */
class SaleSearchTextWatcher extends CleanableEditText.TextWatcherAdapter {
    final SaleSearchActivity activity;

    SaleSearchTextWatcher(SaleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // text was cleared completely
        if (s.length() == 0 && before > 0) {
            // The test matches, for example, clearing "abc": before 3 and nothing left.
            // hasSearched is cleared before resetSearch runs.
            activity.hasSearched = false;
            activity.resetSearch();
        }
    }
}
