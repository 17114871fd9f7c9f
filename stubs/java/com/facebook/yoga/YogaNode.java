// Stand-in for Facebook Yoga (com.facebook.yoga), whose native library does not load here.
// Written from the callers in this tree and the flexbox rules; one small layout algorithm in Java,
// not the real engine. Only the members the tree uses.
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.List;

/**
 * A flexbox node: style in, layout (position relative to the owner, size) out.
 *
 * <p>Supported: flex direction (with reverse), grow, shrink and basis, width/height in points,
 * percent or auto, the flex shorthand as Yoga resolves it (a positive flex is grow = flex and basis
 * 0 unless those are set; shrink stays 0 as in Yoga without web defaults), min/max, aspect ratio,
 * margin/padding/border/position per edge, relative and
 * absolute position, justify-content, align-items/self/content, wrap, overflow (a scroll container
 * does not shrink its children) and measure functions for leaves. As in Yoga, a child's flex basis
 * applies only where the container's main length is known (otherwise its own length or content
 * does), and the basis worked out first is kept until the child is marked dirty. A child without a
 * basis or size of its own takes its content length along the main axis (a container's measured at
 * most the inner length, a measured leaf's too where it is wider than a row) as its basis; under an at-most
 * height, a growing child with a set height of its own fills it where the node does not grow itself.
 * Defaults follow Yoga: column direction, flex-shrink 0, align-items stretch, align-content
 * flex-start.
 */
public abstract class YogaNode {
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;
    private static long generation;

    private YogaNode owner;
    private final List<YogaNode> children = new ArrayList<>();
    private YogaMeasureFunction measureFunction;
    private Object data;
    private boolean dirty = true;
    private boolean hasNewLayout = true;

    private YogaFlexDirection flexDirection;
    private YogaJustify justifyContent;
    private YogaAlign alignItems;
    private YogaAlign alignSelf;
    private YogaAlign alignContent;
    private YogaWrap wrap;
    private YogaPositionType positionType;
    private YogaOverflow overflow;
    private float flexGrow;
    private float flexShrink;
    private float flex;
    private float aspectRatio;
    private YogaValue flexBasis;
    private YogaValue width, height, minWidth, minHeight, maxWidth, maxHeight;
    private final YogaValue[] margin = new YogaValue[YogaEdge.values().length];
    private final YogaValue[] padding = new YogaValue[YogaEdge.values().length];
    private final YogaValue[] border = new YogaValue[YogaEdge.values().length];
    private final YogaValue[] position = new YogaValue[YogaEdge.values().length];

    private float layoutX, layoutY, layoutWidth, layoutHeight;
    // The flex basis worked out for this node as a child; NaN until then and after markDirty.
    private float computedBasis = Float.NaN;
    private final float[] layoutMargin = new float[4];
    private final float[] layoutPadding = new float[4];

    // Sizes measured during one calculateLayout pass, keyed by the constraints.
    private long cacheGeneration = -1;
    private final List<float[]> cache = new ArrayList<>();

    protected YogaNode() {
        resetStyle();
    }

    private void resetStyle() {
        flexDirection = YogaFlexDirection.COLUMN;
        justifyContent = YogaJustify.FLEX_START;
        alignItems = YogaAlign.STRETCH;
        alignSelf = YogaAlign.AUTO;
        alignContent = YogaAlign.FLEX_START;
        wrap = YogaWrap.NO_WRAP;
        positionType = YogaPositionType.RELATIVE;
        overflow = YogaOverflow.VISIBLE;
        flexGrow = flexShrink = flex = Float.NaN;
        aspectRatio = Float.NaN;
        flexBasis = YogaValue.AUTO;
        width = YogaValue.AUTO;
        height = YogaValue.AUTO;
        minWidth = minHeight = maxWidth = maxHeight = YogaValue.UNDEFINED;
        for (YogaValue[] edges : new YogaValue[][] {margin, padding, border, position}) {
            java.util.Arrays.fill(edges, YogaValue.UNDEFINED);
        }
    }

    // ---- tree ----

    public int getChildCount() {
        return children.size();
    }

    public YogaNode getChildAt(int i) {
        return children.get(i);
    }

    public int indexOf(YogaNode child) {
        return children.indexOf(child);
    }

    public void addChildAt(YogaNode child, int i) {
        if (child.owner != null) {
            throw new IllegalStateException("Child already has an owner, it must be removed first.");
        }
        children.add(i, child);
        child.owner = this;
        markDirty();
    }

    public YogaNode removeChildAt(int i) {
        YogaNode child = children.remove(i);
        child.owner = null;
        markDirty();
        return child;
    }

    public YogaNode getOwner() {
        return owner;
    }

