package app.ads;

/**
 *
 * <pre>
 * Load and caching statistics for a resource.
 * </pre>
 */
public  final class ResourceLoadStats extends
    com.google.protobuf.GeneratedMessageLite<
        ResourceLoadStats, TimingBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  public ResourceLoadStats() {    
  }
  private int bitField0_;
  public static final int LOAD_TIME_MS_FIELD_NUMBER = 1;
  private long loadTimeMs_;
  /**
   * @param message The message to update.
   * @param value The loadTimeMs to set.
   */
  public static void setLoadTimeMs(ResourceLoadStats message, long value) {
    message.bitField0_ |= 0x00000001;
    message.loadTimeMs_ = value;
  }

  public static final int CACHE_HIT_FIELD_NUMBER = 2;
  private boolean cacheHit_;
  /**
   * @param message The message to update.
   * @param value The cacheHit to set.
   */
  public static void setCacheHit(ResourceLoadStats message, boolean value) {
    message.bitField0_ |= 0x00000002;
    message.cacheHit_ = value;
  }

  public static final int CACHED_ASSET_SIZE_BYTES_FIELD_NUMBER = 3;
  private long cachedAssetSizeBytes_;
  /**
   * @param message The message to update.
   * @param value The cachedAssetSizeBytes to set.
   */
  public static void setCachedAssetSizeBytes(ResourceLoadStats message, long value) {
    message.bitField0_ |= 0x00000004;
    message.cachedAssetSizeBytes_ = value;
  }

  public static final int CACHING_TIME_MS_FIELD_NUMBER = 4;
  private long cachingTimeMs_;
  /**
   * @param message The message to update.
   * @param value The cachingTimeMs to set.
   */
  public static void setCachingTimeMs(ResourceLoadStats message, long value) {
    message.bitField0_ |= 0x00000008;
    message.cachingTimeMs_ = value;
  }

  public static final int MANDATORY_FILES_REQUESTED_FIELD_NUMBER = 5;
  private int mandatoryFilesRequested_;
  /**
   * @param message The message to update.
   * @param value The mandatoryFilesRequested to set.
   */
  public static void setMandatoryFilesRequested(ResourceLoadStats message, int value) {
    message.bitField0_ |= 0x00000010;
    message.mandatoryFilesRequested_ = value;
  }

  public static TimingBuilder newBuilder() {
    return (TimingBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ResourceLoadStats();
      }
      case NEW_BUILDER: {
        return new TimingBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "loadTimeMs_",
            "cacheHit_",
            "cachedAssetSizeBytes_",
            "cachingTimeMs_",
            "mandatoryFilesRequested_",
          };
          String info =
              "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u1002\u0000\u0002"
              + "\u1007\u0001\u0003\u1002\u0002\u0004\u1002\u0003\u0005\u1004\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ResourceLoadStats> parser = PARSER;
        if (parser == null) {
          synchronized (ResourceLoadStats.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ResourceLoadStats>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  com.google.android.exoplayer2.text.a_2.d();
  return null;
  }



  private static final ResourceLoadStats DEFAULT_INSTANCE;
  static {
    ResourceLoadStats defaultInstance = new ResourceLoadStats();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ResourceLoadStats.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<ResourceLoadStats> PARSER;

}
