/*
 * Builds Dimensions messages, passing a position and a float width, height and scale to static
 * Dimensions setters after copyOnWrite detaches the instance being built.
 */
package app.ads;

public final class DimensionsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public DimensionsBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setPosition(com.google.protobuf.r1_2 position) {
        copyOnWrite();
        Dimensions.setPosition((Dimensions) this.instance, position);
    }

    /**
     * No range check is made here on the float before it is handed over.
     */
    public final void setWidth(float f) {
        copyOnWrite();
        Dimensions.setWidth((Dimensions) this.instance, f);
    }

    public final void setHeight(float f) {
        copyOnWrite();
        Dimensions.setHeight((Dimensions) this.instance, f);
    }

    public final void setScale(float f) {
        copyOnWrite();
        Dimensions.setScale((Dimensions) this.instance, f);
    }
}
