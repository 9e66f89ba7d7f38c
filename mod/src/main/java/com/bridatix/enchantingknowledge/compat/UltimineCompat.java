/*
 * Tells whether a server player is mining a given block as part of an FTB Ultimine batch, reaching
 * Ultimine only through reflection. The static block looks up the Ultimine methods once. If the
 * Ultimine classes are absent, every handle stays null and isUltimining always answers false.
 */
package com.bridatix.enchantingknowledge.compat;

import java.lang.reflect.Method;
import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class UltimineCompat {

	private static final Method GET_INSTANCE;
	private static final Method GET_PLAYER_DATA;
	private static final Method IS_PRESSED;
	private static final Method HAS_CACHED_POSITIONS;
	private static final Method CACHED_POSITIONS;

	static {
		Method getInstance = null;
		Method getPlayerData = null;
		Method isPressed = null;
		Method hasCachedPositions = null;
		Method cachedPositions = null;

		// ReflectiveOperationException covers both a missing class and a missing method.
		try {
			Class<?> ultimine = Class.forName("dev.ftb.mods.ftbultimine.FTBUltimine");
			Class<?> playerData = Class.forName("dev.ftb.mods.ftbultimine.FTBUltiminePlayerData");
			getInstance = ultimine.getMethod("getInstance");
			getPlayerData = ultimine.getMethod("getOrCreatePlayerData", Player.class);
			isPressed = playerData.getMethod("isPressed");
			hasCachedPositions = playerData.getMethod("hasCachedPositions");
			cachedPositions = playerData.getMethod("cachedPositions");
		} catch (ReflectiveOperationException ignored) {
		}

		GET_INSTANCE = getInstance;
		GET_PLAYER_DATA = getPlayerData;
		IS_PRESSED = isPressed;
		HAS_CACHED_POSITIONS = hasCachedPositions;
		CACHED_POSITIONS = cachedPositions;
	}

	private UltimineCompat() {
	}

	public static boolean isUltimining(ServerPlayer player, BlockPos pos) {
		// This one check stands for the mod being absent; the other handles are assumed set
		// whenever this one is.
		if (GET_INSTANCE == null) {
			return false;
		}

		try {
			Object instance = GET_INSTANCE.invoke(null);
			Object data = GET_PLAYER_DATA.invoke(instance, player);
			// Boolean.TRUE.equals turns a null or non-Boolean result into false. The player must
			// both be holding the key and have a cached block set.
			if (!Boolean.TRUE.equals(IS_PRESSED.invoke(data))
					|| !Boolean.TRUE.equals(HAS_CACHED_POSITIONS.invoke(data))) {
				return false;
			}

			Object cached = CACHED_POSITIONS.invoke(data);
			// A result that is not a Collection counts as not ultimining; contains depends on
			// BlockPos value equality.
			return cached instanceof Collection<?> positions && positions.contains(pos);
		} catch (ReflectiveOperationException ignored) {
			// Any failure while invoking the methods is treated as not ultimining.
			return false;
		}
	}
}
