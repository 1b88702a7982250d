/*
 * Immutable pair of frame rate and quality, with value-based equals, hashCode and toString.
 */
package app.emote.network;

public final class GifConvertOptions {
    public final int fps;
    public final int quality;

    // The argument is ignored; the default values are used.
    public GifConvertOptions(int ignored) {
        this(25, 80);
    }

    public GifConvertOptions(int fps, int quality) {
        this.fps = fps;
        this.quality = quality;
    }

    public GifConvertOptions() {
        // So the no-argument form gives fps 25 and quality 80.
        this(0);
    }

    @Override
    public final String toString() {
        return new StringBuilder("GifConvertOptions(fps=").append(fps).append(", quality=").append(quality)
                .append(')').toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GifConvertOptions)) {
            return false;
        }
        GifConvertOptions other = (GifConvertOptions) o;
        if (fps != other.fps) {
            return false;
        }
        // Two options are equal only when both fps and quality match.
        return quality == other.quality;
    }

    @Override
    public final int hashCode() {
        // Example: fps 25 and quality 80 give 25 * 31 + 80 = 855; it uses the same two fields as
        // equals.
        return fps * 31 + quality;
    }
}
