/*
 * Holds the mod id, which names the mod and prefixes its tag ids, and the two block tags that the
 * cover rules read.
 */
package io.github.lanrito.framedblocks.api.util;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class FramedConstants
{
    public static final String MOD_ID = "framedblocks";

    private FramedConstants() { }

    public static final class Tags
    {
        /** Blocks that are never accepted as a cover. */
        public static final TagKey<Block> BLOCK_BLACKLIST = new TagKey<>(MOD_ID + ":blacklisted");
        /** Blocks accepted as a cover although they do not render as a solid cube. */
        public static final TagKey<Block> FRAMEABLE = new TagKey<>(MOD_ID + ":frameable");

        private Tags() { }
    }
}
