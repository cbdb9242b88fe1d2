// Small working replacement of ijkplayer's IjkTimedText (tv.danmaku.ijk.media.player): one
// subtitle line and the box it is shown in.
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {

    public final Rect bounds;
    public final String text;

    IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }
}
