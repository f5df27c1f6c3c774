/*
 * A functional interface that renders a value as a chat component in a given formatting.
 */
package io.github.lanrito.framedblocks.api.util.text;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface Printable
{
    Component print(ChatFormatting formatting);
}
