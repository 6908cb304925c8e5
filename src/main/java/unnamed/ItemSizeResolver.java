/*
 * Maps a value to a TextSize. find returns a new TextSize built from the first entry in items
 * whose limit exceeds the value by more than 0.001, or TextSize.of(value, defaultSize) when none
 * does or items is null. Example: with limits 10 and 20, the value 10 yields the 20 entry.
 * resolveOrDefault uses a fixed 36 when the resolver is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemSizeResolver {

    public float defaultSize = 36.0f;
    public List<TextSize> items = new ArrayList<>();

    public static TextSize resolveOrDefault(float f, ItemSizeResolver itemSizeResolver) {
        return itemSizeResolver != null ? itemSizeResolver.find(f) : TextSize.of(f, 36.0f);
    }

    public TextSize find(float f) {
        TextSize textSize;
        List<TextSize> list = this.items;
        if (list != null) {
            Iterator<TextSize> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    textSize = null;
                    break;
                }
                TextSize next = it.next();
                if (next.getLimit() - f > 0.001d) {
                    textSize = new TextSize(next);
                    break;
                }
            }
        } else {
            textSize = null;
        }
        return textSize == null ? TextSize.of(f, this.defaultSize) : textSize;
    }

    public ItemSizeResolver() {
    }
}
