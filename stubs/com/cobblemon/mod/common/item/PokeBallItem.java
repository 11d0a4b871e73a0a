// Stand-in for Cobblemon's PokeBallItem: the item of a ball.
package com.cobblemon.mod.common.item;

import net.minecraft.class_1792;

public class PokeBallItem extends class_1792 {
}
