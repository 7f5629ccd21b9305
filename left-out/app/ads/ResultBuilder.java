/*
 * Edits an OptionItem message. Its setters copy the instance on write and pass the value to
 * OptionItem's static setters, while getSettings reads the current instance directly.
 */
package app.ads;

/**
 *
 * <pre>
 * Builder for {@link OptionItem}.
 * </pre>
 */
public  final class ResultBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        OptionItem, ResultBuilder> implements com.google.protobuf.MessageLiteOrBuilder {

  /**
   * Reading needs no copy, so this returns whatever Settings the instance holds now.
   */
  public final Settings getSettings() {
    return instance.getSettings();
  }

  public final void setName(String value) {
    copyOnWrite();
    OptionItem.setName(instance, value);
  }

  public final void setSettings(Settings value) {
    copyOnWrite();
    OptionItem.setSettings(instance, value);
  }

  public final void setSettingsValue(ConsentChoice value) {
    copyOnWrite();
    OptionItem.setConsentChoice(instance, value);
  }

  public ResultBuilder(com.google.protobuf.GeneratedMessageLite message) {
    super((OptionItem) message);
  }
}
