/*
 * Lists three player kinds; their ordinals follow declaration order: MAIN 0, AUDIO 1, POPUP 2.
 */
package melnoTro.sysPlayer.model;

public enum PlayerType {
    MAIN,
    AUDIO,
    POPUP
}
