package io.github.lanrito.framedblocks.api.block;

/**
 * Implemented by the mod's framed blocks. A framed block is never accepted as another block's
 * cover.
 */
public interface IFramedBlock
{
}
