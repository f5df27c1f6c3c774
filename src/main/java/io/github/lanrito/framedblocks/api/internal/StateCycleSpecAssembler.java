/*
 * Turns a StateCycleSpecBuilder into a spec of whatever StateCycleSpec subtype the caller wants.
 * The final object is built by the supplied EntryAssembler, which receives the target block, its
 * property specs, an ordered map from property to printer, an optional placement post-processor
 * and a redundancy-check flag.
 */
package io.github.lanrito.framedblocks.api.internal;

import io.github.lanrito.framedblocks.api.block.item.placement.PlacementStatePostProcessor;
import io.github.lanrito.framedblocks.api.block.item.placement.PropertyPrinter;
import io.github.lanrito.framedblocks.api.block.item.placement.PropertySpec;
import io.github.lanrito.framedblocks.api.block.item.placement.StateCycleSpec;
import io.github.lanrito.framedblocks.api.block.item.placement.StateCycleSpecBuilder;

import java.util.List;
import java.util.SequencedMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

public interface StateCycleSpecAssembler
{
    <T extends StateCycleSpec> T assemble(StateCycleSpecBuilder builder, EntryAssembler<T> assembler);

    interface EntryAssembler<T extends StateCycleSpec>
    {
        /**
         * The post-processor may be null, and the printers arrive in a map with a defined
         * iteration order.
         */
        T assemble(
                Block block,
                List<PropertySpec<?>> propertySpecs,
                SequencedMap<Property<?>, PropertyPrinter<?>> propertyPrinters,
                @Nullable PlacementStatePostProcessor postProcessor,
                boolean checkRedundancy
        );
    }
}
