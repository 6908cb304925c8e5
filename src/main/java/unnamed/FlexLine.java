/*
 * Lays out one rectangular region that mixes plain content with items floated to the left or right
 * edge. setBounds must be called first to fix the rectangle and reset the cursor. layout then
 * walks the items, sending runs of content and floats to layoutItems and placing other FlexItems
 * directly, and moves cursor downward (decreasing y) as space is used. offset and end narrow while
 * floats occupy the sides, and extent records the widest width used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FlexLine {
    public final LayoutContainer chain;
    public float cursor;
    public float end;
    public float endBound;
    public float extent;
    public final List<LayoutNode> items;
    public float limit;
    public float offset;
    public final boolean rtl;
    public float start;
    public float startBound;

    public float getExtent() {
        return this.extent;
    }

    public float getCursor() {
        return this.cursor;
    }

    public FlexLine(List<LayoutNode> items, boolean rtl) {
        LayoutContainer layoutContainer = new LayoutContainer(null);
        this.chain = layoutContainer;
        layoutContainer.setRtl(rtl);
        this.rtl = rtl;
        this.items = items;
    }

    /**
     * The larger y becomes the top (start) and the smaller the bottom (limit). Example:
     * setBounds(36, 36, 559, 800) gives startBound 36, endBound 559, start 800, limit 36 and
     * cursor 800.
     */
    public void setBounds(float x1, float y1, float x2, float y2) {
        this.startBound = Math.min(x1, x2);
        this.start = Math.max(y1, y2);
        this.limit = Math.min(y1, y2);
        this.endBound = Math.max(x1, x2);
        this.offset = this.startBound;
        this.end = this.endBound;
        this.cursor = this.start;
        this.extent = 0.0f;
    }

    public void setAlignment(int alignment) {
        this.chain.setAlignment(alignment);
    }

    /**
     * A status with bit 0 clear means something did not fit. Unplaced items are then left at the
     * front of the list for the next region.
     */
    public int layout(LayoutContext context, boolean simulate) throws DocumentFailure {
        this.chain.setContext(context);
        List<LayoutNode> pending = new ArrayList<>();
        // In the real pass, placed items are removed from this.items itself; a simulation consumes
        // only a copy.
        List<LayoutNode> remaining = simulate ? new ArrayList<>(this.items) : this.items;
        int status = 1;
        while (!remaining.isEmpty()) {
            if (!(remaining.get(0) instanceof FlexItem)) {
                pending.add(remaining.get(0));
                remaining.remove(0);
                continue;
            }
            FlexItem flexItem = (FlexItem) remaining.get(0);
            // Floating items are collected and laid out together with the surrounding content.
            if (flexItem.getSide() == FlexItem.Side.LEFT || flexItem.getSide() == FlexItem.Side.RIGHT) {
                pending.add(flexItem);
                remaining.remove(0);
                continue;
            }
            // A non-floating FlexItem ends the run, so the pending content is laid out first; if
            // that fails, the FlexItem stays at the head of remaining.
            if (!pending.isEmpty()) {
                status = layoutItems(pending, simulate);
                if ((status & 1) == 0) {
                    break;
                }
            }
            remaining.remove(0);
            // A trial pass with simulate true tests the fit before anything is committed.
            status = flexItem.layout(context, this.rtl, true, this.offset, this.limit, this.end, this.cursor);
            // A keep-together item that does not fit is pushed whole to the next region, unless
            // the region is still empty (cursor at start and yOffset 0); there it is laid out
            // anyway.
            if (flexItem.isKeepTogether() && (status & 1) == 0 && (this.chain.getContext().getParams().yOffset > 0.0f || this.cursor != this.start)) {
                remaining.add(0, flexItem);
                break;
            }
            if (!simulate) {
                context.beginItem(flexItem);
                status = flexItem.layout(context, this.rtl, simulate, this.offset, this.limit, this.end, this.cursor);
                context.endItem(flexItem);
            }
            if (flexItem.getWidth() > this.extent) {
                this.extent = flexItem.getWidth();
            }
            // On a partial fit the item is re-queued for continuation, and the cursor moves to
            // where its placed part ended.
            if ((status & 1) == 0) {
                remaining.add(0, flexItem);
                this.cursor = flexItem.getEndCursor();
                break;
            }
            // Example: cursor 700 and item height 120 leave the cursor at 580.
            this.cursor -= flexItem.getHeight();
        }
        // Content after the last FlexItem is flushed only if everything before it fit.
        int result = (status & 1) != 0 && !pending.isEmpty() ? layoutItems(pending, simulate) : status;
        remaining.addAll(0, pending);
        return result;
    }

    /**
     * Places floats and content from list, removing what fits and re-queuing what does not.
     * Content beside floats is bounded by the floats' bottom and is moved below them when it does
     * not fit the narrowed width.
     */
    public final int layoutItems(List<LayoutNode> list, boolean simulate) throws DocumentFailure {
        // Lowest y reached by any float or content; it becomes the cursor on return.
        float minCursor = this.cursor;
        LayoutContainer layoutContainer = simulate ? LayoutContainer.copyOf(this.chain) : this.chain;
        // True until something is placed; it lets a leading Spacer skip its spacing.
        boolean firstLine = this.start == this.cursor;
        int status = 1;
        float rightWidth = 0.0f;
        float leftWidth = 0.0f;
        while (!list.isEmpty()) {
            LayoutNode layoutNode = list.get(0);
            list.remove(0);
            if (layoutNode instanceof FlexItem) {
                FlexItem flexItem = (FlexItem) layoutNode;
                status = flexItem.layout(this.chain.getContext(), this.rtl, true, this.offset, this.limit, this.end, this.cursor);
                if ((status & 1) == 0) {
                    // Retry below the current floats with the full width.
                    this.cursor = minCursor;
                    this.offset = this.startBound;
                    this.end = this.endBound;
                    status = flexItem.layout(this.chain.getContext(), this.rtl, true, this.offset, this.limit, this.end, this.cursor);
                    // The float does not fit even at full width below the other floats, so it is
                    // re-queued and the pass stops.
                    if ((status & 1) == 0) {
                        list.add(0, flexItem);
                        break;
                    }
                }
                // A left float sits at offset and pushes offset right by its width.
                if (flexItem.getSide() == FlexItem.Side.LEFT) {
                    status = flexItem.layout(this.chain.getContext(), this.rtl, simulate, this.offset, this.limit, this.end, this.cursor);
                    this.offset += flexItem.getWidth();
                    leftWidth += flexItem.getWidth();
                } else if (flexItem.getSide() == FlexItem.Side.RIGHT) {
                    // A right float is placed at end minus its width minus 0.01, then end moves
                    // left by its width.
                    status = flexItem.layout(this.chain.getContext(), this.rtl, simulate, this.end - flexItem.getWidth() - 0.01f, this.limit, this.end, this.cursor);
                    this.end -= flexItem.getWidth();
                    rightWidth += flexItem.getWidth();
                }
                // Example: cursor 700 and a float 150 high give minCursor 550, unless something
                // lower was already seen.
                minCursor = Math.min(minCursor, this.cursor - flexItem.getHeight());
            } else {
                // Floats already reach below the region's bottom, so content cannot start here;
                // status 2 has bit 0 clear.
                if (this.limit > minCursor) {
                    status = 2;
                    list.add(0, layoutNode);
                    if (layoutContainer != null) {
                        layoutContainer.setContent(null);
                    }
                    break;
                }
                // Spacing before a Spacer is skipped only on the first line, at the container's
                // start, with zero minimum spacing.
                if (layoutNode instanceof Spacer && (!firstLine || !layoutContainer.isAtStart() || ((Spacer) layoutNode).getMinSpacing() != 0.0f)) {
                    this.cursor -= ((Spacer) layoutNode).getSpacingBefore();
                }
                if (simulate) {
                    if (layoutNode instanceof ItemCopy) {
                        layoutContainer.add(new ItemCopy((ItemCopy) layoutNode));
                    } else {
                        layoutContainer.add(layoutNode);
                    }
                } else {
                    layoutContainer.add(layoutNode);
                }
                float top = this.cursor;
                // While floats reach below the cursor, content is bounded by their bottom: cursor
                // 700 with floats down to 550 gives the band 700 to 550.
                if (top > minCursor) {
                    layoutContainer.setBounds(this.offset, top, this.end, minCursor);
                } else {
                    layoutContainer.setBounds(this.offset, top, this.end, this.limit);
                }
                layoutContainer.setFilledWidth(0.0f);
                status = layoutContainer.layout(simulate);
                wrapped:
                {
                    if (this.cursor > minCursor) {
                        float currentOffset = this.offset;
                        float startBound = this.startBound;
                        // Content that did not fit the width narrowed by floats is laid out again
                        // below the floats at full width.
                        if ((currentOffset > startBound || this.end < this.endBound) && (status & 1) == 0) {
                            // Content did not fit beside the floats: continue below them.
                            this.cursor = minCursor;
                            this.offset = startBound;
                            float endBound = this.end = this.endBound;
                            // With floats on both sides the region counts as full width; otherwise
                            // the larger side total can raise extent.
                            if (leftWidth != 0.0f && rightWidth != 0.0f) {
                                this.extent = endBound - startBound;
                            } else {
                                if (leftWidth > this.extent) {
                                    this.extent = leftWidth;
                                }
                                if (rightWidth > this.extent) {
                                    this.extent = rightWidth;
                                }
                            }
                            if (simulate && layoutNode instanceof ItemCopy) {
                                layoutContainer.add(new ItemCopy((ItemCopy) layoutNode));
                            }
                            layoutContainer.setBounds(this.offset, this.cursor, this.end, this.limit);
                            status = layoutContainer.layout(simulate);
                            minCursor = this.cursor = layoutContainer.getCursor() + layoutContainer.getTrailingOffset();
                            if (layoutContainer.getExtent() > this.extent) {
                                this.extent = layoutContainer.getExtent();
                            }
                            rightWidth = 0.0f;
                            leftWidth = 0.0f;
                            break wrapped;
                        }
                    }
                    // Content beside floats adds its width to that side's total, so extent later
                    // reflects the float plus content width.
                    if (rightWidth > 0.0f) {
                        rightWidth += layoutContainer.getExtent();
                    } else if (leftWidth > 0.0f) {
                        leftWidth += layoutContainer.getExtent();
                    } else if (layoutContainer.getExtent() > this.extent) {
                        this.extent = layoutContainer.getExtent();
                    }
                    minCursor = Math.min(layoutContainer.getCursor() + layoutContainer.getTrailingOffset(), minCursor);
                    this.cursor = layoutContainer.getCursor() + layoutContainer.getTrailingOffset();
                }
                // On failure the real pass re-queues every node still held by the container; a
                // simulation re-queues only this node.
                if ((status & 1) == 0) {
                    if (!simulate) {
                        list.addAll(0, layoutContainer.getItems());
                        layoutContainer.getItems().clear();
                        break;
                    }
                    list.add(0, layoutNode);
                    layoutContainer.setContent(null);
                    break;
                }
                layoutContainer.setContent(null);
            }
            boolean isGroup = layoutNode instanceof ItemGroup;
            if (isGroup) {
                for (LayoutNode child : (ItemGroup) layoutNode) {
                    if (child instanceof Anchor) {
                        Anchor anchor = (Anchor) child;
                        if (anchor.getType() == 1 && !simulate) {
                            DocumentWriter writer = this.chain.getContext().getWriter();
                            LayoutParams params = this.chain.getContext().getParams();
                            float savedOffset = params.yOffset;
                            // yOffset temporarily becomes the distance from the top to the cursor,
                            // less the bottom margin: top 800, cursor 650 and margin 36 give 114.
                            params.yOffset = params.getTop() - this.cursor - params.margins.bottom;
                            anchor.write(writer, params);
                            params.yOffset = savedOffset;
                        }
                    }
                }
            }
            // Empty spacers and anchors keep the first-line state.
            if (firstLine && layoutNode.getChildren().size() == 0) {
                if (isGroup) {
                    LayoutNode first = ((ItemGroup) layoutNode).get(0);
                    if (!(first instanceof Anchor) || ((Anchor) first).getType() == 1) {
                        continue;
                    }
                } else if (!(layoutNode instanceof Spacer)) {
                    continue;
                }
            }
            firstLine = false;
        }
        if (leftWidth != 0.0f && rightWidth != 0.0f) {
            this.extent = this.endBound - this.startBound;
        } else {
            if (leftWidth > this.extent) {
                this.extent = leftWidth;
            }
            if (rightWidth > this.extent) {
                this.extent = rightWidth;
            }
        }
        // Leaves the cursor below all floats and content, and restores the full width.
        this.cursor = minCursor;
        this.offset = this.startBound;
        this.end = this.endBound;
        return status;
    }
}
