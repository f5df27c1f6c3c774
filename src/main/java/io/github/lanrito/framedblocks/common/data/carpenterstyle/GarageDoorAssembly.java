/*
 * Pure grid logic for garage door panels, with no world access. Each Panel is a cell addressed by
 * integer width and height coordinates. discover flood-fills from an origin cell across matching
 * edge neighbours. isSolidRectangle checks that a set of cells fills its bounding box exactly.
 * MAX_PANELS caps both methods.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public final class GarageDoorAssembly
{
    public static final int MAX_PANELS = 256;

    private GarageDoorAssembly() { }

    public record Panel(int width, int height)
    {
        /**
         * addExact throws ArithmeticException instead of wrapping when a coordinate sits at the
         * int limit.
         */
        public Panel offset(int deltaWidth, int deltaHeight)
        {
            return new Panel(Math.addExact(width, deltaWidth), Math.addExact(height, deltaHeight));
        }
    }

    /**
     * Returns false for an empty list, more than MAX_PANELS cells, or any duplicate cell.
     * Otherwise it compares the bounding-box area with the cell count. Example:
     * (0,0),(1,0),(0,1),(1,1) gives a 2 by 2 box with area 4, which matches the 4 cells, so the
     * result is true. (0,0),(2,0) gives a 3 by 1 box with area 3 but only 2 cells, so the result
     * is false.
     */
    public static boolean isSolidRectangle(List<Panel> panels)
    {
        Objects.requireNonNull(panels, "panels");
        if (panels.isEmpty() || panels.size() > MAX_PANELS)
        {
            return false;
        }

        Set<Panel> unique = new HashSet<>(panels);
        if (unique.size() != panels.size())
        {
            return false;
        }

        int minWidth = Integer.MAX_VALUE;
        int maxWidth = Integer.MIN_VALUE;
        int minHeight = Integer.MAX_VALUE;
        int maxHeight = Integer.MIN_VALUE;
        for (Panel panel : unique)
        {
            minWidth = Math.min(minWidth, panel.width());
            maxWidth = Math.max(maxWidth, panel.width());
            minHeight = Math.min(minHeight, panel.height());
            maxHeight = Math.max(maxHeight, panel.height());
        }

        // The span is computed in long because max minus min can exceed the int range when the
        // coordinates lie far apart.
        long width = (long) maxWidth - minWidth + 1L;
        long height = (long) maxHeight - minHeight + 1L;
        return width * height == unique.size();
    }

    /**
     * This is a breadth-first search. A cell is marked visited before the predicate tests it, so
     * each position is tested at most once. The search throws as soon as the collected group grows
     * past MAX_PANELS. The result is an unmodifiable list in discovery order, starting with the
     * origin.
     */
    public static List<Panel> discover(Panel origin, Predicate<Panel> isMatchingPanel)
    {
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(isMatchingPanel, "isMatchingPanel");
        if (!isMatchingPanel.test(origin))
        {
            throw new IllegalArgumentException("Origin must be a matching garage door panel");
        }

        ArrayDeque<Panel> pending = new ArrayDeque<>();
        Set<Panel> visited = new HashSet<>();
        List<Panel> component = new ArrayList<>();
        pending.add(origin);
        visited.add(origin);

        while (!pending.isEmpty())
        {
            Panel current = pending.removeFirst();
            component.add(current);
            if (component.size() > MAX_PANELS)
            {
                throw new IllegalArgumentException("Garage door exceeds " + MAX_PANELS + " panels");
            }

            for (Panel next : List.of(
                    current.offset(-1, 0),
                    current.offset(1, 0),
                    current.offset(0, -1),
                    current.offset(0, 1)))
            {
                if (visited.add(next) && isMatchingPanel.test(next))
                {
                    pending.addLast(next);
                }
            }
        }

        return List.copyOf(component);
    }
}
