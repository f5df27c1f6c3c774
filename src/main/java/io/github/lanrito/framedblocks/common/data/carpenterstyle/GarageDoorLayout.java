/*
 * Holds a garage door's rectangular footprint as an origin (minWidth, minHeight) plus a size, and
 * maps panels given in world width and height coordinates to zero-based columns and rows.
 * fromPanels builds it from a complete panel set. segment and segments describe each cell with
 * flags for the door edges it touches, and the isTop, isBottom, isLeft and isRight helpers test
 * the same rows and columns.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public record GarageDoorLayout(int minWidth, int minHeight, int width, int height)
{
    public GarageDoorLayout
    {
        // The long product keeps dimensions like 65536 × 65536, which wrap to 0 as an int, from
        // passing the MAX_PANELS limit.
        if (width < 1 || height < 1 || (long) width * height > GarageDoorAssembly.MAX_PANELS)
        {
            throw new IllegalArgumentException("Invalid garage-door dimensions");
        }
    }

    /**
     * Takes the bounding box of the panels once isSolidRectangle accepts them. For example, widths
     * 3 to 5 and heights 10 to 11 give origin (3, 10) and a size of 3 by 2. An oversized set still
     * fails in the constructor.
     */
    public static GarageDoorLayout fromPanels(List<GarageDoorAssembly.Panel> panels)
    {
        Objects.requireNonNull(panels, "panels");
        if (!GarageDoorAssembly.isSolidRectangle(panels))
        {
            throw new IllegalArgumentException("Garage door must be a complete rectangle");
        }
        int minX = panels.stream().mapToInt(GarageDoorAssembly.Panel::width).min().orElseThrow();
        int maxX = panels.stream().mapToInt(GarageDoorAssembly.Panel::width).max().orElseThrow();
        int minY = panels.stream().mapToInt(GarageDoorAssembly.Panel::height).min().orElseThrow();
        int maxY = panels.stream().mapToInt(GarageDoorAssembly.Panel::height).max().orElseThrow();
        return new GarageDoorLayout(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * The long subtraction keeps the offset from wrapping when the panel and origin are far apart,
     * e.g. minWidth Integer.MIN_VALUE and a panel width near Integer.MAX_VALUE.
     */
    public boolean contains(GarageDoorAssembly.Panel panel)
    {
        return panel.width() >= minWidth
                && (long) panel.width() - minWidth < width
                && panel.height() >= minHeight
                && (long) panel.height() - minHeight < height;
    }

    public int column(GarageDoorAssembly.Panel panel)
    {
        if (!contains(panel))
        {
            throw new IllegalArgumentException("Panel outside garage door");
        }
        return panel.width() - minWidth;
    }

    public int row(GarageDoorAssembly.Panel panel)
    {
        if (!contains(panel))
        {
            throw new IllegalArgumentException("Panel outside garage door");
        }
        return panel.height() - minHeight;
    }

    public record Segment(int column, int row, boolean leftEdge, boolean rightEdge, boolean bottomEdge, boolean topEdge)
    {
        /**
         * On a one-wide door every cell has both leftEdge and rightEdge set, so its bottom and top
         * cells are all corners.
         */
        public boolean corner()
        {
            return (leftEdge || rightEdge) && (bottomEdge || topEdge);
        }

        /**
         * True only for cells that touch no door edge, so a door less than three cells wide or
         * high has none.
         */
        public boolean interior()
        {
            return !leftEdge && !rightEdge && !bottomEdge && !topEdge;
        }
    }

    public Segment segment(GarageDoorAssembly.Panel panel)
    {
        int column = column(panel);
        int row = row(panel);
        return new Segment(
                column,
                row,
                column == 0,
                column == width - 1,
                row == 0,
                row == height - 1
        );
    }

    /**
     * Cells are listed row by row from the bottom and left to right within a row, so a cell's
     * index is row × width + column. The constructor's panel limit keeps width × height within int
     * range.
     */
    public List<Segment> segments()
    {
        ArrayList<Segment> result = new ArrayList<>(width * height);
        for (int row = 0; row < height; row++)
        {
            for (int column = 0; column < width; column++)
            {
                result.add(new Segment(
                        column,
                        row,
                        column == 0,
                        column == width - 1,
                        row == 0,
                        row == height - 1
                ));
            }
        }
        return List.copyOf(result);
    }

    /**
     * Like the other edge checks, this throws IllegalArgumentException through row or column for a
     * panel outside the door.
     */
    public boolean isTop(GarageDoorAssembly.Panel panel)
    {
        return row(panel) == height - 1;
    }

    public boolean isBottom(GarageDoorAssembly.Panel panel)
    {
        return row(panel) == 0;
    }

    public boolean isLeft(GarageDoorAssembly.Panel panel)
    {
        return column(panel) == 0;
    }

    public boolean isRight(GarageDoorAssembly.Panel panel)
    {
        return column(panel) == width - 1;
    }
}