    public YogaNode getParent() {
        return owner;
    }

    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
        markDirty();
    }

    public boolean isMeasureDefined() {
        return measureFunction != null;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Clears style, children, measure function and data, as for a fresh node. */
    public void reset() {
        while (!children.isEmpty()) {
            removeChildAt(children.size() - 1);
        }
        if (owner != null) {
            owner.children.remove(this);
            owner.markDirty();
            owner = null;
        }
        resetStyle();
        measureFunction = null;
        data = null;
        dirty = true;
        hasNewLayout = true;
        layoutX = layoutY = layoutWidth = layoutHeight = 0f;
    }

    public void copyStyle(YogaNode src) {
        flexDirection = src.flexDirection;
        justifyContent = src.justifyContent;
        alignItems = src.alignItems;
        alignSelf = src.alignSelf;
        alignContent = src.alignContent;
        wrap = src.wrap;
        positionType = src.positionType;
        overflow = src.overflow;
        flexGrow = src.flexGrow;
        flexShrink = src.flexShrink;
        flex = src.flex;
        aspectRatio = src.aspectRatio;
        flexBasis = src.flexBasis;
        width = src.width;
        height = src.height;
        minWidth = src.minWidth;
        minHeight = src.minHeight;
        maxWidth = src.maxWidth;
        maxHeight = src.maxHeight;
        System.arraycopy(src.margin, 0, margin, 0, margin.length);
        System.arraycopy(src.padding, 0, padding, 0, padding.length);
        System.arraycopy(src.border, 0, border, 0, border.length);
        System.arraycopy(src.position, 0, position, 0, position.length);
        markDirty();
    }

    // ---- dirty state ----

    /** Marks this node and its owners as needing layout (for example after a text change). */
    public void dirty() {
        markDirty();
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean hasNewLayout() {
        return hasNewLayout;
    }

    public void markLayoutSeen() {
        hasNewLayout = false;
    }

    private void markDirty() {
        for (YogaNode n = this; n != null; n = n.owner) {
            n.dirty = true;
            n.computedBasis = Float.NaN;
        }
    }

    // ---- style ----

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
        markDirty();
    }

    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
        markDirty();
    }

    public YogaAlign getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
        markDirty();
    }

    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    public void setAlignSelf(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
        markDirty();
    }

    public YogaAlign getAlignContent() {
        return alignContent;
    }

    public void setAlignContent(YogaAlign alignContent) {
        this.alignContent = alignContent;
        markDirty();
    }

    public YogaWrap getWrap() {
        return wrap;
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
        markDirty();
    }

    public YogaPositionType getPositionType() {
        return positionType;
    }

    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
        markDirty();
    }

    public YogaOverflow getOverflow() {
        return overflow;
    }

    public void setOverflow(YogaOverflow overflow) {
        this.overflow = overflow;
        markDirty();
    }

    public float getFlexGrow() {
        return Float.isNaN(flexGrow) ? 0f : flexGrow;
    }

    /** NaN unsets it (a positive flex then gives the grow). */
    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
        markDirty();
    }

    public float getFlexShrink() {
        return Float.isNaN(flexShrink) ? 0f : flexShrink;
    }

    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
        markDirty();
    }

    public float getFlex() {
        return flex;
    }

    /** Yoga's flex shorthand; grow, shrink and a point or percent basis set of their own win over it. */
    public void setFlex(float flex) {
        this.flex = flex;
        markDirty();
    }

    private float grow() {
        return !Float.isNaN(flexGrow) ? flexGrow : flex > 0f ? flex : 0f;
    }

    private float shrink() {
        return !Float.isNaN(flexShrink) ? flexShrink : flex < 0f ? -flex : 0f;
    }

    private YogaValue basisStyle() {
        return definite(flexBasis) ? flexBasis : flex > 0f ? YogaValue.point(0f) : YogaValue.AUTO;
    }

    public YogaValue getFlexBasis() {
        return flexBasis;
    }

    public void setFlexBasis(float flexBasis) {
        this.flexBasis = Float.isNaN(flexBasis) ? YogaValue.AUTO : YogaValue.point(flexBasis);
        markDirty();
    }

    public void setFlexBasisPercent(float percent) {
        this.flexBasis = YogaValue.percent(percent);
        markDirty();
    }

    public void setFlexBasisAuto() {
        this.flexBasis = YogaValue.AUTO;
        markDirty();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Width divided by height; NaN turns it off. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        markDirty();
    }

    public YogaValue getWidth() {
        return width;
    }

    /** NaN makes the width auto (sized from content or by the owner). */
    public void setWidth(float width) {
        this.width = Float.isNaN(width) ? YogaValue.AUTO : YogaValue.point(width);
        markDirty();
    }

    public void setWidthPercent(float percent) {
        this.width = YogaValue.percent(percent);
        markDirty();
    }

    public void setWidthAuto() {
        this.width = YogaValue.AUTO;
        markDirty();
    }

    public YogaValue getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = Float.isNaN(height) ? YogaValue.AUTO : YogaValue.point(height);
        markDirty();
    }

    public void setHeightPercent(float percent) {
        this.height = YogaValue.percent(percent);
        markDirty();
    }

    public void setHeightAuto() {
        this.height = YogaValue.AUTO;
        markDirty();
    }

    public YogaValue getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = YogaValue.point(minWidth);
        markDirty();
    }

    public void setMinWidthPercent(float percent) {
        this.minWidth = YogaValue.percent(percent);
        markDirty();
    }

    public YogaValue getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = YogaValue.point(minHeight);
        markDirty();
    }

    public void setMinHeightPercent(float percent) {
        this.minHeight = YogaValue.percent(percent);
        markDirty();
    }

    public YogaValue getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = YogaValue.point(maxWidth);
        markDirty();
    }

    public void setMaxWidthPercent(float percent) {
        this.maxWidth = YogaValue.percent(percent);
        markDirty();
    }

    public YogaValue getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = YogaValue.point(maxHeight);
        markDirty();
    }

    public void setMaxHeightPercent(float percent) {
        this.maxHeight = YogaValue.percent(percent);
        markDirty();
    }

    public YogaValue getMargin(YogaEdge edge) {
        return margin[edge.ordinal()];
    }

    public void setMargin(YogaEdge edge, float value) {
        setEdge(margin, edge, YogaValue.point(value));
    }

    public void setMarginPercent(YogaEdge edge, float percent) {
        setEdge(margin, edge, YogaValue.percent(percent));
    }

    public YogaValue getPadding(YogaEdge edge) {
        return padding[edge.ordinal()];
    }

    public void setPadding(YogaEdge edge, float value) {
        setEdge(padding, edge, YogaValue.point(value));
    }

    /** Stand-in only (Yoga has no such getter): a physical side's padding in points as layout resolves it (see edge(); percent gives 0). */
    public float getResolvedPadding(YogaEdge side) {
        return orZero(edge(padding, side.ordinal()).resolve(Float.NaN));
    }

    public void setPaddingPercent(YogaEdge edge, float percent) {
        setEdge(padding, edge, YogaValue.percent(percent));
    }

    public float getBorder(YogaEdge edge) {
        return border[edge.ordinal()].value;
    }

    public void setBorder(YogaEdge edge, float value) {
        setEdge(border, edge, YogaValue.point(value));
    }

    public YogaValue getPosition(YogaEdge edge) {
        return position[edge.ordinal()];
    }

    public void setPosition(YogaEdge edge, float value) {
        setEdge(position, edge, YogaValue.point(value));
    }

    public void setPositionPercent(YogaEdge edge, float percent) {
        setEdge(position, edge, YogaValue.percent(percent));
    }

    private void setEdge(YogaValue[] edges, YogaEdge edge, YogaValue value) {
        edges[edge.ordinal()] = value;
        markDirty();
    }

    // ---- layout results ----

    public float getLayoutX() {
        return layoutX;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public float getLayoutMargin(YogaEdge edge) {
        return layoutEdge(layoutMargin, edge);
    }

    public float getLayoutPadding(YogaEdge edge) {
        return layoutEdge(layoutPadding, edge);
    }

    private static float layoutEdge(float[] edges, YogaEdge edge) {
        switch (edge) {
            case LEFT: case START: return edges[LEFT];
            case TOP: return edges[TOP];
            case RIGHT: case END: return edges[RIGHT];
            case BOTTOM: return edges[BOTTOM];
            default: throw new IllegalArgumentException("No layout value for " + edge);
        }
    }

    // ---- layout ----

    /**
     * Lays out this node and its subtree in an owner of the given size (NaN: unbounded). A node
     * without a width of its own takes the owner's width less its margins; the same for height.
     */
    public void calculateLayout(float ownerWidth, float ownerHeight) {
        generation++;
        float[] m = resolvedEdges(margin, ownerWidth);
        boolean ownW = !Float.isNaN(width.resolve(ownerWidth));
        boolean ownH = !Float.isNaN(height.resolve(ownerHeight));
        float w = ownW || Float.isNaN(ownerWidth) ? Float.NaN : ownerWidth - m[LEFT] - m[RIGHT];
        float h = ownH || Float.isNaN(ownerHeight) ? Float.NaN : ownerHeight - m[TOP] - m[BOTTOM];
        compute(w, mode(w, YogaMeasureMode.EXACTLY), h, mode(h, YogaMeasureMode.EXACTLY), ownerWidth, ownerHeight, true);
        System.arraycopy(m, 0, layoutMargin, 0, 4);
        layoutX = m[LEFT] + relativeOffset(LEFT, RIGHT, ownerWidth);
        layoutY = m[TOP] + relativeOffset(TOP, BOTTOM, ownerHeight);
    }

    private static YogaMeasureMode mode(float size, YogaMeasureMode definedMode) {
        return Float.isNaN(size) ? YogaMeasureMode.UNDEFINED : definedMode;
    }

    /** One flow child of a container while it is laid out. */
    private static final class Item {
        YogaNode node;
        float[] margin;
        float basis, main, cross, minMain, maxMain, minCross, maxCross;
        boolean frozen, stretch;
    }

    /**
     * Border-box size of this node under the constraints, packed as in YogaMeasureOutput. With
     * {@code layout} the node and its children also receive their final layout; without it only
     * the size is worked out (and cached for this pass).
     */
    private long compute(float availW, YogaMeasureMode wMode, float availH, YogaMeasureMode hMode,
                         float ownerW, float ownerH, boolean layout) {
        if (!layout) {
            if (cacheGeneration != generation) {
                cache.clear();
                cacheGeneration = generation;
            }
            for (float[] e : cache) {
                if (same(e[0], availW) && e[1] == wMode.ordinal() && same(e[2], availH) && e[3] == hMode.ordinal()
                        && same(e[4], ownerW) && same(e[5], ownerH)) {
                    return YogaMeasureOutput.make(e[6], e[7]);
                }
            }
        }
        float minW = minWidth.resolve(ownerW), maxW = maxWidth.resolve(ownerW);
        float minH = minHeight.resolve(ownerH), maxH = maxHeight.resolve(ownerH);
        // The node's own width and height apply unless the owner fixed the size.
        float styleW = width.resolve(ownerW), styleH = height.resolve(ownerH);
        if (wMode != YogaMeasureMode.EXACTLY && !Float.isNaN(styleW)) {
            availW = bound(styleW, minW, maxW);
            wMode = YogaMeasureMode.EXACTLY;
        }
        if (hMode != YogaMeasureMode.EXACTLY && !Float.isNaN(styleH)) {
            availH = bound(styleH, minH, maxH);
            hMode = YogaMeasureMode.EXACTLY;
        }
        if (!Float.isNaN(aspectRatio) && aspectRatio > 0f) {
            if (wMode == YogaMeasureMode.EXACTLY && hMode != YogaMeasureMode.EXACTLY) {
                availH = bound(availW / aspectRatio, minH, maxH);
                hMode = YogaMeasureMode.EXACTLY;
            } else if (hMode == YogaMeasureMode.EXACTLY && wMode != YogaMeasureMode.EXACTLY) {
                availW = bound(availH * aspectRatio, minW, maxW);
                wMode = YogaMeasureMode.EXACTLY;
            }
        }
        // A max size bounds content the same way as an at-most constraint.
        if (wMode != YogaMeasureMode.EXACTLY && !Float.isNaN(maxW) && (wMode == YogaMeasureMode.UNDEFINED || maxW < availW)) {
            availW = maxW;
            wMode = YogaMeasureMode.AT_MOST;
        }
        if (hMode != YogaMeasureMode.EXACTLY && !Float.isNaN(maxH) && (hMode == YogaMeasureMode.UNDEFINED || maxH < availH)) {
            availH = maxH;
            hMode = YogaMeasureMode.AT_MOST;
        }

        float[] pad = resolvedEdges(padding, ownerW);
        // As in Yoga, the layout padding is set before measuring, so a measure function can read it.
        System.arraycopy(pad, 0, layoutPadding, 0, 4);
        float[] bor = resolvedEdges(border, ownerW);
        float padW = pad[LEFT] + pad[RIGHT] + bor[LEFT] + bor[RIGHT];
        float padH = pad[TOP] + pad[BOTTOM] + bor[TOP] + bor[BOTTOM];
        float innerW = wMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0f, availW - padW);
        float innerH = hMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0f, availH - padH);

        float w, h;
        if (measureFunction != null && children.isEmpty()) {
            long measured = measureFunction.measure(this, innerW, wMode, innerH, hMode);
            w = fit(YogaMeasureOutput.getWidth(measured) + padW, availW, wMode, minW, maxW);
            h = fit(YogaMeasureOutput.getHeight(measured) + padH, availH, hMode, minH, maxH);
        } else if (children.isEmpty()) {
            w = fit(padW, availW, wMode, minW, maxW);
            h = fit(padH, availH, hMode, minH, maxH);
        } else {
            float[] size = layoutChildren(availW, wMode, availH, hMode, minW, maxW, minH, maxH, pad, bor, layout);
            w = size[0];
            h = size[1];
        }

        if (layout) {
            layoutWidth = w;
            layoutHeight = h;
            dirty = false;
            hasNewLayout = true;
        } else {
            cache.add(new float[] {availW, wMode.ordinal(), availH, hMode.ordinal(), ownerW, ownerH, w, h});
        }
        return YogaMeasureOutput.make(w, h);
    }

    /**
     * Sizes the flow children along the main axis (basis, then grow or shrink per line), then
     * across it (stretch or own size), works out this node's size and, with {@code layout}, places
     * every child and lays it out. Returns this node's {width, height}.
     */
    private float[] layoutChildren(float availW, YogaMeasureMode wMode, float availH, YogaMeasureMode hMode,
                                   float minW, float maxW, float minH, float maxH,
                                   float[] pad, float[] bor, boolean layout) {
        boolean row = flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean reverse = flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        float padW = pad[LEFT] + pad[RIGHT] + bor[LEFT] + bor[RIGHT];
        float padH = pad[TOP] + pad[BOTTOM] + bor[TOP] + bor[BOTTOM];
        float innerW = wMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0f, availW - padW);
        float innerH = hMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0f, availH - padH);
        float innerMain = row ? innerW : innerH, innerCross = row ? innerH : innerW;
        YogaMeasureMode mainMode = row ? wMode : hMode, crossMode = row ? hMode : wMode;
        boolean wrapping = wrap != YogaWrap.NO_WRAP && mainMode != YogaMeasureMode.UNDEFINED;

        List<Item> items = new ArrayList<>();
        List<YogaNode> absolutes = new ArrayList<>();
        for (YogaNode child : children) {
            if (child.positionType == YogaPositionType.ABSOLUTE) {
                absolutes.add(child);
                continue;
            }
            Item it = new Item();
            it.node = child;
            it.margin = resolvedEdges(child.margin, innerW);
            float mCross = crossMargins(it, row);
            it.minMain = (row ? child.minWidth : child.minHeight).resolve(innerMain);
            it.maxMain = (row ? child.maxWidth : child.maxHeight).resolve(innerMain);
            it.minCross = (row ? child.minHeight : child.minWidth).resolve(innerCross);
            it.maxCross = (row ? child.maxHeight : child.maxWidth).resolve(innerCross);
            YogaValue crossStyle = row ? child.height : child.width;
            it.stretch = alignOf(child) == YogaAlign.STRETCH && Float.isNaN(crossStyle.resolve(innerCross));
            // A flex: 1 child with no basis of its own (a host's content) takes its content's length in an
            // at-most column, as in an unbounded one, rather than the shorthand's 0 that would leave it 0 high.
            float basis = Float.isNaN(innerMain) || !row && mainMode == YogaMeasureMode.AT_MOST && child.flex > 0f
                    && !definite(child.flexBasis) ? Float.NaN : child.basisStyle().resolve(innerMain);
            if (!Float.isNaN(basis)) {
                if (Float.isNaN(child.computedBasis)) {
                    child.computedBasis = basis;
                }
                basis = child.computedBasis;
            } else {
                basis = (row ? child.width : child.height).resolve(innerMain);
            }
            if (Float.isNaN(basis)) {
                // Content basis: the child's content length along the main axis (a plain view or
                // an empty node gives 0), measured as Yoga does at most the inner length (a scroll
                // container leaves it unbounded), bounded across by the space available.
                float crossAvail = Float.isNaN(innerCross) ? Float.NaN : Math.max(0f, innerCross - mCross);
                YogaMeasureMode crossM = it.stretch && !wrapping && crossMode == YogaMeasureMode.EXACTLY
                        ? YogaMeasureMode.EXACTLY : mode(crossAvail, YogaMeasureMode.AT_MOST);
                // A measured leaf is measured at most that length too, as Yoga does (a plain view
                // takes it, a label its text); one wider than a row's inner width is measured again.
                float mainAvail = Float.isNaN(innerMain) || overflow == YogaOverflow.SCROLL
                        ? Float.NaN : Math.max(0f, innerMain - mainMargins(it, row));
                float leafAvail = mainAvail;
                basis = main(child.measureIn(row, leafAvail, mode(leafAvail, YogaMeasureMode.AT_MOST), crossAvail, crossM, innerW, innerH), row);
                if (row && basis > mainAvail) {
                    basis = main(child.measureIn(row, mainAvail, YogaMeasureMode.AT_MOST, crossAvail, crossM, innerW, innerH), row);
                }
            }
            child.computedBasis = basis;
            it.basis = bound(basis, it.minMain, it.maxMain);
            items.add(it);
        }

        // Break into lines.
        List<List<Item>> lines = new ArrayList<>();
        List<Item> line = new ArrayList<>();
        float lineLength = 0f;
        for (Item it : items) {
            float outer = it.basis + mainMargins(it, row);
            if (wrapping && !line.isEmpty() && lineLength + outer > innerMain + 0.001f) {
                lines.add(line);
                line = new ArrayList<>();
                lineLength = 0f;
            }
            line.add(it);
            lineLength += outer;
        }
        lines.add(line);

        // Resolve flexible lengths per line; the node's used main size follows from the longest line.
        float minInnerMain = row ? minW - padW : minH - padH;
        float maxInnerMain = row ? maxW - padW : maxH - padH;
        float usedMain = 0f;
        for (List<Item> l : lines) {
            float sum = 0f;
            for (Item it : l) {
                sum += it.basis + mainMargins(it, row);
            }
            float lineAvail;
            if (mainMode == YogaMeasureMode.EXACTLY) {
                lineAvail = innerMain;
            } else if (mainMode == YogaMeasureMode.AT_MOST && !row && sum <= innerMain && grow() <= 0f && fillsAtMost(l)) {
                // A growing child with a set height of its own (height 0, flex-grow 1: "fill the
                // rest", as the list cells' content) fills an at-most height; along a row (a picker's
                // title area, width 0 + grow) the node takes its content's width, as in Yoga. Yoga's default grows
                // nothing here and its legacy stretch grows every such child (which would widen the
                // index rows' price column past the row); this stays between the two. A node that
                // grows itself is sized by its owner's flex step instead: filling here would make
                // its basis the whole length and push its siblings (a toolbar, the tab bar) out.
                lineAvail = bound(innerMain, minInnerMain, maxInnerMain);
            } else {
                lineAvail = bound(mainMode == YogaMeasureMode.AT_MOST ? Math.min(sum, innerMain) : sum, minInnerMain, maxInnerMain);
            }
            // A scroll container keeps its children's full length (they scroll) instead of shrinking them.
            resolveFlexible(l, overflow == YogaOverflow.SCROLL ? Math.max(lineAvail, sum) : lineAvail, row);
            float used = 0f;
            for (Item it : l) {
                used += it.main + mainMargins(it, row);
            }
            usedMain = Math.max(usedMain, used);
        }

        // Cross sizes as the children want them, then line heights.
        float[] lineCross = new float[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            for (Item it : lines.get(i)) {
                float mCross = crossMargins(it, row);
                float crossAvail = Float.isNaN(innerCross) ? Float.NaN : Math.max(0f, innerCross - mCross);
                YogaMeasureMode crossM = it.stretch && !wrapping && crossMode == YogaMeasureMode.EXACTLY
                        ? YogaMeasureMode.EXACTLY : mode(crossAvail, YogaMeasureMode.AT_MOST);
                it.cross = cross(it.node.measureIn(row, it.main, YogaMeasureMode.EXACTLY, crossAvail, crossM, innerW, innerH), row);
                lineCross[i] = Math.max(lineCross[i], it.cross + mCross);
            }
        }
        float sumCross = 0f;
        for (float c : lineCross) {
            sumCross += c;
        }

        // As in Yoga, an at-most length bounds a container only when it scrolls; else its content may overflow it.
        YogaMeasureMode wFit = wMode == YogaMeasureMode.AT_MOST && overflow != YogaOverflow.SCROLL ? YogaMeasureMode.UNDEFINED : wMode;
        YogaMeasureMode hFit = hMode == YogaMeasureMode.AT_MOST && overflow != YogaOverflow.SCROLL ? YogaMeasureMode.UNDEFINED : hMode;
        float w = row ? fit(usedMain + padW, availW, wFit, minW, maxW) : fit(sumCross + padW, availW, wFit, minW, maxW);
        float h = row ? fit(sumCross + padH, availH, hFit, minH, maxH) : fit(usedMain + padH, availH, hFit, minH, maxH);
        float finalInnerW = Math.max(0f, w - padW), finalInnerH = Math.max(0f, h - padH);
        float finalMain = row ? finalInnerW : finalInnerH, finalCross = row ? finalInnerH : finalInnerW;

        // align-content: where the lines sit across the node.
        float crossStart = 0f, crossGap = 0f;
        if (!wrapping) {
            lineCross[0] = finalCross;
        } else {
            float free = finalCross - sumCross;
            int n = lines.size();
            switch (alignContent) {
                case CENTER: crossStart = free / 2f; break;
                case FLEX_END: crossStart = free; break;
                case STRETCH:
                    if (free > 0f) {
                        for (int i = 0; i < n; i++) {
                            lineCross[i] += free / n;
                        }
                    }
                    break;
                case SPACE_BETWEEN: crossGap = n > 1 && free > 0f ? free / (n - 1) : 0f; break;
                case SPACE_AROUND:
                    if (free > 0f) {
                        crossGap = free / n;
                        crossStart = crossGap / 2f;
                    }
                    break;
                default: break;
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            for (Item it : lines.get(i)) {
                if (it.stretch) {
                    it.cross = bound(Math.max(0f, lineCross[i] - crossMargins(it, row)), it.minCross, it.maxCross);
                }
            }
        }

        if (layout) {
            float lineStart = crossStart;
            for (int i = 0; i < lines.size(); i++) {
                placeLine(lines.get(i), row, reverse, finalMain, finalCross, lineStart, lineCross[i], pad, bor, finalInnerW, finalInnerH);
                lineStart += lineCross[i] + crossGap;
            }
            for (YogaNode child : absolutes) {
                placeAbsolute(child, row, w, h, pad, bor);
            }
        }
        return new float[] {w, h};
    }

    private static boolean fillsAtMost(List<Item> line) {
        for (Item it : line) {
            // Only a height of its own: a flex basis of 0 with grow (columns sharing a row) shares
            // free space, and a content-sized node has none, as in Yoga.
            YogaValue own = it.node.height;
            // A measured leaf (a label growing into its row) takes only the room its row gives it.
            if (it.node.grow() > 0f && definite(own) && it.node.measureFunction == null) {
                return true;
            }
        }
        return false;
    }

    private static boolean definite(YogaValue v) {
        return v.unit == YogaUnit.POINT || v.unit == YogaUnit.PERCENT;
    }

    /** Grows or shrinks the items of one line to fill {@code lineAvail}, honouring min and max. */
    private static void resolveFlexible(List<Item> line, float lineAvail, boolean row) {
        float sum = 0f;
        for (Item it : line) {
            sum += it.basis + mainMargins(it, row);
        }
        boolean growing = lineAvail - sum > 0f;
        for (Item it : line) {
            it.main = it.basis;
            float factor = growing ? it.node.grow() : it.node.shrink();
            it.frozen = Float.isNaN(lineAvail) || factor <= 0f || lineAvail == sum;
        }
        for (int round = 0; round <= line.size(); round++) {
            float remaining = lineAvail;
            float totalFactor = 0f;
            for (Item it : line) {
                remaining -= mainMargins(it, row) + (it.frozen ? it.main : it.basis);
                if (!it.frozen) {
                    totalFactor += growing ? it.node.grow() : it.node.shrink() * it.basis;
                }
            }
            if (totalFactor <= 0f) {
                break;
            }
            float violation = 0f;
            for (Item it : line) {
                if (it.frozen) {
                    continue;
                }
                float share = growing ? it.node.grow() : it.node.shrink() * it.basis;
                float target = it.basis + remaining * share / totalFactor;
                it.main = Math.max(0f, bound(target, it.minMain, it.maxMain));
                violation += it.main - target;
            }
            if (Math.abs(violation) < 0.001f) {
                break;
            }
            // Freeze the items held back by their min (positive violation) or max (negative).
            for (Item it : line) {
                if (!it.frozen) {
                    float share = growing ? it.node.grow() : it.node.shrink() * it.basis;
                    float target = it.basis + remaining * share / totalFactor;
                    if (violation > 0f ? it.main > target : it.main < target) {
                        it.frozen = true;
                    }
                }
            }
        }
    }

    /** justify-content along the main axis and align-items/self across it for one line. */
    private void placeLine(List<Item> line, boolean row, boolean reverse, float finalMain, float finalCross,
                           float lineStart, float lineCross, float[] pad, float[] bor, float innerW, float innerH) {
        float used = 0f;
        for (Item it : line) {
            used += it.main + mainMargins(it, row);
        }
        float free = finalMain - used;
        int n = line.size();
        float pos = 0f, gap = 0f;
        switch (justifyContent) {
            case CENTER: pos = free / 2f; break;
            case FLEX_END: pos = free; break;
            case SPACE_BETWEEN: gap = n > 1 && free > 0f ? free / (n - 1) : 0f; break;
            case SPACE_AROUND:
                if (free > 0f) {
                    gap = free / n;
                    pos = gap / 2f;
                } else {
                    pos = free / 2f;
                }
                break;
            case SPACE_EVENLY:
                if (free > 0f) {
                    gap = free / (n + 1);
                    pos = gap;
                } else {
                    pos = free / 2f;
                }
                break;
            default: break;
        }
        for (Item it : line) {
            float mainStart = row ? it.margin[LEFT] : it.margin[TOP];
            float mainEnd = row ? it.margin[RIGHT] : it.margin[BOTTOM];
            float crossStartMargin = row ? it.margin[TOP] : it.margin[LEFT];
            float crossEndMargin = row ? it.margin[BOTTOM] : it.margin[RIGHT];
            float mainPos = pos + mainStart;
            pos += mainStart + it.main + mainEnd + gap;
            if (reverse) {
                mainPos = finalMain - mainPos - it.main;
            }
            float crossPos;
            switch (alignOf(it.node)) {
                case CENTER: crossPos = lineStart + crossStartMargin + (lineCross - it.cross - crossStartMargin - crossEndMargin) / 2f; break;
                case FLEX_END: crossPos = lineStart + lineCross - crossEndMargin - it.cross; break;
                default: crossPos = lineStart + crossStartMargin; break;
            }
            if (wrap == YogaWrap.WRAP_REVERSE) {
                crossPos = finalCross - crossPos - it.cross;
            }
            YogaNode child = it.node;
            float cw = row ? it.main : it.cross, ch = row ? it.cross : it.main;
            child.compute(cw, YogaMeasureMode.EXACTLY, ch, YogaMeasureMode.EXACTLY, innerW, innerH, true);
            System.arraycopy(it.margin, 0, child.layoutMargin, 0, 4);
            child.layoutX = pad[LEFT] + bor[LEFT] + (row ? mainPos : crossPos) + child.relativeOffset(LEFT, RIGHT, innerW);
            child.layoutY = pad[TOP] + bor[TOP] + (row ? crossPos : mainPos) + child.relativeOffset(TOP, BOTTOM, innerH);
        }
    }

    /**
     * An absolute child is placed by its insets within this node's padding box; an axis without
     * insets follows justify-content (main axis) or align-items/self (cross axis).
     */
    private void placeAbsolute(YogaNode child, boolean row, float w, float h, float[] pad, float[] bor) {
        float cbW = Math.max(0f, w - bor[LEFT] - bor[RIGHT]), cbH = Math.max(0f, h - bor[TOP] - bor[BOTTOM]);
        float[] m = resolvedEdges(child.margin, cbW);
        float left = edge(child.position, LEFT).resolve(cbW), right = edge(child.position, RIGHT).resolve(cbW);
        float top = edge(child.position, TOP).resolve(cbH), bottom = edge(child.position, BOTTOM).resolve(cbH);
        float aw, ah;
        YogaMeasureMode awMode, ahMode;
        if (!Float.isNaN(left) && !Float.isNaN(right) && Float.isNaN(child.width.resolve(cbW))) {
            aw = Math.max(0f, cbW - left - right - m[LEFT] - m[RIGHT]);
            awMode = YogaMeasureMode.EXACTLY;
        } else {
            aw = Math.max(0f, cbW - orZero(left) - orZero(right) - m[LEFT] - m[RIGHT]);
            awMode = YogaMeasureMode.AT_MOST;
        }
        if (!Float.isNaN(top) && !Float.isNaN(bottom) && Float.isNaN(child.height.resolve(cbH))) {
            ah = Math.max(0f, cbH - top - bottom - m[TOP] - m[BOTTOM]);
            ahMode = YogaMeasureMode.EXACTLY;
        } else {
            ah = Math.max(0f, cbH - orZero(top) - orZero(bottom) - m[TOP] - m[BOTTOM]);
            ahMode = YogaMeasureMode.AT_MOST;
        }
        long size = child.compute(aw, awMode, ah, ahMode, cbW, cbH, false);
        float cw = YogaMeasureOutput.getWidth(size), ch = YogaMeasureOutput.getHeight(size);
        child.compute(cw, YogaMeasureMode.EXACTLY, ch, YogaMeasureMode.EXACTLY, cbW, cbH, true);
        System.arraycopy(m, 0, child.layoutMargin, 0, 4);

        YogaAlign crossAlign = alignOf(child);
        YogaAlign xAlign = row ? justifyAsAlign() : crossAlign, yAlign = row ? crossAlign : justifyAsAlign();
        if (!Float.isNaN(left)) {
            child.layoutX = bor[LEFT] + left + m[LEFT];
        } else if (!Float.isNaN(right)) {
            child.layoutX = w - bor[RIGHT] - right - m[RIGHT] - cw;
        } else {
            child.layoutX = alignedStart(xAlign, bor[LEFT] + pad[LEFT], w - bor[RIGHT] - pad[RIGHT], cw, m[LEFT], m[RIGHT]);
        }
        if (!Float.isNaN(top)) {
            child.layoutY = bor[TOP] + top + m[TOP];
        } else if (!Float.isNaN(bottom)) {
            child.layoutY = h - bor[BOTTOM] - bottom - m[BOTTOM] - ch;
        } else {
            child.layoutY = alignedStart(yAlign, bor[TOP] + pad[TOP], h - bor[BOTTOM] - pad[BOTTOM], ch, m[TOP], m[BOTTOM]);
        }
    }

    private YogaAlign justifyAsAlign() {
        switch (justifyContent) {
            case CENTER: return YogaAlign.CENTER;
            case FLEX_END: return YogaAlign.FLEX_END;
            default: return YogaAlign.FLEX_START;
        }
    }

    private static float alignedStart(YogaAlign align, float start, float end, float size, float marginStart, float marginEnd) {
        switch (align) {
            case CENTER: return start + marginStart + (end - start - size - marginStart - marginEnd) / 2f;
            case FLEX_END: return end - marginEnd - size;
            default: return start + marginStart;
        }
    }

    /** Size of this node as a child, given main/cross constraints of its owner's axes. */
    private long measureIn(boolean row, float main, YogaMeasureMode mainMode, float cross, YogaMeasureMode crossMode,
                           float ownerW, float ownerH) {
        return row
                ? compute(main, mainMode, cross, crossMode, ownerW, ownerH, false)
                : compute(cross, crossMode, main, mainMode, ownerW, ownerH, false);
    }

    private YogaAlign alignOf(YogaNode child) {
        return child.alignSelf == YogaAlign.AUTO ? alignItems : child.alignSelf;
    }

    /** Offset of a relative node: start inset if set, else minus the end inset. */
    private float relativeOffset(int start, int end, float base) {
        if (positionType != YogaPositionType.RELATIVE) {
            return 0f;
        }
        float s = edge(position, start).resolve(base);
        if (!Float.isNaN(s)) {
            return s;
        }
        float e = edge(position, end).resolve(base);
        return Float.isNaN(e) ? 0f : -e;
    }

    /** Value of one physical side: the side itself, then start/end, then horizontal/vertical, then all. */
    private static YogaValue edge(YogaValue[] values, int side) {
        YogaValue v = values[side];
        if (isSet(v)) {
            return v;
        }
        boolean horizontal = side == LEFT || side == RIGHT;
        if (side == LEFT || side == RIGHT) {
            v = values[(side == LEFT ? YogaEdge.START : YogaEdge.END).ordinal()];
            if (isSet(v)) {
                return v;
            }
        }
        v = values[(horizontal ? YogaEdge.HORIZONTAL : YogaEdge.VERTICAL).ordinal()];
        return isSet(v) ? v : values[YogaEdge.ALL.ordinal()];
    }

    private static boolean isSet(YogaValue v) {
        return v.unit != YogaUnit.UNDEFINED;
    }

    /** Left, top, right, bottom in points; percentages are of the owner's width, unset sides are 0. */
    private static float[] resolvedEdges(YogaValue[] values, float ownerWidth) {
        float[] out = new float[4];
        for (int side = 0; side < 4; side++) {
            out[side] = orZero(edge(values, side).resolve(ownerWidth));
        }
        return out;
    }

    private static float mainMargins(Item it, boolean row) {
        return row ? it.margin[LEFT] + it.margin[RIGHT] : it.margin[TOP] + it.margin[BOTTOM];
    }

    private static float crossMargins(Item it, boolean row) {
        return row ? it.margin[TOP] + it.margin[BOTTOM] : it.margin[LEFT] + it.margin[RIGHT];
    }

    private static float main(long size, boolean row) {
        return row ? YogaMeasureOutput.getWidth(size) : YogaMeasureOutput.getHeight(size);
    }

    private static float cross(long size, boolean row) {
        return row ? YogaMeasureOutput.getHeight(size) : YogaMeasureOutput.getWidth(size);
    }

    /** The size for one axis: exact as given, else the content size within at-most and min/max. */
    private static float fit(float content, float avail, YogaMeasureMode mode, float min, float max) {
        if (mode == YogaMeasureMode.EXACTLY) {
            return avail;
        }
        float size = mode == YogaMeasureMode.AT_MOST ? Math.min(content, avail) : content;
        return bound(size, min, max);
    }

    /** Applies max, then min (min wins); NaN bounds are ignored. */
    private static float bound(float value, float min, float max) {
        if (!Float.isNaN(max) && value > max) {
            value = max;
        }
        if (!Float.isNaN(min) && value < min) {
            value = min;
        }
        return value;
    }

    private static float orZero(float value) {
        return Float.isNaN(value) ? 0f : value;
    }

    private static boolean same(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
