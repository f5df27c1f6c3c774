/*
 * Tests the parts of the door that need no level. These are GarageDoorAssembly's rectangle check
 * and connected-panel search, and GarageDoorLayout's placement of each panel within its rectangle.
 * The remaining tests cover the wrap-around of the style catalogues and the per-thread hand-off of
 * a beacon colour. Panels are value pairs whose second member is the height, and equal pairs count
 * as the same panel.
 */
package io.github.lanrito.framedblocks.common.data.carpenterstyle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.lanrito.framedblocks.common.data.carpenterstyle.GarageDoorAssembly.Panel;
import io.github.lanrito.framedblocks.mixinutil.FramedBeaconBeamBlock;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class GarageDoorModelTest
{
    /**
     * Two by two, with heights 0 and 1.
     */
    private static final List<Panel> SQUARE = List.of(new Panel(0, 0), new Panel(1, 0), new Panel(0, 1), new Panel(1, 1));

    @Test
    void assemblyFindsConnectedPanelsAndChecksRectangles()
    {
        assertTrue(GarageDoorAssembly.isSolidRectangle(SQUARE));
        // Three of the four make an L, a duplicate does not fill a rectangle, and an empty list is
        // no rectangle at all.
        assertFalse(GarageDoorAssembly.isSolidRectangle(SQUARE.subList(0, 3)));
        assertFalse(GarageDoorAssembly.isSolidRectangle(List.of(new Panel(0, 0), new Panel(0, 0))));
        assertFalse(GarageDoorAssembly.isSolidRectangle(List.of()));

        // The search starts at the given panel, lists it first and follows neighbours the
        // predicate accepts, here all four of SQUARE.
        List<Panel> found = GarageDoorAssembly.discover(new Panel(0, 0), SQUARE::contains);
        assertEquals(new Panel(0, 0), found.getFirst());
        assertEquals(4, found.size());
        // A start the predicate rejects is refused, and so is a predicate that accepts an endless
        // row at height 0.
        assertThrows(IllegalArgumentException.class, () -> GarageDoorAssembly.discover(new Panel(5, 5), SQUARE::contains));
        assertThrows(IllegalArgumentException.class, () -> GarageDoorAssembly.discover(new Panel(0, 0), panel -> panel.height() == 0));
    }

    @Test
    void layoutPlacesEachPanelInTheRectangle()
    {
        // Six panels from (3,10) to (5,11) give a layout whose corner is (3,10), three wide and
        // two high.
        GarageDoorLayout layout = GarageDoorLayout.fromPanels(List.of(new Panel(3, 10), new Panel(4, 10), new Panel(5, 10),
                new Panel(3, 11), new Panel(4, 11), new Panel(5, 11)));
        assertEquals(new GarageDoorLayout(3, 10, 3, 2), layout);
        Panel topRight = new Panel(5, 11);
        assertTrue(layout.contains(topRight));
        assertFalse(layout.contains(new Panel(6, 11)));
        // Column and row are offsets from the layout's corner: 5 - 3 = 2 and 11 - 10 = 1.
        assertEquals(2, layout.column(topRight));
        assertEquals(1, layout.row(topRight));
        assertTrue(layout.isTop(topRight) && layout.isRight(topRight) && !layout.isBottom(topRight) && !layout.isLeft(topRight));
        assertEquals(new GarageDoorLayout.Segment(2, 1, false, true, false, true), layout.segment(topRight));
        // The top-right panel is both top and right, so its segment is a corner.
        assertTrue(layout.segment(topRight).corner());
        // (4,10) is in the middle column but on the bottom row, so it is on an edge, not interior.
        assertFalse(layout.segment(new Panel(4, 10)).interior());
        // segments() runs row by row: (4,11) is row 1, column 1, so it sits at index 1 * 3 + 1 =
        // 4.
        assertEquals(layout.segment(new Panel(4, 11)), layout.segments().get(1 * 3 + 1));
        // Height 12 lies outside rows 10 and 11.
        assertThrows(IllegalArgumentException.class, () -> layout.row(new Panel(3, 12)));
        assertThrows(IllegalArgumentException.class, () -> GarageDoorLayout.fromPanels(SQUARE.subList(0, 3)));
        // A layout 65536 by 65536 is refused.
        assertThrows(IllegalArgumentException.class, () -> new GarageDoorLayout(0, 0, 65536, 65536));
    }

    @Test
    void styleCataloguesWrapAround()
    {
        assertEquals(LegacyStyleCatalog.GarageDoor.FLUSH, LegacyStyleCatalog.GarageDoor.DEFAULT.next());
        // GLAZED_LATTICE is the last garage door style, since next() on it wraps to DEFAULT; WALL
        // likewise wraps to VANILLA.
        assertEquals(LegacyStyleCatalog.GarageDoor.DEFAULT, LegacyStyleCatalog.GarageDoor.GLAZED_LATTICE.next());
        assertEquals(LegacyStyleCatalog.FenceAndGate.VANILLA, LegacyStyleCatalog.FenceAndGate.WALL.next());
    }

    @Test
    void beaconColourIsHandedOnOncePerThread() throws Exception
    {
        // The colour is set on the test thread; another thread sees only the default, and on this
        // thread the first read returns the colour and the second the default again, so each set
        // is read once.
        FramedBeaconBeamBlock.setCustomColor(0x123456);
        assertEquals(-1, CompletableFuture.supplyAsync(() -> FramedBeaconBeamBlock.getCustomColorOrDefault(-1)).get());
        assertEquals(0x123456, FramedBeaconBeamBlock.getCustomColorOrDefault(-1));
        assertEquals(-1, FramedBeaconBeamBlock.getCustomColorOrDefault(-1));
    }
}
