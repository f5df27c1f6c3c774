/*
 * Hands the loader's mod bus to FBContent.register, which attaches the mod's block, item and block
 * entity registers to it.
 */
package io.github.lanrito.framedblocks;

import io.github.lanrito.framedblocks.api.util.FramedConstants;
import io.github.lanrito.framedblocks.common.FBContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** The class the loader starts, handing it the mod event bus. */
@Mod(FramedConstants.MOD_ID)
public final class FBMod
{
    public FBMod(IEventBus modBus)
    {
        FBContent.register(modBus);
    }
}
