/*
 * Scrolls the message list so that the row at position starts offset pixels above the list's
 * bottom edge. For a list 1000 pixels high and an offset of 200, the top of the row lands at 800.
 */
package cn.albevex.cityquan.activity;

class MessageScrollRunnable implements Runnable {
    private final MessageDetailActivity activity;
    private final int offset;
    private final int position;

    MessageScrollRunnable(MessageDetailActivity activity, int offset, int position) {
        this.activity = activity;
        this.offset = offset;
        this.position = position;
    }

    @Override
    public void run() {
        int diff = activity.listView.getHeight() - offset;
        activity.listView.setSelectionFromTop(position, diff);
    }
}
