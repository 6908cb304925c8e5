/* Stand-in for the PDF library's stop entry that unnamed/ItemSizeResolver looks up (that library
 * piece is not served): a limit paired with a size. */
package unnamed;

public class TextSize {
    private final float limit;
    private final float size;

    private TextSize(float limit, float size) {
        this.limit = limit;
        this.size = size;
    }

    public TextSize(TextSize other) {
        this(other.limit, other.size);
    }

    public static TextSize of(float limit, float size) {
        return new TextSize(limit, size);
    }

    public float getLimit() {
        return limit;
    }
}
