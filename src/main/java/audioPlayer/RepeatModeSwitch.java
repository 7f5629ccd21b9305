/*
 * Fills a table indexed by RepeatMode ordinal with case numbers 1, 2 and 3 for NONE, ONE and ALL;
 * other ordinals stay 0.
 */
package audioPlayer;

import melnoTro.sysPlayer.model.RepeatMode;

/**
 * Maps {@link RepeatMode} constants to switch case numbers.
 */
public abstract class RepeatModeSwitch {

	public static final int[] $SwitchMap$melnoTro$sysPlayer$model$RepeatMode =
		new int[RepeatMode.values().length];

	static {
		// Each store has its own catch, so a missing constant leaves only its entry 0.
		try {
			$SwitchMap$melnoTro$sysPlayer$model$RepeatMode[RepeatMode.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$melnoTro$sysPlayer$model$RepeatMode[RepeatMode.ONE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$melnoTro$sysPlayer$model$RepeatMode[RepeatMode.ALL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}

}
