/*
 * Keeps a fixed, immutable list of YouTube itag ids next to the PlayerDataSources given at
 * construction. The ids match StreamFilters.itagIds one for one, and StreamFilters.filterStreams
 * reads that copy rather than this one.
 */
package resource;

import coreUtils.base.BaseApplication;

import java.util.List;

public final class ItagList {

    /**
     * Assigned once in the constructor and never read inside this class.
     */
    public final PlayerDataSources factories;

    static {
        // Reads BaseApplication.instance when the class is initialised; the value goes into a
        // local and is discarded.
        BaseApplication application = BaseApplication.instance;
    }

    // YouTube itag ids accepted for playback
    public static final List itagIds = List.of(
            17,
            36,
            18,
            34,
            35,
            59,
            78,
            22,
            37,
            38,
            43,
            44,
            45,
            46,
            171,
            172,
            139,
            140,
            141,
            249,
            250,
            251,
            160,
            133,
            134,
            135,
            212,
            136,
            298,
            137,
            299,
            266,
            278,
            242,
            243,
            244,
            245,
            246,
            247,
            248,
            271,
            272,
            302,
            303,
            308,
            313,
            315
    );

    public ItagList(PlayerDataSources dataSources) {
        this.factories = dataSources;
    }

}
