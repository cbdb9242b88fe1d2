// Small working replacement of ijkplayer's IjkTimedText (tv.danmaku.ijk.media.player): a subtitle
// line. Its one listener (JZIjkMediaPlayer) reads nothing of it, so it holds nothing.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
