package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.CleanableEditText;

/**
 * Resets the search state when the text is removed and the field is left empty.
 */
class SearchTextWatcher extends CleanableEditText.TextWatcherAdapter {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // text was cleared completely
        if (s.length() == 0 && before > 0) {
            // The test matches, for example, clearing "abc": before 3 and nothing left.
            activity.hasSearched = false;
            activity.resetSearch();
        }
    }
}
