// Stands in for com.rockerhieu.emojicon.emoji.Emojicon of the Emojicon library (not served):
// an emoji with its text, which the panel inserts.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
