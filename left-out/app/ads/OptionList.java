package app.ads;

import com.google.android.exoplayer2.text.a_2;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractProtobufList;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.List;

public final class OptionList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final OptionList DEFAULT_INSTANCE;
    public static final int OPTIONS_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private Internal.ProtobufList options_ = GeneratedMessageLite.emptyProtobufList();

    static {
        OptionList instance = new OptionList();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(OptionList.class, instance);
    }

    public static void addAllOptions(OptionList optionList, List list) {
        Internal.ProtobufList options;
        Internal.ProtobufList current = options = optionList.options_;
        // Copy the list before the first write while it is still immutable.
        if (!((AbstractProtobufList) options).isMutable) {
            optionList.options_ = GeneratedMessageLite.mutableCopy(current);
        }
        AbstractMessageLite.addAll(list, optionList.options_);
    }

    public static OptionListBuilder newBuilder() {
        return (OptionListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Field layout read by the protobuf runtime.
                Object[] objects = {"options_", OptionItem.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objects);
            case 3:
                return new OptionList();
            case 4:
                return new OptionListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (OptionList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                a_2.d();
                return null;
        }
    }

    public final List getOptionsList() {
        return this.options_;
    }
}
